/*
 * Shows a title in a vertical, full-width, wrap-height block, using LinearLayout params for its
 * parent. The constructors chain to the attribute constructor. That constructor inflates the
 * layout, caches the title TextView, and then runs the empty initData and initListener. bindData
 * sets temp.title on the cached view and expects a non-null template.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;

public class Pw7View extends LinearLayout {

    public TextView titleView;

    public Pw7View(Context context) {
        this(context, null);
    }

    public void bindData(TempletInfo temp) {
        titleView.setText(temp.title);
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pw7, this);
        // Looked up here once so each bindData call writes directly to it.
        titleView = (TextView) findViewById(R.id.textview);
    }


    public Pw7View(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initListener();
    }

    public final void initData() {
    }

    public final void initListener() {
    }
}
