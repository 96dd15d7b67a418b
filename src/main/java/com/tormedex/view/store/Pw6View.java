/*
 * Renders a store section header that is always exactly 48 dp tall. It shows one of two title
 * treatments, and the choice is made once at construction from the presenter's store style.
 * bindData writes the same cleaned title into both title views, so either layout shows current
 * text without rebinding. The presenter must be set before initView runs, because initView reads
 * the style from it.
 */
package com.tormedex.view.store;

import utils.FontUtils;
import utils.DensityUtil;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.TempletInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.presenter.TempletPresenter2;

public class Pw6View extends RelativeLayout {

    public TextView titleView;
    public TextView vipTitleView;
    public LinearLayout vipLayout;

    public Context context;
    public TempletPresenter2 presenter;

    public Pw6View(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        initListener();
    }

    public void bindData(TempletInfo temp) {
        titleView.setText(cleanText(temp.title));
        vipTitleView.setText(cleanText(temp.title));
    }

    public final void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.view_pw6, this);
        titleView = (TextView) view.findViewById(R.id.textview_title);
        FontUtils.applyFont(titleView);
        vipLayout = (LinearLayout) view.findViewById(R.id.linearlayout_vip);
        vipTitleView = (TextView) view.findViewById(R.id.textview_viptitle);
        FontUtils.applyFont(vipTitleView);
        // The style is read only here. A style change after construction does not swap the visible
        // title until a new view is built.
        String storeStyle = presenter.getStoreTheme();
        // style "10" shows the VIP title layout instead of the plain title
        if (!TextUtils.isEmpty(storeStyle) && "10".equals(storeStyle)) {
            titleView.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replaces the parent's height spec with an exact 48 dp, converted to pixels. Width is
     * measured as the parent asks.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DensityUtil.dip2px(context, 48);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 去掉空格  /r /n等等
     */
    public String cleanText(String text) {
        if (text != null) {
            // The first alternative, \s*, always matches, even an empty run, so it covers every
            // whitespace run including tab, CR and LF. For example, "a b\nc" becomes "abc". The
            // pattern is compiled again on each call.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(text);
            String after = m.replaceAll("");
            return after;
        }
        // A null title becomes an empty string, so setText never receives null.
        return "";
    }

    public final void initData() {
    }

    public final void initListener() {
    }
}
