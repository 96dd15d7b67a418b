/*
 * Renders one topic card (title, subtitle, optional corner mark and image) and passes taps to a
 * TempletPresenter2. The constructor inflates view_zt01 and installs a throttled click listener.
 * bind then stores the item, the template and both indices in public fields, which the listener
 * reads when a tap arrives. An item without a title gets fixed placeholder texts and a bundled
 * drawable.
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

/**
 * ZT01View
 */
public class ZT01View extends LinearLayout {

    public TextView markView;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView imageView;
    public Context context;
    /**
     * Time in milliseconds of the last accepted click; starting at 0 lets the first click through.
     */
    public long lastClickTime = 0;
    /**
     * Null until bind runs, so taps before binding call no presenter method.
     */
    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public int pageIndex;
    public int itemIndex;
    public TempletPresenter2 callback;

    /**
     * ZT01View
     *
     * @param context  context
     * @param callback callback
     */
    public ZT01View(Context context, TempletPresenter2 callback) {
        // callback is assigned after the listener is installed, which still works because the
        // listener reads the field only when a click happens.
        super(context);
        this.context = context;
        initView();
        initData();
        bindClickListener();
        this.callback = callback;
    }

    public final void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setBackgroundResource(R.drawable.com_common_item_selector);
        // Inflating with this as root attaches the layout's children to this view, so schemeView
        // is this view itself.
        View schemeView = LayoutInflater.from(context).inflate(
                R.layout.view_zt01, this);
        titleView = schemeView.findViewById(R.id.textview__topic1_title);
        FontUtils.applyFont(titleView);
        markView = schemeView.findViewById(R.id.textview__topic1_mark);
        subtitleView = schemeView.findViewById(R.id.textview__topic1_subtitle);
        imageView = schemeView.findViewById(R.id.imageview__topic1_res);
    }

    public final void initData() {
    }

    public final void bindClickListener() {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Clicks within 1000 ms of the last accepted one are dropped: lastClickTime 4500
                // and a tap at 5200 give 700, so nothing fires.
                if (currentTime - lastClickTime > 1000) {
                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.trackItemClick(templet, itemIndex, subTemplet, pageIndex, "专题运营位", templet.type);
                        }
                    }
                    // Set even when subTemplet is null, so an unbound tap also restarts the
                    // one-second window.
                    lastClickTime = currentTime;
                }
                // Reported for every tap, throttled or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * hasTitle
     *
     * @param mSubTemplet mSubTemplet
     * @return boolean
     */
    public boolean hasTitle(SubTempletInfo mSubTemplet) {
        return mSubTemplet != null && !TextUtils.isEmpty(mSubTemplet.title);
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
        this.subTemplet = subTempletInfo;
        this.templet = templetInfo;
        this.pageIndex = pageIndex;
        this.itemIndex = itemIndex;
        // The fields are replaced first, even with null, and only then does a missing item or
        // empty title choose the placeholder branch.
        if (hasTitle(subTempletInfo)) {
            titleView.setText(subTempletInfo.title);
            subtitleView.setText(subTempletInfo.subtitle);
            // The mark is hidden with GONE when the subscript is empty, so a reused view does not
            // keep an earlier mark.
            if (!TextUtils.isEmpty(subTempletInfo.subscript)) {
                markView.setText(subTempletInfo.subscript);
                markView.setVisibility(VISIBLE);
            } else {
                markView.setVisibility(GONE);
            }
            ArrayList<String> img_url = subTempletInfo.img_url;
            // Only the first URL is used; without one the image view shows the default image.
            if (img_url != null && img_url.size() > 0) {
                String imgUrl = subTempletInfo.img_url.get(0);
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.getInstance().loadImage(context, imageView, imgUrl, -10);
                }
            } else {
                ImageLoader.getInstance().loadImage(context, imageView, null, -10);
            }
        } else {
            //显示默认话术
            titleView.setText("专属尊享");
            subtitleView.setText("精彩活动福利多多");
            markView.setText("等你来看");
            markView.setVisibility(VISIBLE);
            // The placeholder path always shows the mark and swaps in a bundled drawable.
            imageView.setImageResource(R.drawable.icon_default_zt1);
        }
    }
}
