/*
 * Shows one book as a small vertical card holding only a cover image with a badge and a title. The
 * constructor inflates the layout and installs the tap listener; setData stores the book, its
 * template, the VIP flag and the tab position, which reportExposure and the tap handler read
 * later. reportExposure runs each time the view is attached, and taps either open the template or
 * the single book through the TempletPresenter2 set by setTempletPresenter, logging to it and to
 * trackRecommend.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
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

public class SigleBooKViewVSmall extends LinearLayoutBook {

    public AdapterImageView imageView;

    public TextView titleView;

    public SubTempletInfo subTemplet;

    public TempletInfo templet;

    /**
     * Switches a tap between opening the whole template and opening this book; only the book path
     * calls trackRecommend.
     */
    public boolean vip;

    public int tabIndex;

    /**
     * Updated only when a tap is handled, so the 500 ms window counts from the last accepted tap.
     */
    public long lastClickTime = 0;

    public int tabType;

    public TempletPresenter2 templetPresenter;

    public SigleBooKViewVSmall(Context context) {
        this(context, null);
    }

    public SigleBooKViewVSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initData();
        // Inflation must come first, because setData uses titleView and imageView without null
        // checks.
        setClickListener();
    }

    public final void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundResource(R.drawable.com_common_item_selector);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_small, this, true);
        imageView = ((AdapterImageView) findViewById(R.id.imageview));
        titleView = ((TextView) findViewById(R.id.textview));
    }

    public final void initData() {
    }

    /**
     * Skipped when the presenter or book is missing or the presenter disables exposures; data
     * bound after attachment is not reported until the next attach.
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
        templetPresenter.logItemExposure(templet, tabIndex, subTemplet, tabType);
        // Exposure code "1"; the tap handler sends "2" for the same book and template.
        trackRecommend(templetPresenter, templet, subTemplet, "1", tabIndex, tabType);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter2 presenter) {
        this.templetPresenter = presenter;
    }

    public TempletPresenter2 getTempletPresenter() {
        return templetPresenter;
    }

    /**
     * bookDetail must be non-null. The badge follows the order VIP, free, limited free, none, so
     * only the first matching mark shows. The cover comes from the first img_url entry and is
     * loaded only when that entry is non-empty.
     */
    public void setData(SubTempletInfo bookDetail, TempletInfo subTempletInfo, boolean isVip, int cardTempletId, int tabType, int tabIndex) {
        this.templet = subTempletInfo;
        this.vip = isVip;
        this.tabIndex = tabIndex;
        this.tabType = tabType;
        this.subTemplet = bookDetail;
        titleView.setText(bookDetail.title);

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
        // subTemplet now refers to bookDetail, so this reads the same book.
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
                // With a handled tap at 2000 ms, a tap at 2300 ms (difference 300) is ignored and
                // one at 2501 ms (difference 501) is handled.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    if (subTemplet != null) {
                        lastClickTime = currentTimeMillis;
                        // Needs templet and templet.action non-null, and templetPresenter set,
                        // because none are checked here.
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
                // Called for every tap, whether or not the guard let it through.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
