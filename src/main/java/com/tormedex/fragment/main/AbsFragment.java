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

import com.tormedex.event.EventMessage;

import b1.BaseActivity;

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
     * An event of the EventBus, for a fragment that registers itself there.
     */
    public void onEventMainThread(EventMessage eventMessage) {
    }

    /**
     * Whether the fragment logs its own page views (with getPI and getPS) instead of the host.
     */
    public boolean isCustomPv() {
        return false;
    }

    public boolean needUmengPv() {
        return true;
    }

    /**
     * The page id and the page key of the fragment's page views.
     */
    public String getPI() {
        return getTagName();
    }

    public String getPS() {
        return "";
    }
}
