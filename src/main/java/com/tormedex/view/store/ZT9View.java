/*
 * Shows the first item of a TempletInfo as an image whose aspect comes from the item's imageWidth
 * and imageHeight, and passes taps to a TempletPresenter2. The constructor inflates view_store_zt9
 * and installs a click listener throttled to one accepted tap per second. bindTemplet saves the
 * template, its first item and the indices for the listener. It fills in a default 360 by 130 size
 * when the item gives none, then hands both dimensions to the AdapterImageView before loading the
 * image.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

/**
 * ZT9View
 */
public class ZT9View extends LinearLayout {

    /**
     * Typed as AdapterImageView because bindTemplet sets its image width and height, which plain
     * ImageView does not offer.
     */
    public AdapterImageView imageView;
    public Context context;
    public long lastClickTime = 0;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT9View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT9View(Context context, TempletPresenter2 callback) {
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
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_store_zt9, this);
        // The layout's imageview_zt is cast to AdapterImageView by the generic findViewById.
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
                // Example: a tap 1500 ms after the last accepted one gives 1500, so the action
                // runs.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Moves only on accepted taps, even when nothing is bound.
                    lastClickTime = currentTime;
                }
                // Analytics receives every tap, including throttled ones.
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
        // A null template or item list skips the whole bind and leaves the earlier state.
        if (templetInfo != null && templetInfo.items != null) {
            this.pageIndex = pageIndex;
            this.itemIndex = itemIndex;
            this.templet = templetInfo;
            // An empty list keeps the item from a previous bind.
            if (templetInfo.items.size() > 0) {
                this.subTemplet = templetInfo.items.get(0);
            }
            if (subTemplet == null) {
                return;
            }
            // A zero dimension is replaced in the item object itself: width 0 and height 200
            // become 360 by 200, and the new values stay on that item for later binds.
            if (subTemplet.imageWidth == 0) {
                subTemplet.imageWidth = 360;
            }
            if (subTemplet.imageHeight == 0) {
                subTemplet.imageHeight = 130;
            }
            // The size is set before the image is loaded, so the view already has the item's
            // dimensions when the picture arrives.
            imageView.setImageWidth(subTemplet.imageWidth);
            imageView.setImageHeight(subTemplet.imageHeight);
            // Only the first URL is used; an empty string is passed when the list is empty or
            // null.
            String imgUrl = "";
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                imgUrl = subTemplet.img_url.get(0);
            }
            ImageLoader.getInstance().loadImage(context, imageView, imgUrl);
        }
    }
}
