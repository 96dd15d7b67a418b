/*
 * The account and VIP rows: an action text at the right with its own tap; style1 shows the
 * balance's two amounts.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

import com.dianzhong.dxks.R;

public class PersonCommon3View extends PersonCommon6View {

    public String price = "";
    public String voucher = "";

    public PersonCommon3View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRightViewVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPriceTextStyle1(String price) {
        this.price = price;
        setTextViewContent(getContext().getString(R.string.str_person_balance, price, voucher));
    }

    public void setVoucherTextStyle1(String voucher) {
        this.voucher = voucher;
        setTextViewContent(getContext().getString(R.string.str_person_balance, price, voucher));
    }
}
