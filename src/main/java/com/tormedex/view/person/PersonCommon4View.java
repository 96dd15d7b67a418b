/*
 * A row with a count or a red dot: messages, coupons, share coupons.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.dianzhong.dxks.R;

import n2.PersonPresenter;

/**
 * A personal-centre row whose countView shows either a bare red dot or a number of coupons.
 */
public class PersonCommon4View extends PersonCommonView {

    public PersonPresenter presenter;

    public PersonCommon4View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPresenter(PersonPresenter presenter) {
        this.presenter = presenter;
    }

    public void setDotVisiable(boolean visible) {
        // The dot and the count share countView, so each setter clears what the other set: here
        // the text, below the background.
        countView.setText("");
        countView.setBackgroundResource(R.drawable.shape_red_dot);
        countView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The coupons held; none hides the count.
     */
    public void setCouponNumber(int number) {
        countView.setBackground(null);
        countView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_tab_selected));
        countView.setText(String.valueOf(number));
        // Zero or a negative number hides the view; 3 shows "3" in the selected-tab colour with no
        // background.
        countView.setVisibility(number > 0 ? VISIBLE : GONE);
    }

    public void setCouponTipVisible(boolean visible) {
        setDotVisiable(visible);
    }
}
