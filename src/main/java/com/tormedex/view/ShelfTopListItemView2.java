/*
 * A banner of the shelf's top that names a web page: its picture and title. A tap opens the page.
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
import com.tormedex.bean.BookShelfBannerBean;

import utils.ImageLoader;

/**
 * Shows a banner's picture and title from a BookShelfBannerBean; a tap opens its url in
 * CenterDetailActivity.
 */
public class ShelfTopListItemView2 extends LinearLayout implements View.OnClickListener {

    public ImageView imageView;
    public TextView titleView;
    public BookShelfBannerBean bean;

    public ShelfTopListItemView2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_shelf_top_item2, this, true);
        imageView = findViewById(R.id.imageview_banner);
        titleView = findViewById(R.id.textview_title);
        setOnClickListener(this);
    }

    /**
     * position is not used here; the signature matches ShelfTopListItemView1.bindData.
     */
    public void bindData(int position, BookShelfBannerBean bean) {
        this.bean = bean;
        titleView.setText(bean.title);
        ImageLoader.getInstance().loadImage(getContext(), imageView, bean.imgUrl);
    }

    @Override
    public void onClick(View v) {
        // A tap before bindData does nothing. Any bound banner opens bean.url, whatever kind of
        // banner it is.
        if (bean != null) {
            CenterDetailActivity.show(getContext(), bean.url, bean.title);
        }
    }
}
