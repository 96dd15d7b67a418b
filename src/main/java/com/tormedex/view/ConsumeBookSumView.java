/*
 * A row of the book spend records: the book's name, what was spent on it and when.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.ConsumeBookSumBean;

import presenter.ConsumeBookSumPresenter;

public class ConsumeBookSumView extends LinearLayout {

    public TextView bookNameView;
    public TextView amountView;
    public TextView timeView;
    public ConsumeBookSumPresenter mPresenter;

    public ConsumeBookSumView(Context context) {
        super(context);
        // RecyclerView params let the view be added directly as a full-width list row whose height
        // follows its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_consume_book_sum, this, true);
        bookNameView = findViewById(R.id.tv_book_name);
        amountView = findViewById(R.id.tv_consume_amount);
        timeView = findViewById(R.id.tv_consume_time);
    }

    /**
     * The bean must be non-null; each call overwrites all three texts, so a reused row keeps
     * nothing from its last bean.
     */
    public void setData(ConsumeBookSumBean bean) {
        bookNameView.setText(bean.bookName);
        // The str_consume_amount format receives chapters, amount and unit in that order, so its
        // placeholders must match that order and count.
        amountView.setText(getContext().getString(R.string.str_consume_amount, bean.chapters, bean.amount, bean.unit));
        timeView.setText(bean.time);
    }

    public void setMainShelfPresenter(ConsumeBookSumPresenter presenter) {
        mPresenter = presenter;
    }
}
