/*
 * A vertical single-book card showing a cover and a title, filled by bind from a SubTempletInfo.
 * bind stores the templet, sub-template, position and style. The attach-time exposure check and
 * the tap handler then forward these to TempletPresenter2, which comes from setTempletPresenter.
 * Taps are debounced at 500 ms before openBook and logItemClick run.
 */
package com.tormedex.view.freeArea;

import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import app.presenter.TempletPresenter2;

//单本竖向
public class FreeSigleBooKViewV extends LinearLayout {

    public ImageView imageView;

    public TextView titleView;

    public TempletInfo templet;

    public TempletPresenter2 templetPresenter;

    public TempletPresenter2 getTempletPresenter() {
        return templetPresenter;
    }

    public int position;

    public int style;

    public FreeSigleBooKViewV(Context context) {
        this(context, null);
    }

    public FreeSigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
        this.initAttrs();
        this.initClick();
    }

    public final void initView() {
        // The card is vertical, full width and wrap-content height. Inflating into this view makes
        // the image and title found below its children.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.com_common_item_selector);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_free, this);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview);
    }

    public final void initAttrs() {


    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfNeeded();
    }

    /**
     * This uses the same gate as the horizontal card. Only when a presenter and a bound
     * sub-template are present, and the presenter reports nothing exposed yet, is the common type
     * set to "3" and logItemExposure called.
     */
    public final void exposeIfNeeded() {
        if (templetPresenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (templetPresenter.shouldSkipExposure()) {
            return;
        }
        subTemplet.setCommonType("3");
        templetPresenter.logItemExposure(templet, position, subTemplet, style);
    }

    public void setTempletPresenter(TempletPresenter2 templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public long lastClickTime = 0;

    public final void initClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Unlike the horizontal card, lastClickTime moves only when a tap is handled.
                // After a handled tap at 1000 ms, a tap at 1400 ms is dropped (a 400 ms gap), but
                // one at 1600 ms goes through (600 ms after 1000).
                if (currentTime - lastClickTime > 500L) {
                    // 重复按钮
                    if (subTemplet != null) {
                        lastClickTime = currentTime;
                        templetPresenter.openBook(subTemplet.id);
                        templetPresenter.logItemClick(templet, position, subTemplet, style, "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public SubTempletInfo subTemplet;

    /**
     * subTemplet must be non-null, since its title is read at once. The cover is loaded from the
     * first URL only when that URL is non-empty; otherwise the image view is left as it was.
     */
    public void bind(SubTempletInfo subTemplet, final TempletInfo templet, boolean isRefreshShelf, int resourcePosition, int position, final int style) {
        this.templet = templet;
        this.position = position;
        this.style = style;
        this.subTemplet = subTemplet;
        titleView.setText(subTemplet.title);
        String imgUrl = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            imgUrl = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), imageView, imgUrl, -10);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), imageView, null, -10);
        }

    }
}
