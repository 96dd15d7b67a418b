/*
 * Shows one book as a vertical card with a cover image and badge, a bold title and an author line,
 * built from a SubTempletInfo inside a TempletInfo. The constructor inflates the layout and
 * installs the tap listener. setData then stores the book, its template, VIP flag and tab position
 * in fields that reportExposure (run on every attach) and the tap handler read later. Exposure and
 * click events go to the TempletPresenter2 given through setTempletPresenter and to
 * trackRecommend, so the presenter and data should be set before the view is attached or tapped.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class SigleBooKViewVSj9 extends LinearLayoutBook {

    public AdapterImageView imageView;

    public TextView titleView;

    public TextView authorView;

    public SubTempletInfo subTemplet;

    public TempletInfo templet;

    /**
     * When true, a tap opens the whole template instead of this single book, and the click is not
     * sent to trackRecommend.
     */
    public boolean vip;

    public int tabIndex;

    /**
     * Time in milliseconds of the last tap that was handled; ignored taps leave it unchanged.
     */
    public long lastClickTime = 0;

    public int tabType;

    public TempletPresenter2 templetPresenter;

    public SigleBooKViewVSj9(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSj9(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be inflated before setData runs, because setData writes to titleView,
        // authorView and imageView without null checks.
        initViews();
        initData();
        setClickListener();
    }

    public final void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.com_common_item_selector);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_style7, this, true);
        imageView = ((AdapterImageView) findViewById(R.id.imageview));
        titleView = ((TextView) findViewById(R.id.textview));
        authorView = ((TextView) findViewById(R.id.textview_author));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public final void initData() {
    }

    /**
     * Returns without logging if there is no presenter, no bound book, or the presenter reports
     * exposures disabled, so a view attached before setData logs nothing for that attach.
     */
    public final void reportExposure() {
        if (templetPresenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (templetPresenter.shouldSkipExposure()) {
            return;
        }
        // 上报曝光数据
        subTemplet.setCommonType("3");
        // The book is tagged with common type "3" just above, before both loggers receive it; "1"
        // passed to trackRecommend marks an exposure, while the tap handler passes "2".
        templetPresenter.logItemExposure(templet, tabIndex, subTemplet, tabType);
        trackRecommend(templetPresenter, templet, subTemplet, "1", tabIndex, tabType);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported on every attach, so a view that is detached and attached again logs
        // again.
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter2 presenter) {
        this.templetPresenter = presenter;
    }

    public TempletPresenter2 getTempletPresenter() {
        return templetPresenter;
    }

    /**
     * Reloads the cover from the first img_url entry, as setData does; nothing happens when the
     * image view or book is missing, the list is null or empty, or the first URL is empty.
     */
    public void loadImage() {
        if (imageView == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        String coverUrl = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            coverUrl = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), imageView, coverUrl, -10);
        }
    }

    /**
     * bookDetail must be non-null. The badge is chosen in priority order: VIP, then free, then
     * limited free, else cleared; a book that is both VIP and free shows only the VIP mark.
     */
    public void setData(SubTempletInfo bookDetail, TempletInfo subTempletInfo, boolean isVip, int cardTempletId, int tabType, int tabIndex) {
        this.templet = subTempletInfo;
        this.vip = isVip;
        this.tabIndex = tabIndex;
        this.tabType = tabType;
        this.subTemplet = bookDetail;
        titleView.setText(bookDetail.title);
        authorView.setText(bookDetail.author);

        if (bookDetail.isVipBook()) {
            imageView.setMark("VIP");
        } else {
            if (bookDetail.isFreeBookOrUser()) {
                imageView.setMark("免费", "#8570FF");
            } else if (bookDetail.isLimitFree()) {
                imageView.setMark("限免", "#FF5C10");
            } else {
                imageView.setMark("");
            }
        }
        imageView.setSingBook(subTemplet.isSingBook());
        String coverUrl = "";
        if (bookDetail.img_url != null && bookDetail.img_url.size() > 0) {
            coverUrl = bookDetail.img_url.get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), imageView, coverUrl, -10);
        }
    }

    public final void setClickListener() {
        setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();
                // Taps within 500 ms of the last handled tap are dropped: handled at 1000 ms, a
                // tap at 1400 ms (difference 400) is ignored and one at 1600 ms (difference 600)
                // goes through.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    if (subTemplet != null) {
                        lastClickTime = currentTimeMillis;
                        // This branch reads templet.title, templet.action.data_id and
                        // templet.tab_id, so templet and its action must be set, and
                        // templetPresenter must be set before a tap reaches here.
                        if (vip) {
                            templetPresenter
                                    .openTempletTab(templet.title, templet.action.data_id, templet.tab_id);
                        } else {
                            trackRecommend(templetPresenter, templet, subTemplet, "2", tabIndex, tabType);
                            templetPresenter.openSubTemplet(subTemplet);
                        }
                        templetPresenter
                                .logItemClick(templet, tabIndex, subTemplet, tabType, "");
                    }
                }
                // Runs for every tap, including those dropped by the 500 ms guard.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
