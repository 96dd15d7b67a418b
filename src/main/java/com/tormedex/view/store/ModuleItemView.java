/*
 * Displays one tappable tile with an icon, a title and an optional corner mark for a template
 * sub-item. bind copies the presenter, the sub-item, its template and both positions into fields,
 * then fills the views. The click handler later reads those same fields to open the sub-item's
 * action and report the tap. Until bind is called, taps do nothing beyond the auto-tracking call.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class ModuleItemView extends RelativeLayout {

    public ImageView iconView;
    public TextView titleView;
    public TextView markView;

    /**
     * Milliseconds of the most recent click, updated on every click whether it was acted on or
     * not; starting at 0 lets the first click pass.
     */
    public long lastClickTime = 0;
    public SubTempletInfo subTempletInfo;
    public TempletPresenter2 listener;
    public TempletInfo templetInfo;
    public int position;
    public int index;

    public ModuleItemView(Context context) {
        this(context, null);
    }

    public ModuleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initClickListener();
    }

    public final void initView() {
        View mRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_module_item, this);

        iconView = (ImageView) mRootView.findViewById(R.id.imageview_icon);
        titleView = (TextView) mRootView.findViewById(R.id.textview_title);
        markView = (TextView) mRootView.findViewById(R.id.textview_mark);
    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // Every tap resets the timer: with taps at t, t+300 and t+600 ms, only the first
                // acts, since each later tap comes within 500 ms of the one before.
                if (curTime - lastClickTime > 500) {
                    if (subTempletInfo != null && listener != null) {

                        // The same literal label is passed here and to logItemClick, so both
                        // must change together.
                        listener.openSubTemplet(subTempletInfo);

                        //添加埋点
                        if (templetInfo != null) {
                            // When no template was bound, tracking is skipped but the action still
                            // opens; the template's own type is passed along for tracking.
                            listener.logItemClick(templetInfo, position, subTempletInfo, index, "分类");
                        }
                    }
                }
                lastClickTime = curTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bind(TempletPresenter2 presenter, SubTempletInfo info, TempletInfo templetInfo, int index, int position) {
        this.templetInfo = templetInfo;
        this.position = position;
        this.index = index;
        this.listener = presenter;
        this.subTempletInfo = info;

        // info must be non-null, since it is read without a check.
        titleView.setText(info.title);
        // An empty or null subscript hides the mark, so a reused view never keeps an earlier mark.
        if (!TextUtils.isEmpty(info.subscript)) {
            markView.setText(info.subscript);
            markView.setVisibility(View.VISIBLE);
        } else {
            markView.setVisibility(View.GONE);
        }

        String imgUrl = "";
        // Only the first image URL is used; with no URLs, iconView shows the default cover.
        if (info.img_url != null && info.img_url.size() > 0) {
            imgUrl = info.img_url.get(0);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), iconView, imgUrl, -10);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), iconView, null, -10);
        }
    }
}
