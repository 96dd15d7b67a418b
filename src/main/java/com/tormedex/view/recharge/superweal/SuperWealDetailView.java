/*
 * A benefit of a super VIP amount as a row of the recharge screen's benefit list: icon, name and what it is.
 */
package com.tormedex.view.recharge.superweal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.RechargeWealInfo;

import utils.ImageLoader;

/**
 * A benefit row from item_super_weal_detail; bindData fills the title, the description and the
 * icon.
 */
public class SuperWealDetailView extends LinearLayout {

    public ImageView iconImage;
    public TextView titleText;
    public TextView descText;

    public SuperWealDetailView(Context context) {
        super(context);
        // Uses RecyclerView.LayoutParams so the row can be handed to a RecyclerView as it is, full
        // width and as tall as its content.
        setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_super_weal_detail, this);
        iconImage = findViewById(R.id.iv_weal_icon);
        titleText = findViewById(R.id.tv_weal_title);
        descText = findViewById(R.id.tv_weal_desc);
    }

    public void bindData(RechargeWealInfo info) {
        titleText.setText(info.title);
        descText.setText(info.desc);
        // Loads the icon through ImageLoader tied to the Activity; the context must be an Activity
        // or the cast fails.
        ImageLoader.getInstance().loadImageInActivity((Activity) getContext(), iconImage, info.icon);
    }
}
