/*
 * Fills a row of three image slots from the first three items of a templet, hiding slots that have
 * no item. Each slot's listener is tied to its index at construction and looks up the item at that
 * index in subTemplets when tapped. All three slots share one lastClickTime, so a tap on any slot
 * blocks taps on the others for 500 ms. bindData must have set subTemplets before a visible slot
 * is tapped.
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

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;

public class Zt5View extends LinearLayout {

    public Context context;

    public ImageView[] imageViews;

    public TempletInfo templet;
    public List<SubTempletInfo> subTemplets;

    public int extra;
    public long lastClickTime = 0;
    public TempletPresenter2 callback;

    /**
     * The presenter is stored before initClick, and the listeners read it when tapped.
     */
    public Zt5View(Context context, TempletPresenter2 ytwPresenter) {
        super(context);
        this.context = context;
        this.callback = ytwPresenter;
        initView();
        initAttrs();
        initClick();
    }

    public final void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_zt5, this);
        // There are exactly three slots, and the inflated layout must contain all three ids.
        imageViews = new ImageView[3];
        imageViews[0] = view.findViewById(R.id.imageview1);
        imageViews[1] = view.findViewById(R.id.imageview2);
        imageViews[2] = view.findViewById(R.id.imageview3);
    }

    public final void initAttrs() {
    }

    public final void initClick() {
        for (int i = 0; i < imageViews.length; i++) {
            // A final copy of the loop index is taken so each listener keeps its own slot number.
            final int position = i;
            imageViews[i].setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {

                    // Hidden slots skip the action and logging but still report the view click.
                    if (view.getVisibility() == View.GONE) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }

                    long currentTime = System.currentTimeMillis();
                    // ignore repeated clicks within 500 ms
                    if (currentTime - lastClickTime > 500) {
                        // The timestamp moves before the index check, so a tap on a slot with no
                        // item still starts the 500 ms window.
                        lastClickTime = currentTime;
                        // For example, with two items, slot index 2 fails this check and does
                        // nothing.
                        if (position < subTemplets.size()) {
                            SubTempletInfo data = subTemplets.get(position);
                            if (data != null) {
                                callback.handleAction(data.action, data.type, data.title, "专题运营位");
                                if (templet != null) {
                                    // extra goes in the second argument and the slot index in the
                                    // fourth.
                                    callback.logClickWithType(templet, extra, data, position,
                                            "专题运营位", templet.type);
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    /**
     * A null templet returns early and keeps the old state. An empty item list replaces
     * subTemplets but returns before the loop, so slot visibility stays as it was.
     */
    public void bindData(TempletInfo data, int position, int extra) {
        if (data == null) {
            return;
        }

        this.extra = extra;
        templet = data;
        subTemplets = data.items;
        if (subTemplets == null || subTemplets.size() <= 0) {
            return;
        }

        // For example, items of [a, null] leave slot 0 visible, hide slot 1 because it is null,
        // and hide slot 2 because it is out of range. Items past the third are never shown.
        for (int i = 0; i < imageViews.length; i++) {
            if (i < subTemplets.size()) {
                SubTempletInfo sub = subTemplets.get(i);
                if (sub != null) {
                    String urlString = "";
                    ArrayList<String> list = sub.img_url;
                    if (list != null && list.size() > 0) {
                        urlString = sub.img_url.get(0);
                    }
                    // The load is started even when the item has no image URL, in which case it is
                    // passed an empty string.
                    ImageLoader.getInstance().loadImage(context, imageViews[i], urlString);
                    imageViews[i].setVisibility(View.VISIBLE);
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            } else {
                imageViews[i].setVisibility(View.GONE);
            }
        }
    }
}
