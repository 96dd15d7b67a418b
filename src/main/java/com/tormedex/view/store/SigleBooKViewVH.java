/*
 * A full-width relative-layout cell that shows one book's cover, title, author and description.
 * bindBook fills the views and stores the book, template and two indices. reportExposure logs the
 * book when the view is attached, and a debounced click opens the book and then reports the click.
 * The presenter must be set with setTempletPresenter before either path can do anything.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

/**
 * SigleBooKViewVH
 *
 */
public class SigleBooKViewVH extends RelativeLayoutBook {

    public TextView titleView;
    public TextView descView;
    public TextView authorView;
    public AdapterImageView coverImage;

    public SubTempletInfo subTemplet;
    public long lastClickTime = 0L;
    public TempletInfo templet;
    /**
     * Set from bindBook's index argument and used as the first index in every logging call.
     */
    public int position;
    public int sectionIndex;
    public TempletPresenter2 templetPresenter;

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
     * SigleBooKViewVH
     * @param context context
     */
    public SigleBooKViewVH(Context context) {
        this(context, null);
    }

    /**
     * SigleBooKViewVH
     * @param context context
     * @param attrs   attrs
     */
    public SigleBooKViewVH(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        initExtras();
        initClickListener();

    }

    /**
     * Takes the full width and its content's height; no orientation is set because the parent is a
     * RelativeLayout.
     */
    public final void initView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Inflating with this as the root attaches the layout's children here, so the lookups
        // below find title, author and intro inside this view.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_twobookviewh_small, this);
        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageview);
        titleView = (TextView) rootView.findViewById(R.id.textview_title);
        authorView = (TextView) rootView.findViewById(R.id.textview_author);
        descView = (TextView) rootView.findViewById(R.id.textview_intro);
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
        // Written onto the bound book object before it is logged.
        subTemplet.setCommonType("3");
        // Here position and sectionIndex fill the two index slots in that order, and the click
        // path passes them the same way.
        templetPresenter.logItemExposure(templet, position, subTemplet, sectionIndex);
        reportBookExposure(templetPresenter, templet, subTemplet, "1", position, sectionIndex);
    }

    public final void initExtras() {
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                // Clicks less than or equal to 500 ms after the last accepted one are ignored; the
                // timestamp moves only when a book is bound.
                if (clickTime - lastClickTime > 500) {
                    if (subTemplet != null) {
                        lastClickTime = clickTime;
                        // The book is opened before it is tracked and logged, which is the
                        // opposite order from SigleBooKViewVNewStyle's handler.
                        templetPresenter.openSubTemplet(subTemplet);
                        reportBookExposure(templetPresenter, templet, subTemplet, "2", position, sectionIndex);
                        templetPresenter.logItemClick(templet, position, subTemplet, sectionIndex, "");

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
     * @param position     position
     * @param sectionIndex sectionIndex
     * @param index        index
     */
    public void bindBook(SubTempletInfo book, final TempletInfo templetInfo, int position, int sectionIndex, int index) {
        this.templet = templetInfo;
        // The position field receives index, and that is the value later passed as the first index
        // when logging.
        this.position = index;
        this.sectionIndex = sectionIndex;
        this.subTemplet = book;

        titleView.setText(book.title);
        // The description goes into the view looked up by the intro id.
        descView.setText(book.desc);
        authorView.setText(book.author);

        // VIP takes priority over the two free marks; a book with none of these flags gets an
        // empty mark.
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

        // Only a non-empty first image URL starts a load; otherwise the cover shows the default.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverUrl, -10);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, null, -10);
        }

    }

}
