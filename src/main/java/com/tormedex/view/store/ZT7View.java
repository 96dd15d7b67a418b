/*
 * Shows one image for a sub-item passed in by the caller and routes taps to a TempletPresenter2.
 * The constructor sets context and callback first, then inflates view_store_zt7 and attaches a
 * click listener that lets through at most one tap per second. bind stores the template, the item
 * and the two indices. The listener later hands them to handleAction and trackItemClick.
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
 * ZT7View
 */
public class ZT7View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public long lastClickTime = 0;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT7View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT7View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        bindClickListener();
    }

    /**
     * The view spans the parent's width and takes its height from the inflated layout.
     */
    public final void initView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutparams);
        this.setOrientation(LinearLayout.VERTICAL);

        // Using this as root adds the layout's children to this view, so schemeView is this view.
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_store_zt7, this);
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
                // With lastClickTime 2000, a tap at 2900 yields 900 and is skipped; one at 3100
                // yields 1100 and runs.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Stays unchanged for skipped taps, so the window counts from the last
                    // accepted tap.
                    lastClickTime = currentTime;
                }
                // Every tap is reported to analytics, throttled or not.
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
        // Does nothing unless both the template and the item are non-null, so a null argument
        // keeps the earlier binding.
        if (templetInfo != null && subTempletInfo != null) {
            this.pageIndex = pageIndex;
            this.itemIndex = itemIndex;
            this.templet = templetInfo;
            this.subTemplet = subTempletInfo;
            // Takes only the first URL; an empty string is passed if the item has none.
            String imgUrl = "";
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                imgUrl = subTemplet.img_url.get(0);
            }
            ImageLoader.getInstance().loadImage(context, imageView, imgUrl);

        }
    }
}
