/*
 * The order panel of a whole book: all chapters left as one batch (the last the server offers),
 * its price, and the buy button that buys it or opens the recharge screen.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.tormedex.recharge.order.SingLotOrderPageActivity;

/**
 * A white vertical panel from view_order_all_chapter. bindData fills the texts and stores one
 * batch; the button passes that batch to the host activity's presenter.
 */
public class OrderAllChapterView extends LinearLayout {

    public TextView titleText;
    public TextView balanceText;
    public TextView buyText;
    /**
     * The batch the button buys. It is null before bindData and when the info holds no batches.
     */
    public PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean;

    public OrderAllChapterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_order_all_chapter, this);
        titleText = findViewById(R.id.tv_title);
        balanceText = findViewById(R.id.tv_balance);
        buyText = findViewById(R.id.tv_buy);
        // The host must be a SingLotOrderPageActivity or the cast fails. The tap passes
        // lotOrderBean as it stands, null included.
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SingLotOrderPageActivity) getContext()).getPresenter().buy(lotOrderBean);
            }
        });
    }

    public void bindData(PayLotOrderPageBeanInfo info, String screenTypeFrom) {
        titleText.setText(info.bookName);
        balanceText.setText(getResources().getString(R.string.str_order_balance, info.remain, info.rUnit));
        // Takes the last batch in the list; for example, with three batches it takes index 2. An
        // empty list gives null.
        lotOrderBean = info.lotOrderBeans.isEmpty() ? null : info.lotOrderBeans.get(info.lotOrderBeans.size() - 1);
        // The button text joins the batch's discount tip and action tip with a space; with no
        // batch it is empty.
        buyText.setText(lotOrderBean == null ? "" : lotOrderBean.discountTips + " " + lotOrderBean.actionTips);
    }
}
