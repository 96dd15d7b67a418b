/*
 * The account and VIP rows: an action text at the right with its own tap; style1 shows the
 * balance's two amounts.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.dianzhong.dxks.R;

public class PersonCommon3View extends PersonCommon6View {

    public PersonCommon3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightViewVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPriceTextStyle1(String price) {
        setTextViewContent(getContext().getString(R.string.str_person_price, price));
    }

    public void setVoucherTextStyle1(String voucher) {
        countView.setText(getContext().getString(R.string.str_person_voucher, voucher));
        countView.setVisibility(VISIBLE);
    }
}
