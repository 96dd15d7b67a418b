/*
 * Provides a network diagnostics screen with three rows. One checks connectivity on a background
 * thread and shows the result in a dialog. One reports whether NetworkFixer says the network is
 * fixed. One sends two sample error reports. Each network action records an "event_check_net"
 * statistics event whose "action" value is check, fix or fixError. initView must run before
 * setListener, because the listeners attach to the row views that initView looks up.
 */
package com.tormedex.activity.test;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import b1.AppContextHolder;
import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.person.PersonCommonView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;

import statistics.StatisticsManager;

import j2.ReportBuilder;

import o2.NetworkChecker;
import o2.NetworkFixer;

import java.util.HashMap;

import g2.ThreadUtils;

import n8.ToastHelper;

public class UserTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by initView from the layout. They are null until then, and setListener and onClick
     * depend on them.
     */
    public PersonCommonView check_net, try_fix, test;
    public DianZhongCommonTitle mCommonTitle;
    /**
     * Set in onDestroy and read by checkNet's UI callback, so a result that arrives after the
     * screen is gone shows no dialog.
     */
    public boolean hasDestroy = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, UserTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String getTagName() {
        return UserTestActivity.class.getName();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_test);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.commontitle);
        check_net = findViewById(R.id.check_net);
        try_fix = findViewById(R.id.try_fix);
        test = findViewById(R.id.test);
    }

    @Override
    public void setListener() {
        // The title's back button closes the screen. The Sensors click tracking runs after finish
        // on the same click.
        mCommonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        check_net.setOnClickListener(this);
        try_fix.setOnClickListener(this);
        test.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hasDestroy = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by comparing identity with the three rows. Any other view only gets the click
        // tracked.
        if (v == check_net) {
            checkNet();
        } else if (v == try_fix) {
            tryFix();
        } else if (v == test) {
            doTest();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检测连通性
     */
    private void checkNet() {
        // The dialog is cancelable so the user can close it during the check. Closing it does not
        // stop the background task, which still records the event when it ends.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCancelable(true);
        dialog.show();
        ThreadUtils.runOnBackground(new Runnable() {
            public void run() {
                NetworkChecker networkChecker = new NetworkChecker();
                final String dns = networkChecker.getDns(AppContextHolder.get());
                final boolean isConnect = networkChecker.isNetworkConnected();
                // Built on the worker thread and captured as final so the UI runnable can show it
                // later.
                final String msg = "\n网络状态：" + (isConnect ? "连通正常" : "连通异常");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("dns", dns);
                // netCode is "1" when isNetworkConnected returned true and "0" otherwise. The DNS
                // string goes with it unchanged.
                hashMap.put("netCode", isConnect ? "1" : "0");
                hashMap.put("action", "check");
                StatisticsManager.getInstance().trackEvent("event_check_net", hashMap, null);
                ThreadUtils.runOnUiThread(new Runnable() {
                    public void run() {
                        // A destroyed activity has taken the loading dialog's window with it.
                        if (hasDestroy) {
                            return;
                        }
                        dialog.dismiss();

                        MessageDialog messageDialog = new MessageDialog(getActivity());
                        messageDialog.showMessage(msg);
                    }
                });
            }
        });
    }

    /**
     * 尝试修复
     */
    private void tryFix() {
        // On success, dismissing the message dialog finishes the activity and returns the user to
        // the previous screen. The event carries the IP from NetworkFixer.
        if (NetworkFixer.isFixed()) {
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            messageDialog.showMessage("尝试修复已完成，请返回重试网络请求");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("ip", NetworkFixer.getIp());
            hashMap.put("action", "fix");
            StatisticsManager.getInstance().trackEvent("event_check_net", hashMap, null);
        } else {
            // On failure only a toast and a "fixError" event are produced, and the screen stays
            // open.
            ToastHelper.showToast("修复失败,请稍后重试");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "fixError");
            StatisticsManager.getInstance().trackEvent("event_check_net", hashMap, null);
        }
    }

    /**
     * Sends two reports of the same "recharge_error" type. The first carries a description and
     * four extended parameters, two added one by one and two from the map. The second carries no
     * extras.
     */
    private void doTest() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("key1", "value1");
        hashMap.put("key2", "value2");

        ReportBuilder
                .create("recharge_error")
                .setErrorDes("异常测试")
                .addExtendParam("extend1", "param1")
                .addExtendParam("extend2", "extends2")
                .addExtendParams(hashMap)
                .report();

        ReportBuilder
                .create("recharge_error")
                .report();
    }
}
