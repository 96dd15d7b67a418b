/*
 * Inflates a static vertical block, full width and wrap height, with LinearLayout params. It has
 * no fields and no binding. The single-argument constructor delegates to the attribute
 * constructor, which inflates the layout and then runs two empty hooks.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;

public class Pw8View extends LinearLayout {

    public Pw8View(Context context) {
        this(context, null);
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pw8, this);
    }


    public Pw8View(Context context, @Nullable AttributeSet attrs) {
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
