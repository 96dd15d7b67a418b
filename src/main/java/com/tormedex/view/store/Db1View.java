/*
 * Shows a single store row built from the first item of a template: cover with a VIP or sing mark,
 * title, description, warning, a struck-through line, an optional limited-quantity progress bar
 * and an action button. `bindData` fills the widgets and keeps the item in `subItem`. `onClick`
 * then sends button taps to the presenter's load or read action and row taps to book detail,
 * logging each one. Every attach to a window logs an exposure. After a successful load, the action
 * type changes from "5" to "4", so the next button tap reads the book instead of loading it.
 */
package com.tormedex.view.store;

import utils.FontUtils;
import utils.ImageLoader;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dianzhong.dxks.R;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import g2.UrlParamUtil;

import java.util.ArrayList;

import app.presenter.TempletPresenter2;

import n8.ToastHelper;

public class Db1View extends LinearLayout implements View.OnClickListener {

    public TextView titleText;
    public TextView wareText;
    public TextView actionText;
    public TextView delLineText;
    public TextView introText;
    public RelativeLayout maxLayout;
    public TextView maxNumText;
    public StoreProgressBar progressBar;

    public SubTempletInfo subItem;
    /**
     * Time of the last click, used to drop taps less than 500ms apart.
     */
    public long lastClickTime = 0;
    public AdapterImageView coverImage;
    public TempletPresenter2 presenter;
    public TempletInfo templetInfo;
    /**
     * Template index and index within the template, kept only to pass to the presenter's show and
     * click logs.
     */
    public int templetPosition;
    public int itemIndex;

    /**
     * The presenter is assigned after the views are built; the one-argument constructor leaves it
     * null, a case `reportExposure` checks for.
     */
    public Db1View(Context context, TempletPresenter2 mPresenter) {
        this(context);
        presenter = mPresenter;
    }

    public Db1View(Context context) {
        super(context);
        initView();
        initData();
        bindListeners();
    }

    public final void initData() {

    }

    public final void bindListeners() {
        // The button and the whole row share one listener; `onClick` tells them apart by view id.
        actionText.setOnClickListener(this);
        setOnClickListener(this);
    }

    public final void initView() {
        //设置item背景
        setBackgroundResource(R.drawable.com_common_item_selector);
        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_db1, this);


        delLineText = findViewById(R.id.textview_delline);
        progressBar = findViewById(R.id.progress_sale);
        delLineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        coverImage = findViewById(R.id.imageview);
        titleText = findViewById(R.id.textview_title);
        introText = findViewById(R.id.textview_intro);
        actionText = findViewById(R.id.textview_action);
        FontUtils.applyFont(actionText);

        maxNumText = findViewById(R.id.textview_maxnum);
        wareText = findViewById(R.id.textview_ware);
        maxLayout = findViewById(R.id.relative_max);
    }

    /**
     * 绑定数据
     *
     * @param mTempletInfo     模板
     * @param mTempletPosition 模板的位置
     * @param mItemIndex       在模板中的位置
     */
    public void bindData(TempletInfo mTempletInfo, int mTempletPosition, int mItemIndex) {
        if (mTempletInfo != null) {
            templetInfo = mTempletInfo;
            templetPosition = mTempletPosition;
            itemIndex = mItemIndex;
            // Only the first item is shown; the item list must be non-empty, or `get(0)` throws.
            SubTempletInfo subTempletInfo = mTempletInfo.items.get(0);
            if (subTempletInfo != null) {
                subItem = subTempletInfo;
                titleText.setText(subTempletInfo.title);
                introText.setText(UrlParamUtil.formatDesc(subTempletInfo.desc));
                if (subTempletInfo.isVipBook()) {
                    coverImage.setMark("VIP");
                } else {
                    coverImage.setMark("");
                }
                coverImage.setSingBook(subTempletInfo.isSingBook());
                ArrayList<String> imgList = subTempletInfo.img_url;
                if (imgList != null && imgList.size() > 0) {
                    String coverStr = subTempletInfo.img_url.get(0);
                    if (!TextUtils.isEmpty(coverStr)) {
                        ImageLoader.getInstance().loadImage(getContext(), coverImage, coverStr,
                                R.drawable.aa_default_icon);
                    }
                }
                wareText.setText(subTempletInfo.warn);
                delLineText.setText(subTempletInfo.del_line);

                // A limit of zero or less hides the quantity block and allows two description
                // lines. A positive limit shows the block and cuts the description to one line.
                if (subTempletInfo.limit <= 0) {
                    //若无限量，则更新UI
                    maxLayout.setVisibility(GONE);
                    introText.setMaxLines(2);
                } else {
                    maxNumText.setText(String.format(getContext().getString(R.string.str_limitfree_num), subTempletInfo.limit));
                    // Integer percentage of items claimed: `has_got` 30 with `limit` 120 gives
                    // 3000/120 = 25, shown as "25%"; 1 of 3 gives 33.
                    int progressBarNum = (int) (subTempletInfo.has_got * 100 / subTempletInfo.limit);
                    progressBar.setProgress(progressBarNum);
                    progressBar.setProgressStr(getContext().getString(R.string.str_store_xm_progress, progressBarNum + "%"));
                    introText.setMaxLines(1);
                    maxLayout.setVisibility(VISIBLE);
                }

                if (subTempletInfo.action != null) {
                    // Action type "0" disables the button; a null action leaves the button's
                    // enabled state and text as they were.
                    if ("0".equals(subTempletInfo.action.type)) {
                        actionText.setEnabled(false);
                    } else {
                        actionText.setEnabled(true);
                    }
                    actionText.setText(subTempletInfo.action.title);
                }
            }
        }
    }

    /**
     * 加载封面图片
     */
    public void loadCoverImage() {
        // Reloads the cover from the stored item's first image URL; it does nothing before
        // `bindData` or when that URL is empty.
        if (coverImage != null && subItem != null) {
            String coverStr = "";
            ArrayList<String> imgList = subItem.img_url;
            if (imgList != null && imgList.size() > 0) {
                coverStr = subItem.img_url.get(0);
            }
            if (!TextUtils.isEmpty(coverStr)) {
                ImageLoader.getInstance().loadImage(getContext(), coverImage, coverStr, R.drawable.aa_default_icon);
            }
        }
    }

    public void resetCoverImage() {
        if (coverImage != null) {
            // Glide's clear cancels any pending load into the view, then the loader is called with
            // a null URL and no placeholder.
            Glide.with(getContext()).clear(coverImage);
            ImageLoader.getInstance().loadImage(getContext(), coverImage, null, 0);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //上报展示事件
        reportExposure();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        long elapsedTime = System.currentTimeMillis();
        // `lastClickTime` is updated after every tap, including ignored ones, so a steady run of
        // taps less than 500ms apart keeps being dropped.
        if (elapsedTime - lastClickTime > 500) {
            if (v.getId() == R.id.textview_action) {
                if (subItem.action != null) {
                    // For type "5", a successful load redraws the progress with `has_got` + 1,
                    // because the stored count is not increased. For example, 30 of 120 becomes
                    // 31*100/120 = 25%. It then changes the type to "4" and the label, so the next
                    // tap calls `readBook`.
                    if (subItem.action.type.equals("5")) {
                        presenter.loadBook(subItem.action, subItem.id, new LoadBookListener() {
                            @Override
                            public void success(String typeStr, String idStr, PackBook packBook) {
                                if (subItem.limit > 0) {
                                    int progress = (int) ((subItem.has_got + 1) * 100 / subItem.limit);
                                    progressBar.setProgress(progress);
                                    progressBar.setProgressStr(getContext().getString(R.string.str_store_xm_progress, progress + "%"));
                                }
                                subItem.action.type = "4";
                                actionText.setText("去阅读");
                                presenter.onBookReceived(subItem);

                            }

                            @Override
                            public void fail(String typeStr, String message) {
                                // Load failures show a toast unless the reported type is "4".
                                if (!typeStr.equals("4")) {
                                    ToastHelper.showToast(message);
                                }
                            }
                        });
                        // The click is logged right after `loadBook` is called, before and
                        // whatever its result.
                        presenter.logItemClick(templetInfo, templetPosition, subItem, itemIndex, subItem.action.getCommenActionType());
                    } else if (subItem.action.type.equals("4")) {
                        presenter.readBook(subItem);
                        presenter.logItemClick(templetInfo, templetPosition, subItem, itemIndex, subItem.action.getCommenActionType());
                    }
                }
            } else {
                // A row tap opens the detail page only when the item has an id; the log reads the
                // action type from `subItem.action`, or with no action the item's own.
                if (!TextUtils.isEmpty(subItem.id)) {
                    presenter.openBook(subItem.id);
                    presenter.logItemClick(templetInfo, templetPosition, subItem, itemIndex, subItem.action != null ? subItem.action.getCommenActionType() : "");
                }
            }
        }
        lastClickTime = elapsedTime;
        // The analytics helper records every click, including taps dropped by the 500ms check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //报告商品展示
    public final void reportExposure() {
        if (presenter == null) {
            return;
        }

        if (subItem == null) {
            return;
        }

        if (presenter.shouldSkipExposure()) {
            return;
        }
        // Sets the item's common type to "3" just before the show is logged.
        subItem.setCommonType("3");
        presenter.logItemExposure(templetInfo, templetPosition, subItem, itemIndex);
    }
}
