/*
 * Shows the footer at the end of a paged list. It switches between a loading spinner with a
 * loading message and a failure message that asks the user to pull up to retry. Callers drive it
 * only through setState, and getState reports the last state applied, which is null until the
 * first call.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.view.PageView.LoadingView;
import com.tormedex.view.PageView.PageState;

/**
 * 加载更多的底部View。
 */
public class LD0View extends LinearLayout {

    /** 状态 */
    public PageState state;
    /** 进度条 */
    public LoadingView loadingView;
    /** 文本提示 */
    public TextView textView;

    /**
     * View的构造函数
     *
     * @param context context
     */
    public LD0View(Context context) {
        super(context);
        // This constructor has no attribute set, so null is passed through.
        initView(context, null);
    }

    /**
     * initView
     *
     * @param context context
     * @param attrs   attrs
     */
    public final void initView(Context context, AttributeSet attrs) {
        // The footer fills the parent's width and centres its spinner and text in one horizontal
        // row.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        //填充页面
        LayoutInflater.from(context).inflate(R.layout.page_loading_footer, this);

        //进度条
        loadingView = (LoadingView) findViewById(R.id.loadding);
        //文本提示
        textView = (TextView) findViewById(R.id.textview);
    }

    /**
     * 获取页面状态
     *
     * @return PageState
     */
    public PageState getState() {
        return state;
    }

    /**
     * 设置当前页面状态
     *
     * @param state PageState
     */
    public void setState(PageState state) {

        // Repeating the current state returns early, so the visibility and text updates run only
        // when the state changes.
        if (state == this.state) {
            return;
        }

        this.state = state;

        // footer显示
        switch (state) {
            // Failed hides the spinner but keeps the footer itself visible so the retry message
            // shows.
            case Failed:
                this.setVisibility(View.VISIBLE);
                // loadingView is checked for null before use, while textView is used directly.
                if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                }
                textView.setText("加载失败，上拉重试");
                break;

            // Every state other than Failed counts as loading, and the spinner is brought back if
            // it was gone.
            default:
                this.setVisibility(View.VISIBLE);
                if (loadingView != null && loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                textView.setText("加载中...");
                break;
        }
    }
}
