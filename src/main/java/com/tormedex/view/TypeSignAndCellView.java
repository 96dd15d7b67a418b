/*
 * The sign-in entry of the category page's title bar: the word 签到 with a red dot while the sign
 * tip is unread, and beside it the operation cell's image, shown only while a cell image is
 * stored.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;

import utils.ConfigHelper;
import utils.ImageLoader;

public class TypeSignAndCellView extends LinearLayout {

    public View signDot;
    public ImageView cellImage;

    public TypeSignAndCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_type_sign_cell, this, true);
        signDot = findViewById(R.id.view_sign_dot);
        cellImage = findViewById(R.id.img_cell);
    }

    public void refreshSign() {
        boolean read = ConfigHelper.getInstance(getContext()).getBoolean("dz.sp.sign.tip.read", false);
        signDot.setVisibility(read ? GONE : VISIBLE);
    }

    public void refreshCell() {
        String url = ConfigHelper.getInstance(getContext()).getString("dz.sp.type.cell.img");
        cellImage.setVisibility(TextUtils.isEmpty(url) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(getContext(), cellImage, url);
        }
    }
}
