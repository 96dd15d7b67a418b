/*
 * Shows one padded image banner for the first item of a TempletInfo and hands taps to a
 * TempletPresenter2. The constructor stores context and callback before inflating view_store_zt3
 * and installing a click listener that accepts at most one tap per second. bindTemplet records the
 * template, its first item and the two indices. The listener later passes these to handleAction
 * and trackItemClick.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class ZT3View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public long lastClickTime = 0;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT3View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT3View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        bindClickListener();
    }

    public final void initView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutparams);
        this.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in dp and converted to pixels: 20 on both sides, 16 on top, 9 at the
        // bottom.
        int horizontalPadding = DensityUtil.dip2px(context, 20);
        int topPadding = DensityUtil.dip2px(context, 16);
        int bottomPadding = DensityUtil.dip2px(context, 9);
        this.setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding);
        // Inflating into this attaches the layout's children directly, so the image lookup below
        // searches this view.
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_store_zt3, this);
        imageView = schemeView.findViewById(R.id.imageview_zt);
    }

    public final void initData() {
    }

    public final void bindClickListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Example: lastClickTime 10000 and a tap at 11200 give 1200, which is over 1000,
                // so the action runs and the window restarts.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Only accepted taps move lastClickTime, so rapid taps cannot keep extending
                    // the blocked window.
                    lastClickTime = currentTime;
                }
                // The analytics hook sees every tap, including throttled ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * bindTemplet
     *
     * @param templetInfo templetInfo
     * @param pageIndex   pageIndex
     * @param itemIndex   itemIndex
     */
    public void bindTemplet(TempletInfo templetInfo, int pageIndex, int itemIndex) {
        // A null template or null item list returns early, leaving everything from an earlier bind
        // in place.
        if (templetInfo != null && templetInfo.items != null) {
            this.templet = templetInfo;
            this.pageIndex = pageIndex;
            this.itemIndex = itemIndex;
            // An empty list leaves subTemplet as it was from an earlier bind.
            if (templetInfo.items.size() > 0) {
                this.subTemplet = templetInfo.items.get(0);
            }
            // Only the first image URL is used, and an empty string is passed when the item has
            // none.
            String imgUrl = "";
            if (subTemplet != null && subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                imgUrl = subTemplet.img_url.get(0);
            }
            ImageLoader.getInstance().loadImage(context, imageView, imgUrl);
        }
    }
}
