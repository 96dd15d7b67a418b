/*
 * Shows a rating prompt with three choices: rate in an app market, send feedback, or close.
 * initView caches the views, initData fills the reward label from config, and setListener routes
 * the three clicks to onClick. The market choice opens a market app when one is found, then a
 * pooled background task waits and asks BookApi to grant the review-task reward. The overridden
 * show displays the dialog at most once per instance, only while the host activity is alive, and
 * records an exposure each time it does.
 */
package app.dialog;

import utils.ConfigHelper;
import utils.DeviceUtils;
import utils.EventTracker;
import utils.MarketLauncher;
import g2.ThreadUtils;
import statistics.StatisticsManager;
import base.BaseDialog;
import net.BookApi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.bean.DoTaskGiveGiftBeanInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.pay.mapping.UtilDzpay;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class AppraisalDialog extends BaseDialog implements View.OnClickListener {

    public RelativeLayout goToCommentLayout;
    public TextView badCommentView;
    public TextView finishView;
    public TextView awardView;
    /**
     * Kept so the click and show handlers, and the background reward task, can reach the host
     * activity after the dialog is dismissed.
     */
    public Activity activity;

    public AppraisalDialog(Activity context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_appraisal);
        setProperty(1, 1);
        this.activity = context;
    }

    /**
     * Static accessor that the anonymous Runnable in onClick uses to fetch the activity from the
     * outer dialog.
     */
    public static Activity getActivity(AppraisalDialog appraisalDialog) {
        return appraisalDialog.activity;
    }

    @Override
    public void initView() {
        goToCommentLayout = findViewById(R.id.relative_go_to_comment);
        badCommentView = findViewById(R.id.textview_go_to_bad_comment);
        finishView = findViewById(R.id.textview_go_to_finish);
        TextView appraisalTitleView = findViewById(R.id.textview_appraisal_title);
        TextView appraisalTitleAwardView = findViewById(R.id.textview_appraisal_title_award);
        // Must run before initData, which writes into awardView.
        awardView = findViewById(R.id.textview_go_to_comment_award);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        EventTracker.onEventValue(activity, "activity_page", "evaluate_dialog_value", 1L);
        // When the config value is empty or missing, the fixed default label below is used, so the
        // label is never left blank.
        String awardValue = ConfigHelper.getInstance(getContext()).getString("dz.show.appraisal.amount");
        if (!TextUtils.isEmpty(awardValue)) {
            awardView.setText("(评五星送" + awardValue + ")");
        } else {
            awardView.setText("(评五星送88看点)");
        }
    }

    @Override
    public void setListener() {
        goToCommentLayout.setOnClickListener(this);
        badCommentView.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View paramView) {
        // A null view skips all branches, but the tracking call at the end still runs.
        if (paramView != null) {
            int i = paramView.getId();
            if (i == R.id.relative_go_to_comment) {
                EventTracker.onEvent(activity, "e102");
                List<String> marketApps = UtilDzpay.getDefault().getMarketApps(getContext());
                // With no market apps found, nothing is launched, yet the delayed reward request
                // is still scheduled.
                if (marketApps != null && marketApps.size() > 0) {
                    ALog.e("DialogAppraisal launchMarketResult:"
                            + MarketLauncher.launchMarket(getContext(), DeviceUtils.getPackageName(getContext()), marketApps));
                }
                // check the review task reward once the user has had time to rate in the market
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 25 * 1000 ms is 25 seconds. An interrupt here is caught below, so
                            // the request is then never sent.
                            Thread.sleep(25 * 1000);
                            DoTaskGiveGiftBeanInfo doTaskGiveGiftBeanInfo = BookApi.getInstance(getActivity(AppraisalDialog.this)).doTaskGiveGift("2");
                            if (doTaskGiveGiftBeanInfo != null && doTaskGiveGiftBeanInfo.publicBean != null) {
                                // Only statuses "0" and "16" log success. The tips field is logged
                                // for any non-null response.
                                if (TextUtils.equals(doTaskGiveGiftBeanInfo.publicBean.getStatus(), "0") || TextUtils.equals(doTaskGiveGiftBeanInfo.publicBean.getStatus(), "16")) {
                                    ALog.e("DialogAppraisal success");
                                }
                                ALog.e("DialogAppraisal tips:" + doTaskGiveGiftBeanInfo.tips);
                            }
                        } catch (Exception e) {
                            ALog.c(e);
                        }
                    }
                });
                // Runs right after scheduling, so the dialog closes without waiting for the reward
                // result.
                dismiss();
            } else if (i == R.id.textview_go_to_bad_comment) {
                Intent personFeedBackActivity = new Intent(getContext(), PersonFeedBackActivity.class);
                getContext().startActivity(personFeedBackActivity);
                dismiss();
                EventTracker.onEvent(activity, "e103");
            } else if (i == R.id.textview_go_to_finish) {
                EventTracker.onEvent(activity, "e104");
                dismiss();
            }
        }
        // Called for every click, including unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(paramView);
    }

    @Override
    public void show() {
        // Skips the call if the dialog is already visible, or if the activity is missing or
        // finishing, because showing a window on a finishing activity can fail.
        if (!isShowing() && activity != null && !activity.isFinishing()) {
            super.show();
            // Cleared only after a successful show, so a skipped call leaves the flag unchanged.
            ConfigHelper.getInstance(getContext()).setBoolean("dz.app.appraisal.alert", false);
            EventTracker.onEvent(activity, "e101");
            StatisticsManager.getInstance().logEvent("dialog_expo", "", "", "", "DialogAppraisal", "", null);
        }
    }
}
