/*
 * The rewards page after a paid order, given the order in the "orderId" extra: EquityAwardPresenter
 * loads the order's rewards, this page shows each reward with the books it gives, and the
 * presenter puts those books on the shelf.
 */
package com.tormedex.recharge.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.EquityAwardItemInfo;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.PaySuccessEquityAwardInfo;
import com.tormedex.view.DianZhongCommonTitle;

import app.presenter.EquityAwardPresenter;
import b1.BaseActivity;
import ui.EquityAwardUI;

/**
 * Shows the rewards of a paid order. launch puts the order id in the "orderId" extra; initData
 * gives the intent to an EquityAwardPresenter that holds this page as its EquityAwardUI, and
 * upDataInfo draws what the presenter reports.
 */
public class EquityAwardActivity extends BaseActivity implements EquityAwardUI {

    public DianZhongCommonTitle commonTitle;
    public LinearLayout awardLayout;
    public EquityAwardPresenter presenter;

    public static void launch(Context context, String orderId) {
        context.startActivity(new Intent(context, EquityAwardActivity.class).putExtra("orderId", orderId));
    }

    @Override
    public String getTagName() {
        return "EquityAwardActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equity_award);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        awardLayout = findViewById(R.id.linearlayout_award);
    }

    @Override
    public void initData() {
        presenter = new EquityAwardPresenter(this);
        presenter.loadFromIntent(getIntent());
    }

    @Override
    public void upDataInfo(PaySuccessEquityAwardInfo info) {
        // Each call rebuilds the whole list: one TextView per reward with its title, its
        // description, then each book name in 《》 on a line of its own. A reward whose parsed
        // PackBook has no books shows only title and description.
        commonTitle.setTitle(info.title);
        awardLayout.removeAllViews();
        for (EquityAwardItemInfo item : info.list) {
            StringBuilder text = new StringBuilder(item.title).append('\n').append(item.desc);
            PackBook packBook = new PackBook().parseJSON(item.bookList);
            for (int i = 0; packBook.books != null && i < packBook.books.size(); i++) {
                text.append('\n').append("《").append(packBook.books.get(i).book.bookname).append("》");
            }
            TextView view = new TextView(this);
            view.setText(text);
            awardLayout.addView(view);
        }
    }
}
