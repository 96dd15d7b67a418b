/*
 * Shows one ranked book as a cover with a mark label and a title, with an optional rank number
 * taken from an XML attribute. The constructor inflates the layout and wires the click handler.
 * bindData then stores the templet, sub-templet, index, rank and source that the exposure and
 * click reports read later. Exposure is reported when the view is attached, and clicks are
 * debounced before being reported. setTempletPresenter must be called before a click arrives,
 * because the click path calls the presenter directly.
 */
package com.tormedex.view.store;

import utils.ImageLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.presenter.TempletPresenter2;

public class SingleRankBookView extends RelativeLayoutBook {

    /**
     * Set only through setTempletPresenter; exposure reporting is skipped while this is null.
     */
    public TempletPresenter2 presenter;
    public AdapterImageView imageView;
    public TextView titleView;

    public TempletInfo templet;
    public boolean tabMode;
    public SubTempletInfo subTemplet;
    public int index;
    public int rank;
    public TextView rankNumView;
    /**
     * Filled from the first attribute of the SingleRankBookView styleable; stays null for views
     * built in code.
     */
    public String rankText;
    /**
     * Passed to both rank reports as the source; bindData overwrites it with referenLogId.
     */
    public String source = "";
    /**
     * Time of the last accepted click in milliseconds; rejected clicks within 500 ms leave it
     * unchanged.
     */
    public long lastClickTime = 0L;

    public SingleRankBookView(Context context) {
        this(context, null);
    }

    public SingleRankBookView(Context context, AttributeSet attrs) {
        // Order matters: rankText must be read before applyRankText uses it, and initViews must
        // create rankNumView before applyRankText touches it.
        super(context, attrs);
        readAttributes(attrs);
        initViews();
        applyRankText();
        initClickListener();
    }

    /**
     * Sets templet presenter.
     *
     * @param presenter the presenter
     */

    public void setTempletPresenter(TempletPresenter2 presenter) {
        this.presenter = presenter;
    }


    /**
     * Gets templet presenter.
     *
     * @return the templet presenter
     */

    public TempletPresenter2 getTempletPresenter() {
        return presenter;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before bindData has run, subTemplet is still null, so this call reports nothing.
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
        // Exposure is also skipped while the presenter reports itself blocked.
        if (presenter.shouldSkipExposure()) {
            return;
        }

        //上传曝光日志 type=3
        subTemplet.setCommonType("3");
        presenter.reportRankExposure(templet, index, subTemplet, rank, source, "");

        //上传曝光日志
        reportBookExposure(presenter, templet, subTemplet, "1", index, rank);


    }

    /**
     * bind data
     *
     * @param subTemplet   subTemplet
     * @param templet      templet
     * @param tabMode      是否为TAB模式
     * @param direction    direction
     * @param rank         排名
     * @param index        index
     * @param referenLogId source
     */

    public void bindData(SubTempletInfo subTemplet, TempletInfo templet, boolean tabMode, int direction, int rank, int index, String referenLogId) {
        this.templet = templet;
        this.tabMode = tabMode;
        this.index = index;
        this.source = referenLogId;

        this.rank = rank;

        // subTemplet is assigned last, so reportExposure and onClick only see a bound state after
        // all the other fields are set.
        this.subTemplet = subTemplet;
        //填充数据
        titleView.setText(subTemplet.title);
        // The mark is chosen in priority order: VIP first, then free, then limited-free, otherwise
        // cleared. A book that is both VIP and free therefore shows "VIP".
        if (subTemplet.isVipBook()) {
            imageView.setMark("VIP");
        } else if (subTemplet.isFreeBookOrUser()) {
            imageView.setMark("免费", "#8570FF");
        } else if (subTemplet.isLimitFree()) {
            imageView.setMark("限免", "#FF5C10");
        } else {
            imageView.setMark("");
        }
        imageView.setSingBook(this.subTemplet.isSingBook());
        String url = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            url = subTemplet.img_url.get(0);
        }
        // With no image URL, no load is issued at all.
        if (!TextUtils.isEmpty(url)) {
            //加载图片
            ImageLoader.getInstance().loadImage(getContext(), imageView, url, -10);
        }
    }


    /**
     * 点击事件 处理
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //防止快速点击处理
                long curClickTime = System.currentTimeMillis();
                // Debounce example: a click at 1000 ms is accepted, a click at 1400 ms is ignored
                // (400 ≤ 500), and a click at 1600 ms is accepted. Clicks before bindData are
                // ignored because subTemplet is null.
                if ((curClickTime - lastClickTime) > 500L
                        && subTemplet != null) {
                    lastClickTime = curClickTime;

                    //分点击打点
                    if (tabMode) {
                        //tab上传点击日志
                        presenter.openTempletTab(templet.title, templet.action.data_id, templet.tab_id);
                    } else {
                        //打点
                        reportBookExposure(presenter, templet, subTemplet, "2", index, rank);
                        //channel上传点击日志
                        presenter.openBook(subTemplet.id);

                    }

                    //上传点击日志
                    if (templet != null) {
                        // The rank click report runs in both modes, but only when a templet was
                        // bound.
                        presenter.reportRankClick(templet, index, subTemplet, rank, source, "");
                    }
                }
                // Runs for every click, including rejected ones, because it sits outside the
                // debounce check.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initViews() {
        setBackgroundResource(R.drawable.com_common_item_selector);
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookview_rank, this);
        imageView = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview);
        rankNumView = findViewById(R.id.tv_rank_num);
    }

    public final void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, com.ishugui.R.styleable.SingleRankBookView);
            // Reads index 0 of the styleable and recycles the array at once; the array must not be
            // used after recycle.
            rankText = typedArray.getString(0);
            typedArray.recycle();
        }
    }

    public final void applyRankText() {
        // When rankText is empty, rankNumView keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(rankText)) {
            rankNumView.setVisibility(VISIBLE);
            rankNumView.setText(rankText);
        }
    }
}
