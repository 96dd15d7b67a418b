/*
 * Displays a single image banner for the first entry of a TempletInfo's items and sends taps to a
 * TempletPresenter2. The constructor keeps context and callback, inflates view_store_zt6 without
 * padding and registers a click listener limited to one accepted tap per second. bindTemplet saves
 * the indices, the template and its first item. The listener reads these saved fields when it
 * calls handleAction and trackItemClick.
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
 * ZT6View
 */
public class ZT6View extends LinearLayout {

    public ImageView imageView;
    public Context context;
    public long lastClickTime = 0;
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT6View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT6View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        initData();
        bindClickListener();
    }

    /**
     * Width matches the parent and height wraps the inflated content.
     */
    public final void initView() {
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutparams);
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflating into this makes the layout's children part of this view, so the lookup finds
        // imageview_zt here.
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_store_zt6, this);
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
                // Taps are measured against the last accepted one: 300 ms later gives 300, so the
                // tap is ignored.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Refreshed on every accepted tap, whether or not an item is bound.
                    lastClickTime = currentTime;
                }
                // Sends every tap to the analytics helper, including ones skipped above.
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
        // A null template or item list leaves all fields and the image unchanged.
        if (templetInfo != null && templetInfo.items != null) {
            this.pageIndex = pageIndex;
            this.itemIndex = itemIndex;
            this.templet = templetInfo;
            // Only the first item is displayed; an empty list keeps whatever subTemplet held
            // before.
            if (templetInfo.items.size() > 0) {
                this.subTemplet = templetInfo.items.get(0);
            }
            // Defaults to an empty string when the item lists no image URL.
            String imgUrl = "";
            if (subTemplet != null && subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                imgUrl = subTemplet.img_url.get(0);
            }
            ImageLoader.getInstance().loadImage(context, imageView, imgUrl);

        }
    }

}
