/*
 * Section header with a title and a "change" control whose visibility follows the number of items
 * in the bound template. The constructor stores presenter and context before initView, which needs
 * both because it reads the channel code from the presenter to pick the title colour. onMeasure
 * forces the height to 48dp regardless of content. Taps go to whatever listener setClickListener
 * installs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.presenter.TempletPresenter2;

/**
 * 专业关键词 -> item title 自带换一换功能样式
 */
public class SjChangeTitleView extends RelativeLayout {
    public TextView titleView;
    public TextView changeView;
    public ImageView changeIcon;
    public Context context;
    public TempletPresenter2 presenter;

    /**
     * presenter must be non-null, because initView calls getChannelCode on it.
     */
    public SjChangeTitleView(Context context, TempletPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
        this.context = context;
        initView();
        initEvents();
        initData();
    }

    public void bindData(TempletInfo templetInfo) {
        // Whitespace is stripped from the title, and a null title shows as empty text.
        titleView.setText(removeWhitespace(templetInfo.title));
        if (TextUtils.equals(ChannelUtils.getStyle(), "style8")) {
            // setBounds is required because setCompoundDrawables draws using the drawable's
            // bounds; here they are the drawable's minimum width and height.
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_blue_dot_style8);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        } else if (TextUtils.equals(ChannelUtils.getStyle(), "style7")) {
            Drawable drawableLeft = context.getResources().getDrawable(R.drawable.shape_green_dot_style7);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            titleView.setCompoundDrawables(drawableLeft, null, null, null);
        }

        // A template without items leaves the change controls as they were. With items, 6 or fewer
        // hide them and 7 or more show them; for example 6 items hides and 7 shows. The current
        // visibility is checked first, so setChangeViewVisible runs only when the state changes.
        if (templetInfo.isContainItems()) {
            if (templetInfo.items.size() <= 6) {
                if (changeView.getVisibility() == VISIBLE) {
                    setChangeViewVisible(GONE);
                }
            } else {
                if (changeView.getVisibility() != VISIBLE) {
                    setChangeViewVisible(VISIBLE);
                }
            }
        }

    }

    public final void initView() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.view_sj_changetitle, this);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        FontUtils.applyFont(titleView);

        String mChannelCode = presenter.getChannelCode();
        // Only channel code "10" gets the first colour; an empty or different code gets the
        // second.
        if (!TextUtils.isEmpty(mChannelCode) && "10".equals(mChannelCode)) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_775522));
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.color_100_3a4a5a));
        }

        // Looked up on this view rather than on the inflated view. inflate with this as root
        // attaches the layout here and returns this, so both lookups find the same ids.
        changeView = (TextView) this.findViewById(R.id.textview_change);
        changeIcon = (ImageView) this.findViewById(R.id.imageview_change);
    }

    public final void initEvents() {
    }

    public final void initData() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with exactly 48dp, while the parent's width spec is passed
        // through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(DensityUtil.dip2px(context, 48), MeasureSpec.EXACTLY));
    }

    //用来更新显示换一换
    public void setChangeViewVisible(int visible) {
        // The icon and the text always share one visibility.
        changeIcon.setVisibility(visible);
        changeView.setVisibility(visible);
    }

    //设置View点击事件
    public void setClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    /**
     * 去除字符串中包含的空白字符（空格、回车、换行和制表符）
     *
     * @param content 源字符串
     * @return 已去除空白字符的字符串
     */

    public String removeWhitespace(String content) {
        if (content != null) {
            // \s matches spaces, tabs, carriage returns and newlines, so every whitespace
            // character is removed; for example " 猜你 喜欢\n" becomes "猜你喜欢". The pattern is compiled
            // again on each call.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            String str = m.replaceAll("");
            return str;
        }

        return "";
    }
}
