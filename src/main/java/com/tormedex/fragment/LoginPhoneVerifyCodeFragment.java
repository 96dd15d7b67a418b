/*
 * Hosts a LoginPhoneNumVerifyView for entering a phone verification code and forwards lifecycle
 * and requests to it. When the ARG_IS_LOGIN argument is true the view is put into login mode and
 * the tip text has "绑定" replaced by "登录". The view is detached in onDestroyView and destroyed in
 * onDestroy.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.fragment.main.AbsFragment;
import com.tormedex.view.LoginPhoneNumVerifyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

@SensorsDataFragmentTitle(title = "LoginPhoneVerifyCodeFragment")
public class LoginPhoneVerifyCodeFragment extends AbsFragment {


    /**
     * Bundle key read in initData; a missing key counts as false, leaving the view and tip text
     * unchanged.
     */
    public static String ARG_IS_LOGIN = "is_login";
    public LoginPhoneNumVerifyView phoneNumVerifyView;
    public TextView tipsView;

    @Override
    public void setListener(View view) {

    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_login_verify, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            boolean isLogin = arguments.getBoolean(ARG_IS_LOGIN, false);
            if (isLogin) {
                phoneNumVerifyView.setLogin(true);
                String content = tipsView.getText().toString();
                // Every occurrence of the word in the text from the layout is replaced, not only
                // the first.
                tipsView.setText(content.replace("绑定", "登录"));
            }
        }
    }

    @Override
    public void initView(View view) {
        phoneNumVerifyView = (LoginPhoneNumVerifyView) view.findViewById(R.id.view_phone_num_verify);
        // Gives the view a reference back to this fragment.
        phoneNumVerifyView.setContainerFragment(this);
        tipsView = (TextView) view.findViewById(R.id.tv_show_tips);
    }


    @Override
    public String getTagName() {
        return "LoginPhoneVerifyCodeFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (phoneNumVerifyView != null) {
            phoneNumVerifyView.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        if (phoneNumVerifyView != null) {
            // Runs before super.onDestroyView so the view is detached while the fragment's view
            // still exists.
            phoneNumVerifyView.detach();
        }
        super.onDestroyView();
    }

    public void requestVerifyCode() {
        if (phoneNumVerifyView != null) {
            // Does nothing until initView has found the view; it passes the mActivity held by
            // AbsFragment.
            phoneNumVerifyView.requestVerifyCode(mActivity);
        }
    }
}
