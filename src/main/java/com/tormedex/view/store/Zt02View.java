/*
 * Shows one horizontal topic tile with a title, an optional corner mark, a subtitle and the item's
 * first image. If the bound item has no title, it shows fixed built-in text and a bundled image
 * instead. bindData stores the templet, sub-item, position and extra. The click handler reads
 * those fields later to log the tap and to run the item's action through the presenter.
 */
package com.tormedex.view.store;

import utils.FontUtils;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

public class Zt02View extends LinearLayout {

    public Context context;

    public TextView titleView;

    public TextView markView;
    public TextView subtitleView;
    public ImageView imageView;

    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int position;
    public int extra;
    public TempletPresenter2 callback;
    public long lastClickTime = 0;

    /**
     * callback is assigned after initClick. This works because the listener reads the field when
     * it is tapped, not when it is created.
     */
    public Zt02View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        initView();
        initAttrs();
        initClick();
        this.callback = callback;
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.com_common_item_selector);

        View view = LayoutInflater.from(context).inflate(R.layout.view_zt02, this);

        titleView = view.findViewById(R.id.textview__topic2_title);
        FontUtils.applyFont(titleView);
        markView = view.findViewById(R.id.textview__topic2_mark);
        subtitleView = view.findViewById(R.id.textview__topic2_subtitle);
        imageView = view.findViewById(R.id.imageview__topic2_res);
    }

    public final void initAttrs() {
    }

    public final void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The timestamp is updated on every tap outside the one-second window, even when
                // nothing is bound. So a tap on an unbound tile still blocks the next second. The
                // log call comes before the action and is skipped without a templet. extra goes in
                // the second argument and position in the fourth, which is the reverse of the
                // argument slots Zt03View uses.
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if (currentTime - lastClickTime > 1000) {

                    if (subTemplet != null) {
                        if (templet != null) {
                            callback.logClickWithType(templet, extra, subTemplet, position, "专题运营位", templet.type);
                        }
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Returns true only for a non-null item with a non-empty title. bindData uses it to choose
     * between real and fallback content.
     */
    public boolean hasTitle(SubTempletInfo data) {
        return data != null && !TextUtils.isEmpty(data.title);
    }

    /**
     * The fields are stored before any check, so binding null clears subTemplet and later taps do
     * nothing.
     */
    public void bindData(TempletInfo templet, SubTempletInfo data, int position, int extra) {
        this.subTemplet = data;
        this.templet = templet;
        this.position = position;
        this.extra = extra;

        if (hasTitle(data)) {
            titleView.setText(data.title);
            subtitleView.setText(data.subtitle);
            // The mark is set to GONE whenever there is no subscript, so a reused tile never shows
            // a stale mark.
            if (!TextUtils.isEmpty(data.subscript)) {
                markView.setText(data.subscript);
                markView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.GONE);
            }

            // Only the first URL is used. With an empty list or an empty URL, the image is left
            // untouched, so a reused tile can keep an earlier picture.
            ArrayList<String> list = data.img_url;
            if (list != null && list.size() > 0) {
                String urlString = data.img_url.get(0);
                if (!TextUtils.isEmpty(urlString)) {
                    ImageLoader.getInstance().loadImage(context, imageView, urlString, -10);
                }
            }
        } else {
            // fallback content when no data is available
            titleView.setText("热血都市");
            subtitleView.setText("爽文神作畅读到底");
            markView.setText("等你来看");
            markView.setVisibility(View.VISIBLE);
            // The fallback always makes the mark visible and replaces the image with the bundled
            // one.
            imageView.setImageResource(R.drawable.icon_default_zt2);
        }
    }

}
