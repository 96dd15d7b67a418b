/*
 * Section header with a title and an optional "more" link; a tap anywhere on the view hands the
 * template's action and title to the presenter. The constructor sets padding, inflates the layout
 * and then installs the tap handler. The handler reads the template stored by bindData, so taps
 * before binding do nothing.
 */
package com.tormedex.view.store;

import utils.DensityUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.presenter.TempletPresenter2;

/**
 * 专业关键词 -> item title 自带换更多功能样式
 */
public class SjMoreTitleNewStyleView extends RelativeLayout {
    public TextView titleView;
    public TextView moreView;
    public LinearLayout moreLayout;
    public Context context;
    public TempletPresenter2 presenter;
    public TempletInfo templetInfo;
    /**
     * Time of the latest handled tap; taps within 500 ms after it are ignored.
     */
    public long lastClickTime = 0;

    public SjMoreTitleNewStyleView(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        initClickListener();
    }

    public final void initView() {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // Padding is 16dp at the top, 15dp on the left and right, and 0 at the bottom.
        int topPadding = DensityUtil.dip2px(context, 16);
        int leftRightPadding = DensityUtil.dip2px(context, 15);
        setPadding(leftRightPadding, topPadding, leftRightPadding, 0);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_title_newstyle, this);
        moreView = (TextView) view.findViewById(R.id.textview_more);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        moreLayout = (LinearLayout) view.findViewById(R.id.linearlayout_more);
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // 500ms 内的重复点击不处理
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        // presenter is called with no null check, so the presenter given to the
                        // constructor must be non-null once the view is bound. The third argument
                        // is always an empty string.
                        presenter.handleActionClick(templetInfo.action, templetInfo.title, "");
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    public final void initData() {
    }

    public void bindData(TempletInfo templetInfo) {
        this.templetInfo = templetInfo;
        titleView.setText(removeWhitespace(templetInfo.title));
        // The more link appears whenever an action exists. An empty action title leaves moreView's
        // existing text, which is either the layout default or an earlier binding's text.
        TempletActionInfo actionInfo = templetInfo.action;
        if (actionInfo != null) {
            if (!TextUtils.isEmpty(actionInfo.title)) {
                moreView.setText(templetInfo.action.title);
            }
            moreLayout.setVisibility(VISIBLE);
        } else {
            moreLayout.setVisibility(GONE);
        }
    }

    /**
     * 去除字符串中包含的空白字符（空格、回车、换行和制表符）
     *
     * @param content 源字符串
     * @return 已去除空白字符的字符串
     */
    public String removeWhitespace(String content) {
        if (content != null) {
            // A null title gives "", and otherwise every whitespace character is dropped; for
            // example "热门 推荐" becomes "热门推荐".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            String str = m.replaceAll("");
            return str;
        }

        return "";
    }

}
