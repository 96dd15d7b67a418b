/*
 * Shows one book entry in a store section: a cover with a status badge, then title, score, intro
 * and author. The presenter constructor delegates to the two-argument constructor, which inflates
 * the layout before the presenter is assigned, so building the views never depends on it. bindData
 * stores the template, item, position and page index. reportExposure later passes these to the
 * presenter, and every attach to a window logs an exposure once they and the presenter are
 * present.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;

import app.presenter.TempletPresenter2;

/**
 * SJ17控件
 */
public class Sj17View extends RelativeLayout {
    public AdapterImageView imageView;
    public TextView titleView;
    public TextView introView;
    public TextView authorView;
    public TextView scoreView;
    public Context context;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public int position;
    public int pageIndex;
    public TempletPresenter2 presenter;

    public Sj17View(TempletPresenter2 templetPresenter2, Context context) {
        this(context, null);
        // Assigned only after this(context, null) has built the views; until it is set,
        // reportExposure returns without logging.
        this.presenter = templetPresenter2;
    }

    public Sj17View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvents();
        initData();
    }

    /**
     * Only the item is checked for null; a null item returns early and leaves the previous
     * binding, text and stored fields in place. The cover URL is read as the first element of
     * img_url, so that list must hold at least one entry.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int position, int pageIndex) {
        if (subTempletInfo == null) {
            return;
        }
        this.pageIndex = pageIndex;
        this.templetInfo = templetInfo;
        this.subTempletInfo = subTempletInfo;
        this.position = position;
        // Badges are exclusive and tested in order VIP, free, limited free; an item that is both
        // VIP and free shows only the VIP mark. The last branch sets an empty mark, so every
        // binding sets a mark even when the item has none.
        if (subTempletInfo.isVipBook()) {
            imageView.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            imageView.setMark("免费", "#8570FF");
        } else if (this.subTempletInfo.isLimitFree()) {
            imageView.setMark("限免", "#FF5C10");
        } else {
            imageView.setMark("");
        }
        imageView.setSingBook(subTempletInfo.isSingBook());

        ImageLoader.getInstance().loadImage(context, imageView, subTempletInfo.img_url.get(0));

        titleView.setText(subTempletInfo.title);
        scoreView.setText(subTempletInfo.score);
        introView.setText(subTempletInfo.desc);
        authorView.setText(subTempletInfo.author);
    }

    public final void initView() {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // 15dp is converted to pixels and used on the left, top and right; the bottom padding
        // stays 0.
        int padding = DensityUtil.dip2px(context, 15);
        setPadding(padding, padding, padding, 0);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_store_sj17, this);

        imageView = (AdapterImageView) view.findViewById(R.id.imageview);

        titleView = (TextView) view.findViewById(R.id.textview_title);
        introView = (TextView) view.findViewById(R.id.textview_intro);
        authorView = (TextView) view.findViewById(R.id.textview_author);
        scoreView = (TextView) view.findViewById(R.id.textview_score);
    }

    public final void initEvents() {
    }

    public final void initData() {
    }

    //用于绑定上报
    public final void reportExposure() {
        // All three checks must pass: a presenter, a bound item, and the presenter not asking to
        // skip; otherwise nothing is logged and no common type is set on the item.
        if (presenter == null) return;
        if (subTempletInfo == null) return;
        if (presenter.shouldSkipExposure()) return;
        subTempletInfo.setCommonType("3");
        presenter.logItemExposure(templetInfo, pageIndex, subTempletInfo, position);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view that is detached and attached again logs another
        // exposure.
        reportExposure();
    }
}
