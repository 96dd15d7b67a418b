/*
 * Shows one vertical topic tile with a title, a subtitle and the item's first image. When the
 * bound item has no title, it picks one of three built-in presets by style. bindData takes style
 * before position and stores both. On a tap the handler runs the item's action through the
 * presenter first and then logs the click with those values. The callback is assigned after the
 * listener is created, and the listener reads it only when tapped.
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

public class Zt03View extends LinearLayout {

    public Context context;

    public TextView titleView;

    public TextView subtitleView;
    public ImageView imageView;

    public SubTempletInfo subTemplet;
    public int style;
    public int position;
    public TempletInfo templet;
    public TempletPresenter2 callback;
    public long lastClickTime = 0;

    public Zt03View(Context context, TempletPresenter2 callback) {
        super(context);
        this.context = context;
        initView();
        initAttrs();
        initClick();
        this.callback = callback;
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.com_common_item_selector);

        View view = LayoutInflater.from(context).inflate(R.layout.view_zt03, this);

        titleView = view.findViewById(R.id.textview__topic3_title);
        FontUtils.applyFont(titleView);
        subtitleView = view.findViewById(R.id.textview__topic3_subtitle);
        imageView = view.findViewById(R.id.imageview__topic3_res);
    }

    public final void initAttrs() {
    }

    public final void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The timestamp moves even when nothing is bound. The action runs before logging,
                // the opposite order from Zt02View. Logging passes position second and style
                // fourth, and is skipped when there is no templet, while the action still runs.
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

    /**
     * Returns true only for a non-null item with a non-empty title. That decides real versus
     * preset content.
     */
    public boolean hasTitle(SubTempletInfo data) {
        return data != null && !TextUtils.isEmpty(data.title);
    }

    /**
     * The parameter order is style then position, the reverse of the extra/position pair in
     * Zt02View, so callers must match it. The fields are stored even when data is null.
     */
    public void bindData(TempletInfo templet, SubTempletInfo data, int style, int position) {
        this.subTemplet = data;
        this.templet = templet;
        this.style = style;
        this.position = position;

        if (hasTitle(data)) {
            titleView.setText(data.title);
            subtitleView.setText(data.subtitle);

            // Only the first image URL is loaded. An empty list or an empty URL leaves the current
            // image as it is.
            ArrayList<String> list = data.img_url;
            if (list != null && list.size() > 0) {
                String urlString = data.img_url.get(0);
                if (!TextUtils.isEmpty(urlString)) {
                    ImageLoader.getInstance().loadImage(context, imageView, urlString, -10);
                }
            }
        } else {
            // fallback content per style when no data is available
            switch (style) {
                case 0:
                    titleView.setText("古今言情");
                    subtitleView.setText("浓情蜜意久久回味");
                    imageView.setImageResource(R.drawable.icon_default_zt3);
                    break;
                case 1:

                    titleView.setText("开启专属推荐");
                    subtitleView.setText("个性化推荐喜好全搜罗");
                    imageView.setImageResource(R.drawable.icon_default_zt4);
                    break;
                case 2:
                    titleView.setText("优品特卖");
                    subtitleView.setText("天天特价超值惠购");
                    imageView.setImageResource(R.drawable.icon_default_zt5);
                    break;
                // Any other style changes nothing, so a reused tile keeps whatever text and image
                // it showed before.
                default:
                    break;
            }
        }
    }

}
