/*
 * A vertical store cell that shows one book's cover and title and reports it to a
 * TempletPresenter2. The owner supplies the presenter through setTempletPresenter and the data
 * through bindBook, and those fields are what reportExposure reads on attach and what the click
 * listener reads on every tap. A click opens either the book or the template's tab, depending on
 * tabMode.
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

import com.bumptech.glide.Glide;
import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

/**
 * SigleBooKViewV
 *
 */
public class SigleBooKViewV extends LinearLayoutBook {

    public TextView titleView;
    public AdapterImageView coverImage;

    /**
     * Stays null until bindBook runs; while it is null, reportExposure and loadCover return early
     * and clicks are ignored.
     */
    public SubTempletInfo subTemplet;
    public boolean tabMode;
    public long lastClickTime = 0L;
    public TempletInfo templet;
    public int sectionIndex;
    /**
     * Neither constructor sets this, so it must be given through setTempletPresenter before a
     * bound view is clicked, because the click handler calls it without a check.
     */
    public TempletPresenter2 templetPresenter;
    public int columnIndex;

    public TempletPresenter2 getTempletPresenter() {
        return templetPresenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported on every attach, so a view attached before bindBook reports nothing
        // until it is attached again.
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter2 templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    /**
     * SigleBooKViewV
     * @param context context
     */
    public SigleBooKViewV(Context context) {
        this(context, null);
    }

    /**
     * SigleBooKViewV
     * @param context context
     * @param attrs   attrs
     */
    public SigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initExtras();
        initClickListener();

    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv, this);
        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageview);
        titleView = (TextView) rootView.findViewById(R.id.textview);

    }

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
        // The type is written into the bound SubTempletInfo object itself before it is handed to
        // both logging calls.
        subTemplet.setCommonType("3");
        templetPresenter.logItemExposure(templet, sectionIndex, subTemplet, columnIndex);
        // The click path passes "2" in this slot instead of "1".
        trackRecommend(templetPresenter, templet, subTemplet, "1", sectionIndex, columnIndex);
    }

    public final void initExtras() {
    }

    /**
     * Loads the cover from the first entry of img_url; nothing is loaded when there is no view or
     * book, when the list is null or empty, or when its first entry is empty.
     */
    public void loadCover() {
        if (coverImage == null) {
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
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverUrl, -10);
        }

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                long clickTime = System.currentTimeMillis();

                // Clicks within 500 ms of the last accepted one are dropped: after a click at
                // t=1000, clicks at t=1400 or t=1500 (a gap of 500, not greater) are ignored, and
                // one at t=1501 is handled. The time is saved only when a book is bound.
                if (clickTime - lastClickTime > 500) {
                    if (subTemplet != null) {
                        lastClickTime = clickTime;

                        // Tab mode reads only the template's title, action.data_id and tab_id, so
                        // templet and templet.action must be non-null; trackRecommend is not
                        // called on this path.
                        if (tabMode) {
                            templetPresenter.openTempletTab(templet.title, templet.action.data_id, templet.tab_id);
                        } else {
                            trackRecommend(templetPresenter, templet, subTemplet, "2", sectionIndex, columnIndex);
                            templetPresenter.openSubTemplet(subTemplet);
                        }
                        templetPresenter.logItemClick(templet, sectionIndex, subTemplet, columnIndex, "");
                    }

                }
                // Runs for every click, including ones dropped by the time check or for lack of a
                // bound book.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 清除封面
     */
    public void clearCover() {
        if (coverImage == null) {
            return;
        }
        Glide.with(getContext()).clear(coverImage);
        ImageLoader.getInstance().loadImage(getContext(), coverImage, null, 0);
    }

    /**
     * 绑定书籍数据
     *
     * @param book         book
     * @param templetInfo  templetInfo
     * @param tabMode      tabMode
     * @param position     position
     * @param columnIndex  columnIndex
     * @param sectionIndex sectionIndex
     */
    public void bindBook(SubTempletInfo book, final TempletInfo templetInfo, boolean tabMode, int position, int columnIndex, int sectionIndex) {

        this.templet = templetInfo;
        this.tabMode = tabMode;
        this.sectionIndex = sectionIndex;
        this.columnIndex = columnIndex;
        this.subTemplet = book;

        titleView.setText(book.title);

        // The checks run in this order, so a book that is both VIP and free shows only the VIP
        // mark; a book with none of these flags gets an empty mark.
        if (book.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (book.isFreeBookOrUser()) {
            coverImage.setMark("免费", "#8570FF");
        } else if (book.isLimitFree()) {
            coverImage.setMark("限免", "#FF5C10");
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(subTemplet.isSingBook());

        String coverUrl = "";
        if (book.img_url != null && book.img_url.size() > 0) {
            coverUrl = book.img_url.get(0);
        }

        // With no usable URL the view shows the default cover.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverUrl, -10);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, null, -10);
        }

    }

}
