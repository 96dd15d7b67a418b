/*
 * The batch order panel with a list of batches (OrderLotAdapter): the chosen one's price and
 * whether the balance covers it show on the buy button, which buys it or opens the recharge
 * screen.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;
import com.tormedex.recharge.order.OrderLotAdapter;
import com.tormedex.recharge.order.SingLotOrderPageActivity;

/**
 * A white panel from view_order_lot_chapter. Batches are shown in a three-column grid through
 * OrderLotAdapter; the adapter's check callback records the chosen batch, which the button buys.
 */
public class OrderLotChapterView extends LinearLayout {

    public TextView titleText;
    public TextView balanceText;
    public TextView buyText;
    public RecyclerView recyclerView;
    /**
     * Created with the field, so the constructor can set its check listener before any data
     * arrives.
     */
    public OrderLotAdapter adapter = new OrderLotAdapter();
    /**
     * Null until the adapter reports a check; a tap before then passes null to buy.
     */
    public PayLotOrderPageBeanInfo.LotOrderBean checkedBean;

    public OrderLotChapterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_order_lot_chapter, this);
        titleText = findViewById(R.id.tv_title);
        balanceText = findViewById(R.id.tv_balance);
        buyText = findViewById(R.id.tv_buy);
        recyclerView = findViewById(R.id.rv_lot);
        // Three batches per row; for example, five batches fill one row and two cells of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemCheckedListener(new OrderLotAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position, PayLotOrderPageBeanInfo.LotOrderBean bean) {
                // The batch is stored for the tap, and the button shows its action tip.
                checkedBean = bean;
                buyText.setText(bean.actionTips);
            }
        });
        // The host must be a SingLotOrderPageActivity or the cast fails.
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SingLotOrderPageActivity) getContext()).getPresenter().buy(checkedBean);
            }
        });
    }

    public void bindData(PayLotOrderPageBeanInfo info) {
        titleText.setText(getResources().getString(R.string.str_order_lot_title, info.bookName, info.chapterIndex));
        balanceText.setText(getResources().getString(R.string.str_order_balance, info.remain, info.rUnit));
        // The batches are handed to the adapter; which one, if any, starts checked is up to the
        // adapter.
        adapter.addItem(info.lotOrderBeans);
    }
}
