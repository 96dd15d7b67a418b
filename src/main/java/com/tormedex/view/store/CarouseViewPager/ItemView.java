/*
 * One cover of the gallery carousel (Sj13). Covers away from the selected one are veiled in white,
 * the more the farther (setWhiteZZType 1 to 3), and lean towards it (setLocation: 0 after it, 1
 * before it). A tap opens the book.
 */
package com.tormedex.view.store.CarouseViewPager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;

import app.presenter.TempletPresenter2;
import utils.ImageLoader;

public class ItemView extends FrameLayout {

    public TempletPresenter2 presenter;
    public AdapterImageView coverView;
    public View veilView;
    public TextView titleView;
    public TempletInfo templet;
    public SubTempletInfo subTemplet;
    public int index;
    public int position;

    public ItemView(Context context, TempletPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
        LayoutInflater.from(context).inflate(R.layout.view_carousel_item, this, true);
        coverView = findViewById(R.id.imageview);
        veilView = findViewById(R.id.view_veil);
        titleView = findViewById(R.id.textview);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subTemplet != null) {
                    ItemView.this.presenter.openSubTemplet(subTemplet);
                    ItemView.this.presenter.logItemClick(templet, index, subTemplet, position, "");
                }
            }
        });
    }

    public void bindData(TempletInfo templet, SubTempletInfo subTemplet, int index, int position) {
        this.templet = templet;
        this.subTemplet = subTemplet;
        this.index = index;
        this.position = position;
        titleView.setText(subTemplet.title);
        String url = subTemplet.img_url != null && !subTemplet.img_url.isEmpty() ? subTemplet.img_url.get(0) : null;
        ImageLoader.getInstance().loadImage(getContext(), coverView, url, 0);
    }

    public void setWhiteZZType(int type) {
        veilView.setAlpha(type > 0 ? Math.min(type, 3) * 0.2f : 0f);
    }

    public void setLocation(int location) {
        setPivotX(location == 0 ? 0 : location == 1 ? getWidth() : getWidth() / 2f);
    }

    /**
     * rank is the distance from the selected cover; nearer covers lie higher.
     */
    public void setPosition(int rank) {
        setTranslationZ(rank >= 0 ? 4 - rank : 0);
    }
}
