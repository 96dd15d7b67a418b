/*
 * The page shown in place of content that could not be had: an image, a title and an operation
 * button (retry) whose click the host sets. Until its host sets others, it says the network failed.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class DianzhongDefaultView extends LinearLayout {

    public ImageView markView;
    public TextView titleView;
    public TextView operView;

    /**
     * Defaults are set first, and then each XML attribute that is present replaces its default.
     */
    public DianzhongDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_default, this, true);
        markView = findViewById(R.id.imageview_mark);
        titleView = findViewById(R.id.textview_title);
        operView = findViewById(R.id.textview_oper);
        // The no-network image, message and retry text go through the public setters, so a host
        // can later replace each one.
        setImageviewMark(R.drawable.ic_default_nonet);
        settextViewTitle(context.getString(R.string.string_nonetconnect));
        setTextviewOper(context.getString(R.string.string_reference));
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DianzhongDefaultView);
        if (array.hasValue(R.styleable.DianzhongDefaultView_defaultMark)) {
            // The fallback 0 is never used, because hasValue was checked first.
            markView.setImageResource(array.getResourceId(R.styleable.DianzhongDefaultView_defaultMark, 0));
        }
        if (array.hasValue(R.styleable.DianzhongDefaultView_defaultTitle)) {
            titleView.setText(array.getString(R.styleable.DianzhongDefaultView_defaultTitle));
        }
        if (array.hasValue(R.styleable.DianzhongDefaultView_defaultOper)) {
            operView.setText(array.getString(R.styleable.DianzhongDefaultView_defaultOper));
        }
        // The TypedArray is recycled only after every read from it.
        array.recycle();
    }

    public void setImageviewMark(int drawableId) {
        markView.setImageResource(drawableId);
    }

    public void settextViewTitle(String title) {
        titleView.setText(title);
    }

    public void setTextviewOper(String oper) {
        operView.setText(oper);
    }

    /**
     * Each call replaces the previous listener.
     */
    public void setOperClickListener(OnClickListener listener) {
        operView.setOnClickListener(listener);
    }

    /**
     * The visibility of the action button (View.VISIBLE, View.GONE).
     */
    public void setOprateTypeState(int visibility) {
        // View.INVISIBLE also works and keeps the button's space.
        operView.setVisibility(visibility);
    }
}
