/*
 * The order panel of one chapter: the book and chapter, its price and the balance; the button
 * buys the chapter where the balance covers it, else opens the recharge screen.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import m2.SingleOrderView;

/**
 * A white panel from view_order_chapter. bindData stores the info and fills every text,
 * refreshInfo redraws the balance and button after the info changes, and release drops the info.
 */
public class OrderChapterView extends LinearLayout {

    public TextView titleText;
    public TextView priceText;
    public TextView balanceText;
    public TextView buyText;
    /**
     * The info being shown. It is null before bindData and after release, and then both the button
     * and refreshInfo do nothing.
     */
    public PaySingleOrderBeanInfo orderInfo;

    public OrderChapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(context).inflate(R.layout.view_order_chapter, this);
        titleText = findViewById(R.id.tv_title);
        priceText = findViewById(R.id.tv_price);
        balanceText = findViewById(R.id.tv_balance);
        buyText = findViewById(R.id.tv_buy);
        // The context is cast to SingleOrderView, and its presenter's buy is called with no
        // argument.
        buyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that come before bindData or after release.
                if (orderInfo != null) {
                    ((SingleOrderView) getContext()).getPresenter().buy();
                }
            }
        });
    }

    public void bindData(PaySingleOrderBeanInfo info, boolean show) {
        orderInfo = info;
        // The title fills str_order_chapter_title with the book name and the chapter name.
        titleText.setText(getResources().getString(R.string.str_order_chapter_title, info.bookName, info.chapterName));
        priceText.setText(getResources().getString(R.string.str_order_price, info.price, info.rUnit));
        // The balance and button text come from refreshInfo, so a later refresh and the first bind
        // draw them the same way.
        refreshInfo();
    }

    /**
     * Shows the balance and what the button does with it.
     */
    public void refreshInfo() {
        // Callers may refresh at any time, even after release.
        if (orderInfo == null) {
            return;
        }
        balanceText.setText(getResources().getString(R.string.str_order_balance, orderInfo.remain, orderInfo.rUnit));
        // The label follows orderInfo.isEnough(): the buy text when true, the not-enough text
        // otherwise. The tap handler calls buy either way.
        buyText.setText(orderInfo.isEnough() ? R.string.str_order_buy : R.string.str_order_not_enough);
    }

    public void refreshTaskInfo() {
        // Draws exactly what refreshInfo draws.
        refreshInfo();
    }

    public void release() {
        // Only clears the reference; the views keep their last text.
        orderInfo = null;
    }
}
