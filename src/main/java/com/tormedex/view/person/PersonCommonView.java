/*
 * A row of the personal centre: its icon, title and action text (android:src, android:text and
 * android:hint in the layout), a count, a tip image, a content text and a right image.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

/**
 * Inflates one personal-centre row and holds its parts for subclasses to fill. The icon, title and
 * right text come from the layout's android:src, android:text and android:hint. The setters then
 * change each part, and the tip and right images are switched together.
 */
public class PersonCommonView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView countView;
    public ImageView tipView;
    public TextView contentView;
    public TextView rightView;
    public ImageView rightImage;

    public PersonCommonView(Context context) {
        this(context, null);
    }

    public PersonCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This attaches the layout's children to the row itself; every findViewById below depends
        // on that layout's ids.
        LayoutInflater.from(context).inflate(R.layout.view_person_common, this);
        setClickable(true);
        iconView = findViewById(R.id.iv_person_icon);
        titleView = findViewById(R.id.tv_person_title);
        countView = findViewById(R.id.tv_person_count);
        tipView = findViewById(R.id.iv_person_tip);
        contentView = findViewById(R.id.tv_person_content);
        rightView = findViewById(R.id.tv_person_right);
        rightImage = findViewById(R.id.iv_person_right);
        // The indexes read below follow this array's order: 0 is src, 1 is text, 2 is hint.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text, android.R.attr.hint});
        setImage(array.getDrawable(0));
        titleView.setText(array.getText(1));
        // The right text appears only when android:hint is given; otherwise its visibility is left
        // as the layout sets it.
        if (array.getText(2) != null) {
            rightView.setText(array.getText(2));
            rightView.setVisibility(VISIBLE);
        }
        // The TypedArray is recycled only after all three values have been read.
        array.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImage(Drawable drawable) {
        iconView.setImageDrawable(drawable);
        // A null drawable hides the icon, so rows without android:src leave no empty icon space.
        iconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public void setTextViewContent(String content) {
        contentView.setText(content);
    }

    public void setTextViewContentShowStatus(int visibility) {
        contentView.setVisibility(visibility);
    }

    public void setTextViewContentColor(int color) {
        contentView.setTextColor(color);
    }

    public void setRightImg(int drawableId) {
        rightImage.setImageResource(drawableId);
    }

    /**
     * Shows the tip image beside the title; atRight puts it in place of the right image instead.
     */
    public void showTipImg(int drawableId, boolean atRight) {
        tipView.setImageResource(drawableId);
        tipView.setVisibility(VISIBLE);
        // When atRight is true the right image is hidden; otherwise it is shown.
        rightImage.setVisibility(atRight ? GONE : VISIBLE);
    }

    public void hideTipImg() {
        tipView.setVisibility(GONE);
        // Shows the right image again, undoing showTipImg in either placement.
        rightImage.setVisibility(VISIBLE);
    }
}
