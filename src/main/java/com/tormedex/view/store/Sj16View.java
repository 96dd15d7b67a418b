/*
 * Shows one book as a cover, title, click count, intro and up to two tag marks. bindData stores
 * the templet, the sub-templet, a position and an index, then fills the views. Attaching to the
 * window sends an exposure report using those stored values. The presenter constructor delegates
 * to the attribute constructor first, so the presenter is assigned only after the views are built.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import utils.TextHighlightUtils;
import utils.ImageLoader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;

import java.util.List;

import app.presenter.TempletPresenter2;

public class Sj16View extends RelativeLayout {
    public Context context;
    public TempletPresenter2 presenter;

    public AdapterImageView imageView;
    public TextView titleView;
    public TextView numView;
    public TextView introView;
    public TextView markView;

    public TempletInfo templet;
    public SubTempletInfo subTemplet;
    public int position;
    public int index;

    /**
     * Sj16View
     *
     * @param tempPresenter tempPresenter
     * @param context       context
     */
    public Sj16View(TempletPresenter2 tempPresenter, Context context) {
        this(context, null);
        // Runs after this(context, null) has inflated the views; during that setup presenter is
        // still null.
        this.presenter = tempPresenter;
    }


    /**
     * Sj16View
     *
     * @param context content
     * @param attrs   attrs
     */
    public Sj16View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        initExtra();
        initEvents();
    }

    /**
     * initViews
     */
    public final void initViews() {
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The 15 dp padding is converted to pixels and applied on the left, top and right, with
        // none at the bottom.
        int padding = DensityUtil.dip2px(context, 15);
        setPadding(padding, padding, padding, 0);


        View view = LayoutInflater.from(context).inflate(R.layout.view_store_sj16, this);
        imageView = view.findViewById(R.id.imageview);
        titleView = view.findViewById(R.id.textview_title);
        introView = view.findViewById(R.id.textview_intro);
        markView = view.findViewById(R.id.textview_mark);
        numView = view.findViewById(R.id.textview_num);
    }

    /**
     * initExtra
     */
    public final void initExtra() {

    }

    /**
     * initEvents
     */
    public final void initEvents() {

    }

    /**
     * 上报 曝光
     */
    public final void reportExposure() {
        // Without a presenter or bound data no exposure is sent. This covers views made through
        // the attribute constructor, which never receive a presenter.
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (presenter.shouldSkipExposure()) {
            return;
        }

        //上传曝光
        subTemplet.setCommonType("3");
        presenter.logItemExposure(templet, index, subTemplet, position);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    /**
     * bind data
     *
     * @param templet   templet
     * @param subTemplet         subTemplet
     * @param bookShelfDelBookIndex     bookShelfDelBookIndex
     * @param showBookShelfDeleteButton showBookShelfDeleteButton
     */
    public void bindData(TempletInfo templet, SubTempletInfo subTemplet, int bookShelfDelBookIndex, int showBookShelfDeleteButton) {
        // Only the sub-templet is checked; a null templet is stored as given.
        if (subTemplet == null) {
            return;
        }

        // index comes from the showBookShelfDeleteButton argument and position from
        // bookShelfDelBookIndex; both feed the exposure report.
        this.index = showBookShelfDeleteButton;
        this.templet = templet;
        this.subTemplet = subTemplet;
        this.position = bookShelfDelBookIndex;

        //显示标签
        if (subTemplet.isVipBook()) {
            imageView.setMark("VIP");
        } else if (subTemplet.isFreeBookOrUser()) {
            imageView.setMark("免费", "#8570FF");
        } else if (subTemplet.isLimitFree()) {
            imageView.setMark("限免", "#FF5C10");
        } else {
            imageView.setMark("");
        }
        imageView.setSingBook(subTemplet.isSingBook());

        // Reads the first image URL directly, so img_url must be non-null and non-empty when this
        // is called.
        ImageLoader.getInstance().loadImage(context, imageView, subTemplet.img_url.get(0));

        titleView.setText(subTemplet.title);
        numView.setText(subTemplet.clickNum);
        introView.setText(subTemplet.desc);
        //主编说
        TextHighlightUtils.highlight(introView, "\\[主编说\\]", getResources().getColor(R.color.color_100_d9a746));


        List<String> markList = subTemplet.book_marks;
        // A null mark list hides markView and returns early.
        if(markList == null) {
            markView.setVisibility(GONE);
            return;
        }
        // Only the first two marks are shown. ["A", "B", "C"] becomes "A | B", a single mark is
        // shown alone, and an empty list hides the view.
        if(markList.size() >= 2) {
            markView.setText(markList.get(0) + " | " + markList.get(1));
            markView.setVisibility(VISIBLE);
        } else if(markList.size() == 1) {
            markView.setText(markList.get(0));
            markView.setVisibility(VISIBLE);
        } else {
            markView.setVisibility(GONE);
        }

    }

}
