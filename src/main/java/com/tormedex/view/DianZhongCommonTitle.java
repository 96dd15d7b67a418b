/*
 * The title bar of the app's screens: a back button on the left, which closes the screen unless its
 * screen sets another listener, the title, given in the layout's commonTitle attribute, and an
 * optional operation on the right that its screen names and binds.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class DianZhongCommonTitle extends RelativeLayout {

    public TextView backView;
    public TextView titleView;
    public TextView rightView;
    public View lineView;

    public DianZhongCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this, true);
        backView = findViewById(R.id.textview_title_back);
        titleView = findViewById(R.id.textview_title);
        rightView = findViewById(R.id.textview_title_right);
        lineView = findViewById(R.id.view_title_line);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DianZhongCommonTitle);
        titleView.setText(array.getString(R.styleable.DianZhongCommonTitle_commonTitle));
        array.recycle();
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Shows or hides the line below the title bar.
     */
    public void setViewLineVisible(int visibility) {
        findViewById(R.id.view_title_line).setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The title's colour.
     */
    public void setTitle(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The back button's image in place of its text.
     */
    public void setLeftBackImage(int drawableId) {
        backView.setText("");
        backView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    /**
     * Shows the right operation with the title; an empty title hides it.
     */
    public void setRightOperTitle(String title) {
        rightView.setText(title);
        rightView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setRightOperTitleColor(String title, int color) {
        setRightOperTitle(title);
        rightView.setTextColor(color);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
