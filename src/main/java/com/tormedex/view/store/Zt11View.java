/*
 * Shows an image-only tile whose height is a fixed fraction of its width. It loads the bound
 * item's first image or, without a titled item, one of two bundled images chosen by style.
 * Clicking is enabled only while a titled item is bound. Taps run the item's action through the
 * presenter and then log it with position and style.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

public class Zt11View extends FrameLayout {

    public int style;
    public int position;
    public Context context;

    public ImageView imageView;

    public SubTempletInfo subTemplet;
    public TempletInfo templet;
    public long lastClickTime = 0;
    public TempletPresenter2 callback;

    public Zt11View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        initView();
        initAttrs();
        initClick();
        this.callback = callback;
    }

    public final void initView() {
        setBackgroundResource(R.drawable.com_common_item_selector);

        View view = LayoutInflater.from(context).inflate(R.layout.view_zt11, this);

        imageView = view.findViewById(R.id.imageview);
    }

    public final void initAttrs() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows the width at a fixed ratio
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A spec size of zero, as an unspecified width can give, falls back to 164 dp so the
        // height never collapses to zero.
        if (width <= 0) {
            width = DensityUtil.dip2px(context, 164);
        }
        // For example, a width of 1000 px gives 451.2195, which is truncated to 451 px. The width
        // spec is passed on unchanged, so only the height is forced exactly.
        int height = (int) (width * 0.4512195f);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public final void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Every tap outside the one-second window moves the timestamp. The action runs
                // before the optional log call, which needs a templet.
                long currentTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if (currentTime - lastClickTime > 1000) {

                    if (subTemplet != null) {
                        callback.handleAction(subTemplet.action, subTemplet.type, subTemplet.title, "专题运营位");
                        if (templet != null) {
                            callback.logClickWithType(templet, position, subTemplet, style, "专题运营位", templet.type);
                        }
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public boolean hasTitle(SubTempletInfo data) {
        return data != null && !TextUtils.isEmpty(data.title);
    }

    /**
     * All four fields are stored first, so a null item also clears what the click handler would
     * use.
     */
    public void bindData(TempletInfo templet, SubTempletInfo data, int style, int position) {
        this.style = style;
        this.position = position;
        this.templet = templet;
        this.subTemplet = data;
        if (data != null && hasTitle(data)) {
            // With clicking turned off in the fallback branch, touches do not reach the listener,
            // so bundled images never trigger an action.
            setClickable(true);
            ArrayList<String> list = data.img_url;
            String urlString = "";
            if (list != null && list.size() > 0) {
                urlString = data.img_url.get(0);
            }
            // The URL stays empty when the list is null or empty. The tile then shows the default
            // image.
            if (!TextUtils.isEmpty(urlString)) {
                ImageLoader.getInstance().loadImage(context, imageView, urlString, R.drawable.aa_default_icon);
            } else {
                ImageLoader.getInstance().loadImage(context, imageView, null, R.drawable.aa_default_icon);
            }
        } else {
            setClickable(false);
            // Style 1 gets one bundled image, and every other style, including 0 and negatives,
            // gets the other.
            if (style == 1) {
                imageView.setImageResource(R.drawable.ic_store_vipzt1);
            } else {
                imageView.setImageResource(R.drawable.ic_store_vipzt2);
            }
        }
    }

}
