/*
 * A benefit of a super VIP amount as a small tile on its amount card: icon and name.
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
 * A tile from item_super_weal_simple. Unlike the detail row, it sets no layout params, so its size
 * is decided when it is added to a parent.
 */
public class SuperWealSimpleView extends LinearLayout {

    public ImageView iconImage;
    public TextView titleText;

    public SuperWealSimpleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_super_weal_simple, this);
        iconImage = findViewById(R.id.iv_weal_icon);
        titleText = findViewById(R.id.tv_weal_title);
    }

    public void bindData(RechargeWealInfo info) {
        titleText.setText(info.title);
        // Only the title and icon are shown; the info's description is not used here. The context
        // must be an Activity.
        ImageLoader.getInstance().loadImageInActivity((Activity) getContext(), iconImage, info.icon);
    }
}
