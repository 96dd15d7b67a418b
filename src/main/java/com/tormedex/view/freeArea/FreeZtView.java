/*
 * A topic-navigation banner: a single image, taken from the first URL of a SubTempletInfo, that
 * forwards taps and exposure to the TempletPresenter2 given in the constructor. bind keeps the
 * templet, sub-template, position and style for later use by the click listener and the
 * attach-time exposure check.
 */
package com.tormedex.view.freeArea;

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

//  专题导航
public class FreeZtView extends LinearLayout {

    public Context context;

    public TempletInfo templet;

    public TempletPresenter2 templetPresenter;

    public int position;

    public SubTempletInfo subTemplet;

    public ImageView imageView;

    public int style;

    /**
     * The presenter and context are stored before the init calls. initView must come before
     * initClick, because initClick attaches its listener to the image view that initView finds.
     */
    public FreeZtView(Context context, TempletPresenter2 tempPresenter) {
        super(context);
        this.templetPresenter = tempPresenter;
        this.context = context;
        initView(context);
        initClick();
    }

    public final void initView(Context context) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View parent = LayoutInflater.from(context).inflate(R.layout.view_free_zt, this, true);
        imageView = (ImageView) parent.findViewById(R.id.img_zt_free);
    }

    public final void initClick() {
        // Only the image is clickable, not the whole layout. A tap runs the sub-template's action,
        // type and title through openSubTemplet, then reports logItemClick, using whatever bind last
        // stored.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                templetPresenter.openSubTemplet(subTemplet);
                templetPresenter.logItemClick(templet, position, subTemplet, style, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfNeeded();
    }

    /**
     * The exposure gate is the same as in the single-book cards: a presenter, a bound sub-template
     * and no earlier exposure are required before the common type is set to "3".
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

    /**
     * A null sub-template, or one with no image URLs, returns before anything is stored. In that
     * case the view keeps its previous item, or none, and its earlier fields stay as they were.
     */
    public void bind(final TempletInfo templet, SubTempletInfo subTemplet, int position, int style) {
        if (subTemplet == null) {
            return;
        }
        if (subTemplet.img_url == null || subTemplet.img_url.size() <= 0) {
            return;
        }
        this.subTemplet = subTemplet;
        this.position = position;
        this.templet = templet;
        this.style = style;
        ImageLoader.getInstance().loadImage(context, imageView, subTemplet.img_url.get(0), R.drawable.ic_discover_net_bk);
    }
}
