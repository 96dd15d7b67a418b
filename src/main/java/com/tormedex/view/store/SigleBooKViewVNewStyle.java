/*
 * A full-width vertical cell showing one book's cover, title and author; unlike SigleBooKViewV it
 * has no tab mode, so a click always opens the book. bindBook stores the template, the book and
 * two indices. Those stored values feed reportExposure on attach and the click handler later, and
 * both paths go to the presenter's logging methods and to trackRecommend.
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

/**
 * SigleBooKViewVNewStyle
 *
 */
public class SigleBooKViewVNewStyle extends LinearLayoutBook {

    public TextView authorView;
    public TextView titleView;
    public AdapterImageView coverImage;

    public SubTempletInfo subTemplet;
    public long lastClickTime = 0L;
    public TempletInfo templet;
    public int sectionIndex;
    public TempletPresenter2 templetPresenter;
    /**
     * Set only by bindBook and passed as the last index to each logging call.
     */
    public int columnIndex;

    public TempletPresenter2 getTempletPresenter() {
        return templetPresenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    public void setTempletPresenter(TempletPresenter2 templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    /**
     * SigleBooKViewVNewStyle
     *
     * @param context context
     */
    public SigleBooKViewVNewStyle(Context context) {
        this(context, null);
    }

    /**
     * SigleBooKViewVNewStyle
     *
     * @param context context
     * @param attrs   attrs
     */
    public SigleBooKViewVNewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initView runs first because it creates the cover, title and author views that bindBook
        // writes into.
        initView();
        initExtras();
        initClickListener();

    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_newstyle, this);
        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageview);
        titleView = (TextView) rootView.findViewById(R.id.textview_title);
        authorView = (TextView) rootView.findViewById(R.id.textview_author);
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
        // Marks the bound book object itself before the exposure is logged.
        subTemplet.setCommonType("3");
        templetPresenter.logItemExposure(templet, sectionIndex, subTemplet, columnIndex);
        trackRecommend(templetPresenter, templet, subTemplet, "1", sectionIndex, columnIndex);
    }

    public final void initExtras() {
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Debounce: with the last accepted click at t=2000, a click at t=2500 is ignored
                // and one at t=2501 is handled.
                if (clickTime - lastClickTime > 500) {
                    if (subTemplet != null) {
                        lastClickTime = clickTime;
                        // Tracking comes before openSubTemplet here, and logItemClick runs last.
                        trackRecommend(templetPresenter, templet, subTemplet, "2", sectionIndex, columnIndex);
                        templetPresenter.openSubTemplet(subTemplet);
                        templetPresenter.logItemClick(templet, sectionIndex, subTemplet, columnIndex, "");

                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定书籍数据
     *
     * @param book         book
     * @param templetInfo  templetInfo
     * @param columnIndex  columnIndex
     * @param sectionIndex sectionIndex
     */
    public void bindBook(SubTempletInfo book, final TempletInfo templetInfo, int columnIndex, int sectionIndex) {

        this.templet = templetInfo;
        this.sectionIndex = sectionIndex;
        this.columnIndex = columnIndex;
        this.subTemplet = book;

        // book must be non-null, since its fields are read directly.
        titleView.setText(book.title);
        authorView.setText(book.author);

        // The first matching flag decides the mark, so VIP wins over free and limited-free.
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

        // No load is started for an empty first URL, so a reused view keeps its earlier cover.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverUrl, -10);
        }

    }

}
