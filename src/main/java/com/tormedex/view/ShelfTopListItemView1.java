/*
 * A banner of the shelf's top that names a book (or an activity): its cover, title and text. A
 * tap opens the book's detail, or the activity's page.
 */
package com.tormedex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookShelfBannerBean;

import utils.ImageLoader;

/**
 * Shows one shelf banner (cover, title and description) from a BookShelfBannerBean. A tap opens
 * either a book's detail or a web page, depending on the bean. bindData must run before taps do
 * anything.
 */
public class ShelfTopListItemView1 extends LinearLayout implements View.OnClickListener {

    public ImageView coverView;
    public TextView titleView;
    public TextView descView;
    public BookShelfBannerBean bean;
    public int position;

    public ShelfTopListItemView1(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shelf_top_item1, this, true);
        coverView = findViewById(R.id.imageview_cover);
        titleView = findViewById(R.id.textview_title);
        descView = findViewById(R.id.textview_desc);
        setOnClickListener(this);
    }

    /**
     * Binding again replaces the stored bean, so a reused view opens whatever was bound last.
     */
    public void bindData(int position, BookShelfBannerBean bean) {
        this.position = position;
        this.bean = bean;
        titleView.setText(bean.title);
        descView.setText(bean.desc);
        ImageLoader.getInstance().loadImage(getContext(), coverView, bean.imgUrl);
    }

    @Override
    public void onClick(View v) {
        // A tap before bindData does nothing.
        if (bean == null) {
            return;
        }
        // isBook picks the target: a book opens BookDetailActivity by bookId; anything else opens
        // bean.url in CenterDetailActivity with bean.title.
        if (bean.isBook()) {
            BookDetailActivity.launch(getContext(), bean.bookId);
        } else {
            CenterDetailActivity.show(getContext(), bean.url, bean.title);
        }
    }
}
