/*
 * A padded, wrap-width book cell that shows cover, title and author and routes clicks to the
 * presenter's "more" screens rather than straight to the book. bindBook stores the book and its
 * indices and sets the bound flag. reportExposure runs on attach, and it logs only when the app's
 * current page id matches the presenter's page id. The click handler chooses its presenter call
 * from tabMode and bound.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

/**
 * SigleBooKViewVExactly
 *
 */
public class SigleBooKViewVExactly extends LinearLayoutBook {

    public TextView authorView;
    public TextView titleView;
    public AdapterImageView coverImage;

    public SubTempletInfo subTemplet;
    public boolean tabMode;
    public long lastClickTime = 0L;
    public TempletInfo templet;
    public int sectionIndex;
    public TempletPresenter2 templetPresenter;
    public int columnIndex;
    /**
     * Set only by bindBook and passed to openMore and openMoreWithBook as the first argument.
     */
    public int position;
    /**
     * bindBook sets this to true and nothing resets it. Because subTemplet is public, it can be
     * non-null while this is still false; the click handler's second branch covers that case.
     */
    public boolean bound = false;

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
     * SigleBooKViewVExactly
     *
     * @param context context
     */
    public SigleBooKViewVExactly(Context context) {
        this(context, null);
    }

    /**
     * SigleBooKViewVExactly
     *
     * @param context context
     * @param attrs   attrs
     */
    public SigleBooKViewVExactly(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();

        initExtras();

        initClickListener();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // An 18 dp left inset; the other three sides are zero.
        setPadding(DensityUtil.dip2px(getContext(), 18), 0, 0, 0);
        setBackgroundResource(R.drawable.com_common_item_selector);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_exactly, this);
        coverImage = (AdapterImageView) rootView.findViewById(R.id.imageview);
        titleView = (TextView) rootView.findViewById(R.id.textview);
        authorView = (TextView) rootView.findViewById(R.id.textview_author);
    }

    public final void reportExposure() {
        if (templetPresenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        // 只在当前页面时上报曝光
        if (!TextUtils.equals(String.valueOf(AppContextHolder.currentPageId), templetPresenter.getPageId())) {
            return;
        }
        // Unlike the sibling cells, this view does not set a common type on the book before
        // logging.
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

                // Same 500 ms debounce as the other cells: a gap of exactly 500 is still ignored.
                if (clickTime - lastClickTime > 500) {

                    if (subTemplet != null) {
                        lastClickTime = clickTime;
                        if (tabMode) {
                            // In tab mode the template tab is opened and then openMore is called
                            // as well, and both calls read templet without a check.
                            templetPresenter.openTempletTab(templet.title, templet.action.data_id, templet.tab_id);
                            templetPresenter.openMore(position, 1006, templet);
                        } else {
                            trackRecommend(templetPresenter, templet, subTemplet, "2", sectionIndex, columnIndex);
                            // Both branches record the book id; only the presenter call differs,
                            // with openMoreWithBook also taking the book id.
                            if (bound) {
                                templetPresenter.openMore(position, 1006, templet);
                                templetPresenter.recordBookClick(subTemplet.id);
                            } else {
                                templetPresenter.openMoreWithBook(position, 1006, templet, subTemplet.id);
                                templetPresenter.recordBookClick(subTemplet.id);
                            }
                        }
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 绑定书籍数据
     *
     */
    public void bindBook(SubTempletInfo book, final TempletInfo templetInfo, boolean tabMode, int position, int columnIndex, int sectionIndex) {
        // Set before the fields, so the click handler's bound branch is taken once any bind has
        // happened.
        bound = true;
        this.position = position;
        this.templet = templetInfo;
        this.tabMode = tabMode;
        this.sectionIndex = sectionIndex;
        this.columnIndex = columnIndex;
        this.subTemplet = book;

        titleView.setText(book.title);
        // Unlike SigleBooKViewV, this cell also fills an author line.
        authorView.setText(book.author);

        if (book.isVipBook()) {
            coverImage.setMark("VIP");
        } else if (book.isFreeBookOrUser()) {
            coverImage.setMark("免费", "#8570FF");
        } else if (book.isLimitFree()) {
            coverImage.setMark("限免", "#FF5C10");
        } else {
            coverImage.setMark("");
        }
        // This read uses the field, which was just assigned from book.
        coverImage.setSingBook(subTemplet.isSingBook());

        String coverUrl = "";
        if (book.img_url != null && book.img_url.size() > 0) {
            coverUrl = book.img_url.get(0);
        }

        // An empty or missing first URL leaves the previous cover in place.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, coverUrl, -10);
        }

    }

}
