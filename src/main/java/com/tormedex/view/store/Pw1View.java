/*
 * Shows one section title. Construction inflates the layout and caches its TextView, and bindData
 * later copies the template's title into that TextView. The view is vertical, full width and wraps
 * its height. initData and initListener run after initView but are empty. bindData relies on
 * titleView having been found during construction, and it reads temp directly, so it expects a
 * non-null template.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;

public class Pw1View extends LinearLayout {

    public TextView titleView;

    public Pw1View(Context context) {
        this(context, null);
    }

    public void bindData(TempletInfo temp) {
        titleView.setText(temp.title);
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pw1, this);
        // Caches the title view once, so bindData does not have to search the hierarchy again.
        titleView = (TextView) findViewById(R.id.textview);
    }


    public Pw1View(Context context, @Nullable AttributeSet attrs) {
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
