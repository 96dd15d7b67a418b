/*
 * Inflates a fixed vertical block that is full width and wraps its height, and binds no data. Both
 * constructors reach the two-argument one, which inflates first and then runs the empty initData
 * and initListener steps. The layout params it sets are RelativeLayout params.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dianzhong.dxks.R;

public class Pl0View extends LinearLayout {


    public Pl0View(Context context) {
        // Delegates with null attributes, so inflation always runs through the two-argument
        // constructor.
        this(context, null);
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.view_pl0, this);
    }

    public Pl0View(Context context, @Nullable AttributeSet attrs) {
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
