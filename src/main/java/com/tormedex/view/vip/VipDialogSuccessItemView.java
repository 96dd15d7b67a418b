/*
 * Builds one full-width row of a VIP success dialog, an icon with a title and a description, from
 * view_vip_dialog_success_item. The constructor inflates first, and then initLayout applies
 * MATCH_PARENT/WRAP_CONTENT params with an 8dp top margin and looks up the three children, so that
 * bindData can fill them afterwards.
 */
package com.tormedex.view.vip;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class VipDialogSuccessItemView extends RelativeLayout {


    public ImageView ivIcon;
    public TextView tvContent;
    public TextView tvContentDes;

    public VipDialogSuccessItemView(Context context) {
        this(context, null);
    }


    public VipDialogSuccessItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VipDialogSuccessItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
        initLayout();
        initExtra();
    }


    public final void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_vip_dialog_success_item, this);
    }

    public final void initExtra() {


    }

    public final void initLayout() {

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 8dp gap is converted to pixels for the device density and applied as a top margin
        // only.
        layoutParams.setMargins(0, DensityUtil.dip2px(getContext(), 8), 0, 0);
        setLayoutParams(layoutParams);

        ivIcon = findViewById(R.id.img_icon);
        tvContent = findViewById(R.id.tv_content);
        tvContentDes = findViewById(R.id.tv_content_des);

    }

    public void bindData(String img, String title, String description) {

        // Each part is updated only when its view exists and the value is non-empty; an empty
        // argument leaves whatever was shown before unchanged.
        if (ivIcon != null && !TextUtils.isEmpty(img)) {
            ImageLoader.getInstance().loadImage(getContext(), ivIcon, img);
        }

        if (tvContent != null && !TextUtils.isEmpty(title)) {
            tvContent.setText(title);
        }
        if (tvContentDes != null && !TextUtils.isEmpty(description)) {
            tvContentDes.setText(description);
        }

    }


}
