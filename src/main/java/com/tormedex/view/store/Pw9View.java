/*
 * Shows a title centered in a horizontal row that spans the full width and wraps its height. The
 * constructors chain to the attribute constructor. It sets orientation and gravity, inflates the
 * layout, and caches the TextView, and only then does it run the empty data and listener hooks.
 * bindData writes temp.title to that view and expects a non-null template.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;

public class Pw9View extends LinearLayout {

    public TextView titleView;

    public Pw9View(Context context) {
        this(context, null);
    }

    public void bindData(TempletInfo temp) {
        titleView.setText(temp.title);
    }

    public final void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Centers the inflated children on both axes, because the layout is inflated into this
        // LinearLayout.
        setGravity(Gravity.CENTER);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pw9, this);
        titleView = (TextView) findViewById(R.id.textview);

    }

    public Pw9View(Context context, @Nullable AttributeSet attrs) {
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
