/*
 * Displays a template title in a vertical, full-width block whose height wraps its content. Both
 * constructors funnel into the attribute constructor. That constructor inflates the layout, caches
 * the TextView, then runs two empty hooks. bindData copies temp.title into the cached view. It
 * depends on initView having run and expects a non-null template.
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

public class Pw5View extends LinearLayout {


    public TextView titleView;

    public Pw5View(Context context) {
        this(context, null);
    }

    public void bindData(TempletInfo temp) {
        titleView.setText(temp.title);
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pw5, this);
        // The only child kept as a field; bindData writes to it on every bind.
        titleView = (TextView) findViewById(R.id.textview);
    }


    public Pw5View(Context context, @Nullable AttributeSet attrs) {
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
