/*
 * A horizontal single-book card that inflates a cover, title, author and intro layout and fills
 * them from a SubTempletInfo in bind. bind stores the templet, sub-template, position and style.
 * The attach-time exposure check and the tap handler later pass these to TempletPresenter2. So bind
 * and setTempletPresenter must both run before the view is attached for exposure to fire. Taps go
 * through a 500 ms debounce before openBook and logItemClick are called.
 */
package com.tormedex.view.freeArea;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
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

//单本横向
public class FreeSigleBooKViewH extends RelativeLayout {

    public ImageView imageView;

    public TextView titleView;

    public TextView authorView;

    public TextView introView;

    public TempletInfo templet;

    public TempletPresenter2 templetPresenter;

    public int position;

    public SubTempletInfo subTemplet;

    public int style;

    public FreeSigleBooKViewH(Context context) {
        this(context, null);
    }

    /**
     * initView must run first, because it inflates the child views that bind later writes to.
     */
    public FreeSigleBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
        this.initAttrs();
        this.initClick();
    }

    public final void initView() {
        // The padding is 20 dp left and right and 12 dp top and bottom, converted to pixels for
        // the screen density.
        int startPadding = DensityUtil.dip2px(getContext(), 20);
        int padding = DensityUtil.dip2px(getContext(), 12);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setPadding(startPadding, padding, startPadding, padding);
        // The layout is inflated into this view itself, so the findViewById lookups below search
        // its new children.
        LayoutInflater.from(getContext()).inflate(R.layout.item_free_siglbookviewh, this);
        setBackgroundResource(R.drawable.com_common_item_selector);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        authorView = (TextView) findViewById(R.id.textview_author);
        introView = (TextView) findViewById(R.id.textview_intro);
    }

    public final void initAttrs() {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfNeeded();
    }

    /**
     * The card is reported only once a presenter and a sub-template are both set, and not at all
     * if the presenter says it has already exposed. The common type is set to "3" on the
     * sub-template before it is handed to logItemExposure.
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

    /**
     * This is the time of the last tap in milliseconds; starting at 0 lets the first tap pass the
     * debounce.
     */
    public long lastClickTime = 0;

    public final void initClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Every tap resets lastClickTime, even an ignored one. With taps at 1000, 1400 and
                // 1800 ms, only the first is handled, because each gap is 400 ms and not over 500.
                if (currentTime - lastClickTime > 500L) {
                    // 重复按钮
                    if (templet != null && templetPresenter != null) {
                        templetPresenter.openBook(subTemplet.id);
                        templetPresenter.logItemClick(templet, position, subTemplet, style, "");
                    }
                }
                lastClickTime = currentTime;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bind(final TempletInfo templet, SubTempletInfo subTemplet, int recyclePosition, int position, final int style) {
        this.subTemplet = subTemplet;
        this.templet = templet;
        this.position = position;
        this.style = style;

        titleView.setText(subTemplet.title);
        introView.setText(subTemplet.desc);
        authorView.setText(subTemplet.author);
        String imgUrl = "";
        // Only the first URL is used. With a null or empty list, imgUrl stays empty and no load is
        // started, and the image view shows the default cover.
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
