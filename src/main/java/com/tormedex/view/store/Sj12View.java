/*
 * Shows one book as a cover, title and author, and reports exposure and clicks through the
 * presenter it receives at construction. bindData stores the templet and sub-templet together with
 * a position and an index, and fills the views. The report calls made on attach and on click read
 * those stored fields. Until bindData succeeds, both reports are skipped because subTemplet is
 * null.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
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

public class Sj12View extends LinearLayout {
    public Context context;
    /**
     * Given in the constructor and never replaced, so it is already set by the time any report
     * runs.
     */
    public TempletPresenter2 presenter;

    public AdapterImageView imageView;
    public TextView titleView;
    public TextView authorView;

    public TempletInfo templet;
    public SubTempletInfo subTemplet;
    /**
     * Taken from bindData's bookShelfDelBookIndex argument and passed as the position to both
     * reports.
     */
    public int position;
    /**
     * Taken from bindData's showBookShelfDeleteButton argument and passed as the index to both
     * reports.
     */
    public int index;

    public long lastClickTime = 0;

    /**
     * Sj12View
     *
     * @param context   context
     * @param presenter presenter
     */
    public Sj12View(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initViews();
        initExtra();
        initClickListener();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExposure();
    }

    /**
     * 上报 曝光
     */
    public final void reportExposure() {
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
        // The common type "3" is written onto the shared sub-templet just before this call, so the
        // report carries it.
        presenter.logItemExposure(templet, index, subTemplet, position);
    }

    /**
     * initClickListener
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //防止快速点击处理
                long curClickTime = System.currentTimeMillis();
                // A click counts only if more than 500 ms have passed since the last accepted
                // click and data is bound. For example, clicks at 0 ms and 300 ms give one report;
                // a third click at 900 ms gives another.
                if ((curClickTime - lastClickTime) > 500L
                        && subTemplet != null) {
                    lastClickTime = curClickTime;

                    // A templet can only be null here if bindData was never given one. In that
                    // case the click is tracked and then left early, so the presenter receives
                    // nothing.
                    if (templet == null || subTemplet == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //channel上传点击日志
                    presenter.openSubTemplet(subTemplet);

                    //上传点击
                    presenter.logItemClick(templet, index, subTemplet, position, "");
                }
                // Tracked for every click, whether accepted or not.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * init views
     */
    public final void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_sj12, this);
        imageView = view.findViewById(R.id.imageview);
        titleView = view.findViewById(R.id.textview_title);
        authorView = view.findViewById(R.id.textview_author);
    }

    /**
     * init initExtra
     */
    public final void initExtra() {

    }

    /**
     * bind data
     *
     * @param templet                   templet
     * @param subTemplet                subTemplet
     * @param bookShelfDelBookIndex     bookShelfDelBookIndex
     * @param showBookShelfDeleteButton showBookShelfDeleteButton
     */
    public void bindData(TempletInfo templet, SubTempletInfo subTemplet, int bookShelfDelBookIndex, int showBookShelfDeleteButton) {
        // A null templet or sub-templet leaves the earlier binding and the views untouched.
        if (templet == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }

        this.templet = templet;
        this.subTemplet = subTemplet;
        position = bookShelfDelBookIndex;
        index = showBookShelfDeleteButton;

        //显示标签
        titleView.setText(subTemplet.title);
        authorView.setText(subTemplet.author);

        // Mark priority is VIP, then free, then limited-free; if none applies the mark is cleared
        // with an empty string.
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

        //加载图片
        String url = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            url = subTemplet.img_url.get(0);
        }

        ImageLoader.getInstance().loadImage(context, imageView, url);
    }

}
