/*
 * A cell of the personal centre's grid: icon over title, with a red dot; showCount cells fill a
 * row.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.dianzhong.dxks.R;

import utils.ImageLoader;

public class PersonCommon5View extends PersonCommonView {

    public PersonCommon5View(Context context) {
        this(context, null);
    }

    public PersonCommon5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rightImage.setVisibility(GONE);
    }

    public void setImageUrl(String url) {
        iconView.setVisibility(VISIBLE);
        ImageLoader.getInstance().loadImage(getContext(), iconView, url, R.drawable.ic_person_cell);
    }

    /**
     * A dot for any unread count.
     */
    public void setDotVisiable(int count) {
        setCouponTipVisible(count > 0);
    }

    public void setCouponTipVisible(boolean visible) {
        countView.setBackgroundResource(R.drawable.shape_red_dot);
        countView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShowCount(int count) {
        setMinimumWidth(getResources().getDisplayMetrics().widthPixels / count);
    }
}
