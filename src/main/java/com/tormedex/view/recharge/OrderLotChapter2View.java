/*
 * The batch order panel with a seek bar (OrderLotChapterSeekBar2View) that picks the count in
 * steps of ten: the buy button buys the count picked or opens the recharge screen.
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
import com.tormedex.view.OrderLotChapterSeekBar2View;

/**
 * A white panel from view_order_lot_chapter2. The seek bar holds the chosen batch; this view
 * mirrors its action tip on the button and reads its current batch when tapped.
 */
public class OrderLotChapter2View extends LinearLayout {

    public TextView titleText;
    public TextView balanceText;
    public TextView buyText;
    public OrderLotChapterSeekBar2View seekBarView;

    public OrderLotChapter2View(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_order_lot_chapter2, this);
        titleText = findViewById(R.id.tv_title);
        balanceText = findViewById(R.id.tv_balance);
        buyText = findViewById(R.id.tv_buy);
        seekBarView = findViewById(R.id.seekBarView);
        // The seek bar reports each batch change together with whether the drag was released.
        seekBarView.addLotChangeListener(new OrderLotChapterSeekBar2View.OnLotChangeListener() {
            @Override
            public void onLotChanged(PayLotOrderPageBeanInfo.LotOrderBean lotOrderBean, boolean is_release) {
                // The button text changes only when the drag ends (is_release true), not at each
                // step while dragging.
                if (is_release) {
                    buyText.setText(lotOrderBean.actionTips);
                }
            }
        });
        // The batch is read from the seek bar at tap time, so the purchase follows the bar's
        // current batch. The host must be a SingLotOrderPageActivity.
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SingLotOrderPageActivity) getContext()).getPresenter().buy(seekBarView.getCurrentlotOrderBean());
            }
        });
    }

    public void bindData(PayLotOrderPageBeanInfo info) {
        // The title fills str_order_lot_title with the book name and the chapter index.
        titleText.setText(getResources().getString(R.string.str_order_lot_title, info.bookName, info.chapterIndex));
        balanceText.setText(getResources().getString(R.string.str_order_balance, info.remain, info.rUnit));
        // The batches go only to the seek bar; this view keeps no copy of them and always asks the
        // bar for the current one.
        seekBarView.bindPageInfo(info, 0);
    }
}
