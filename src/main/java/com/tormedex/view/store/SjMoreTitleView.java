/*
 * Section header with a title, an optional "more" icon and text, and a separate VIP-styled title
 * layout. At construction the presenter's channel code decides which title is visible: channel
 * "10" shows the VIP layout and hides the plain title. bindData writes the title into both title
 * views and stores the template that the tap handler forwards to the presenter. The height is
 * fixed at 48dp.
 */
package com.tormedex.view.store;

import a3.ChannelUtils;
import utils.DensityUtil;
import utils.FontUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.presenter.TempletPresenter2;

/**
 * 专业关键词 -> item title 自带换更多功能样式
 */
public class SjMoreTitleView extends RelativeLayout {
    /**
     * Time of the last handled tap; taps within 500 ms after it are ignored and do not update it.
     */
    public long lastClickTime = 0;
    public TextView titleView;
    public TextView moreView;
    public TextView vipTitleView;
    public ImageView moreIcon;
    public LinearLayout vipLayout;
    public Context context;
    public TempletInfo templetInfo;
    public TempletPresenter2 presenter;

    /**
     * context and presenter are assigned before initView because initView reads the channel code
     * from presenter, so presenter must be non-null.
     */
    public SjMoreTitleView(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        initClickListener();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 48dp, and the parent's width spec is passed through.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48), MeasureSpec.EXACTLY));
    }

    public final void initView() {
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_sj_moretitle, this);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        FontUtils.applyFont(titleView);

        moreIcon = (ImageView) view.findViewById(R.id.imageview);
        moreView = (TextView) view.findViewById(R.id.text_more);

        vipLayout = (LinearLayout) view.findViewById(R.id.linearlayout_vip);
        vipTitleView = (TextView) view.findViewById(R.id.textview_viptitle);
        FontUtils.applyFont(vipTitleView);

        String mChannelCode = presenter.getChannelCode();
        // Any other code, including an empty one, shows the plain title instead.
        if (!TextUtils.isEmpty(mChannelCode) && "10".equals(mChannelCode)) {
            titleView.setVisibility(GONE);
            vipLayout.setVisibility(VISIBLE);
        } else {
            vipLayout.setVisibility(GONE);
            titleView.setVisibility(VISIBLE);
        }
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
                        // Nothing happens before bindData has stored a template. The third
                        // argument is always an empty string.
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

    /**
     * templetInfo must be non-null, because its title is read at once.
     */
    public void bindData(TempletInfo templetInfo, int sectionIndex, int position) {
        this.templetInfo = templetInfo;
        titleView.setText(removeWhitespace(templetInfo.title));
        vipTitleView.setText(removeWhitespace(templetInfo.title));
        // "style8" puts a blue dot and "style7" a green dot left of the plain title. Other styles
        // set no drawable, so titleView keeps whatever compound drawables it already had.
        // setBounds supplies the size that setCompoundDrawables needs.
        if (TextUtils.equals(ChannelUtils.getStyle(), "style8")) {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_blue_dot_style8);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        } else if (TextUtils.equals(ChannelUtils.getStyle(), "style7")) {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_green_dot_style7);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        }
        // Without an action both the icon and the text are hidden. With one both are shown, and an
        // empty action title keeps moreView's existing text.
        if (templetInfo.action != null) {
            moreIcon.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(templetInfo.action.title)) {
                moreView.setText(templetInfo.action.title);
            }
            moreView.setVisibility(VISIBLE);
        } else {
            moreIcon.setVisibility(GONE);
            moreView.setVisibility(GONE);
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
            // Every whitespace character is removed, so "精品\t推荐" becomes "精品推荐"; null gives "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            String str = m.replaceAll("");
            return str;
        }
        return "";
    }
}
