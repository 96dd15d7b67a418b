/*
 * Shows a carousel of a store template's sub-items in a banner with a fixed height of 128dp.
 * `bindData` passes the items to the inflated `FocusView`. The `FocusView`'s click and item-show
 * callbacks come back here and are sent on to the presenter's click and exposure logging. In style
 * 1, swiping the carousel blends between the `ThemeManager` start and end colours, repaints this
 * background, saves the colour in `ThemeManager` and sends an event. The constructor runs
 * `initView` before `bindListeners` because the listeners attach to the `focusView` that
 * `initView` creates.
 */
package com.tormedex.view.store;

import utils.DensityUtil;
import a3.DeviceUtil;
import a3.ThemeManager;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.lib.utils.ALog;

import java.util.List;

import m2.BnCallback;

import app.presenter.TempletPresenter2;

public class Bn3View extends RelativeLayout implements BnCallback {

    /**
     * Time of the last accepted carousel click, used to drop clicks that come less than 500ms
     * after it.
     */
    public long lastClickTime = 0l;

    public Context context;
    public TempletPresenter2 presenter;

    /**
     * Index of this template on the page, set by `bindData` and passed to the banner click and
     * show logs.
     */
    public int position;
    /**
     * Number of sub-items, set by `bindData`; it is the upper bound of the colour loop during a
     * swipe and stays 0 until data is bound.
     */
    public int count;

    public FocusView focusView;

    public TempletInfo templetInfo;
    public List<SubTempletInfo> subItems;

    public Bn3View(Context context, TempletPresenter2 templetpresenter) {
        super(context);
        this.context = context;
        this.presenter = templetpresenter;
        initView();
        initData();
        bindListeners();
    }

    public String getPageType() {
        return presenter.getChannelCode();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the height is always exactly 128dp in
        // pixels, whatever the parent offers and despite the wrap-content params set in
        // `initView`.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 128), MeasureSpec.EXACTLY));
    }

    public final void updateThemeColor(int color) {
        // Sets the `ThemeManager` mode to 2 and stores the new store colour before the event is
        // sent, so receivers that read `ThemeManager` find the updated values.
        ThemeManager.getInstance(context).setMode(2);
        applyBackgroundColor(color);

        EventMessage eventMessage = new EventMessage(460001);
        ThemeManager.getInstance(context).setStoreColor(color);
        EventBusUtils.sendMessage(eventMessage);
    }

    public final void initData() {
    }

    public final void bindListeners() {
        focusView.setItemClickListener(new FocusView.ItemClickListener() {
            @Override
            public void onItemClick(SubTempletInfo mSubTempletInfo, int focuspostion) {
                long elapsedTime = System.currentTimeMillis();
                // Clicks less than 500ms after the last accepted one are ignored; the timestamp
                // moves only when a click is accepted, even if its item is null.
                if (elapsedTime - lastClickTime > 500) {
                    if (mSubTempletInfo != null) {
                        presenter.onActionClick(mSubTempletInfo.action, mSubTempletInfo.type, mSubTempletInfo.title, "轮播图");
                        if (templetInfo != null) {
                            // The carousel position reported by `FocusView` is lowered by one
                            // before it is logged.
                            presenter.logBannerClick(templetInfo, position, mSubTempletInfo, focuspostion - 1, "轮播图", templetInfo.type);
                        }
                    }
                    lastClickTime = elapsedTime;
                }
            }
        });
        // Only style 1 makes the background follow the swipe; other styles keep the fixed colour
        // chosen in `initView`.
        if (DeviceUtil.isStyle1()) {
            focusView.getAutoscrollviewpager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    ALog.f("addOnPageChangeListener:position:" + position);
                    ArgbEvaluator evaluator = new ArgbEvaluator();
                    // The loop acts only when `i` equals the page position, then stops. With count
                    // 3: position 1 blends from start colour 1 to end colour 2. Position 2 gives
                    // `startNum` 3, which is at least `count`, so it uses end colour 0. Position 0
                    // uses `count` as `startNum`, which also wraps to end colour 0.
                    for (int i = 0; i <= count; i++) {
                        if (i == position) {
                            int colorS = ThemeManager.getInstance(context).getStartColor(position);
                            int startNum = position == 0 ? count : position + 1;
                            int colorE = ThemeManager.getInstance(context).getEndColor(startNum >= count ? 0 : startNum);
                            int tempColor = (int) evaluator.evaluate(positionOffset, colorS, colorE);
                            // The shared theme colour changes only while the page is visible, so
                            // swipes on a hidden page leave it alone.
                            if (presenter != null && !presenter.shouldSkipExposure()) {
                                updateThemeColor(tempColor);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // Item-show callbacks from the carousel are handled by `reportItemShow`.
        this.focusView.setReferenceOutSideListener(new FocusView.ReferenceOutSideListener() {
            @Override
            public void onItemShow(final SubTempletInfo mSubTempletInfo, final int focuspostion) {
                reportItemShow(mSubTempletInfo, focuspostion);
            }
        });
    }


    @Override
    public boolean isVisibleToUser() {
        return !presenter.shouldSkipExposure();
    }

    public void pauseAutoScroll() {
        if (this.focusView != null) {
            this.focusView.pause();
        }
    }

    public void resumeAutoScroll() {
        if (this.focusView != null) {
            this.focusView.resume();
        }
    }

    //上报轮播项曝光
    public final void reportItemShow(SubTempletInfo mSubTempletInfo, int position) {
        // Nothing is logged without a presenter or an item, or when the presenter says exposure is
        // skipped. The `position` parameter is the carousel index, while `this.position` is the
        // template index; `templetInfo` is sent as it is, even if `bindData` has not run.
        if (presenter == null) {
            return;
        }

        if (mSubTempletInfo == null) {
            return;
        }

        if (presenter.shouldSkipExposure()) {
            return;
        }
        //暴光；
        presenter.logBannerShow(templetInfo, this.position, mSubTempletInfo, position, "轮播图", "");
    }

    public final void initView() {
        // Picks the starting background colour by style; style 1 and the fallback case use the
        // same colour.
        if (DeviceUtil.isStyle1()) {
            setBackgroundColor(getResources().getColor(R.color.color_100_475793));
        } else if (DeviceUtil.isStyle2()) {
            setBackgroundColor(getResources().getColor(R.color.color_mjpstyle2));
        } else if (DeviceUtil.isStyle3()) {
            setBackgroundColor(getResources().getColor(R.color.color_mjpstyle3));
        } else {
            setBackgroundColor(getResources().getColor(R.color.color_100_475793));
        }
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Inflating with this view as the root adds the layout to it, so `findViewById` finds the
        // `focusview` child inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_bn3, this);
        focusView = view.findViewById(R.id.focusview);
        focusView.setPresenter(presenter);
        focusView.setBn3UI(this);
    }

    /**
     * 绑定数据
     *
     * @param mTempletInfo
     */
    public void bindData(TempletInfo mTempletInfo, int mPosition) {
        // A null template is ignored and the earlier data stays. Otherwise `count` is taken from
        // the template's item list before that list is passed to `FocusView`.
        if (mTempletInfo != null) {
            templetInfo = mTempletInfo;
            subItems = mTempletInfo.items;
            position = mPosition;
            count = subItems.size();
            focusView.bindData(mTempletInfo, subItems, presenter.getChannelId());
        }
    }

    public void applyBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
