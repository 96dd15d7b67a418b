/*
 * Shows one full-width image for a sub-item chosen by the caller and forwards taps to a
 * TempletPresenter2. Construction stores context and callback, inflates view_store_zt4 and
 * installs a throttled click listener. bind takes the template and item explicitly and keeps them
 * with the indices for the listener. The listener turns an accepted tap into a handleAction call
 * and, when a template is set, a trackItemClick call.
 */
package com.tormedex.view.store;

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

/**
 * ZT4View
 */
public class ZT4View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public long lastClickTime = 0;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT4View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT4View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        bindClickListener();
    }

    /**
     * Full parent width and content height, so the banner's height comes from the inflated image.
     */
    public final void initView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutparams);
        this.setOrientation(LinearLayout.VERTICAL);
        // Passing this as root attaches view_store_zt4's children here; imageView is looked up
        // among them.
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_store_zt4, this);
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
                // A tap 800 ms after the last accepted one gives 800, not over 1000, so no action
                // or tracking call is made.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Moved only when a tap is accepted, even if no item is bound yet.
                    lastClickTime = currentTime;
                }
                // Called outside the throttle, so analytics sees every tap.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * bind
     *
     * @param templetInfo  templetInfo
     * @param subTempletInfo  subTempletInfo
     * @param pageIndex    pageIndex
     * @param itemIndex    itemIndex
     */
    public void bind(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int pageIndex, int itemIndex) {
        // Both arguments must be non-null; otherwise the view keeps the previous binding and
        // image.
        if (templetInfo != null && subTempletInfo != null) {
            this.pageIndex = pageIndex;
            this.itemIndex = itemIndex;
            this.templet = templetInfo;
            this.subTemplet = subTempletInfo;
            // Starts empty and takes the first URL only when the list has one.
            String imgUrl = "";
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                imgUrl = subTemplet.img_url.get(0);
            }
            ImageLoader.getInstance().loadImage(context, imageView, imgUrl);
        }
    }
}
