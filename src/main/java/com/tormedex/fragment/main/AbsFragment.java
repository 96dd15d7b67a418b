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
     * The page name the statistics know this fragment by.
     */
    public String getName() {
        return getTagName();
    }

    /**
     * Whether the fragment logs its own page views (with getPI and getPS) instead of the host.
     */
    public boolean isCustomPv() {
        return false;
    }

    /**
     * Whether the page draws under the status bar.
     */
    public boolean getSupportImmerse() {
        return false;
    }

    /**
     * The page's id and its parameters (JSON) in the page-view statistics.
     */
    public String getPI() {
        return getName();
    }

    public boolean needUmengPv() {
        return true;
    }

    public String getPS() {
        return "";
    }

    /**
     * A message of the event bus, for a fragment that registers with EventBusUtils.
     */
    public void onEventMainThread(EventMessage message) {
    }

    public void runOnUiThread(Runnable action) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(action);
        }
    }

    public void showMessage(int textId) {
        ToastHelper.showToast(textId);
    }
}
