/*
 * Base of the app's fragments: inflate makes the view, then initView finds its parts, initData
 * fills them and setListener binds them, in that order.
 */
package com.tormedex.fragment.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.BaseActivity;
import n8.ToastHelper;

public abstract class AbsFragment extends Fragment {

    public BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, savedInstanceState);
        initView(view);
        initData(view);
        setListener(view);
        return view;
    }

    public abstract View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void initData(View view);

    public abstract void setListener(View view);

    public abstract String getTagName();

    /**
     * The fragment's title bar, if it has one.
     */
    public View getTitleView() {
        return null;
    }

    /**
     * The page's id in analytics: its tag name unless the page names its content.
     */
    public String getPI() {
        return getTagName();
    }

    public void showMessage(int textId) {
        ToastHelper.showToast(textId);
    }
}
