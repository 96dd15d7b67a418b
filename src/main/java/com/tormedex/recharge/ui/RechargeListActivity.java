/*
 * The recharge screen: the balance, the amounts to choose from, the pay ways, the coupon row, the
 * notes and the pay bar. Opened from the personal centre and from an order short of balance
 * (launch). The coupon row opens RechargeCouponActivity, whose choice comes back here. The
 * retention page that the server sends loads out of sight (RechargeWlView) and shows on leaving
 * unpaid; the screen closes once the page lets it go.
 */
package com.tormedex.recharge.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.recharge.RechargeOperView;
import com.tormedex.view.recharge.RechargePayInfoView;
import com.tormedex.view.recharge.RechargePayWayItemView;
import com.tormedex.view.recharge.RechargePromptInfoView;
import com.tormedex.view.recharge.RechargeSelectMoneyView;
import com.tormedex.view.recharge.wlview.RechargeWlView;

import java.util.List;
import java.util.Map;

import app.presenter.RechargePresenter;
import app.recharge.RechargeWealAdapter;
import b1.BaseActivity;
import ui.RechargeCallback;
import v3.RechargeManager;

/**
 * Runs the recharge screen with RechargePresenter: loadData fills it through showInfo, and
 * choosing an amount, a pay way or a coupon feeds back through the RechargeCallback methods, each
 * updating the presenter's state and then the views that depend on it. The pay bar pays with the
 * amount selected at the moment. The coupon picker's result returns through onActivityResult, and
 * the back key goes through the retention page first while it is loaded and RechargeManager's
 * showFlag is set.
 */
public class RechargeListActivity extends BaseActivity implements RechargeCallback {

    /**
     * onActivityResult only takes a coupon choice returned under this request code.
     */
    public static final int REQUEST_COUPON = 1001;

    public DianZhongCommonTitle titleView;
    public TextView balanceText;
    public RechargeSelectMoneyView selectMoneyView;
    public LinearLayout payWayLayout;
    public RechargePayInfoView payInfoView;
    public RechargePromptInfoView promptInfoView;
    public RechargeOperView operView;
    public RecyclerView wealList;
    public RechargeWealAdapter wealAdapter = new RechargeWealAdapter();
    public RechargePresenter presenter;
    public Map<String, List<CouponBean>> couponMap;
    public RechargeWlView wlView;

    public static void launch(Context context) {
        Intent intent = new Intent(context, RechargeListActivity.class);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_list);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title);
        titleView.setTitle(getString(R.string.str_recharge_title));
        balanceText = findViewById(R.id.textview_balance);
        selectMoneyView = findViewById(R.id.selectMoneyView);
        payWayLayout = findViewById(R.id.layout_payway);
        payInfoView = findViewById(R.id.payInfoView);
        promptInfoView = findViewById(R.id.promptInfoView);
        operView = findViewById(R.id.operView);
        wealList = findViewById(R.id.rv_weal_detail);
        wealList.setLayoutManager(new LinearLayoutManager(this));
        wealList.setAdapter(wealAdapter);
    }

    @Override
    public void initData() {
        presenter = new RechargePresenter(this);
        selectMoneyView.setListUI(this);
        payInfoView.setListUI(this);
        payInfoView.setPresenter(presenter);
        operView.setPresenter(presenter);
        // Loading starts only after every view is wired to the presenter and this screen, so its
        // callbacks find them ready.
        presenter.loadData();
    }

    @Override
    public void setListener() {
        titleView.setLeftClickListener(v -> onBackPressed());
        operView.setRechargeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read at tap time from the amount view and may be null if none is
                // selected.
                presenter.pay(getSelectMoneyBean());
            }
        });
    }

    public void showInfo(RechargeInfo info, RechargeListBean payWay) {
        balanceText.setText(getString(R.string.str_recharge_balance, info.balance));
        showPayWays(info.payWays);
        selectMoneyView.setListBean(payWay);
        promptInfoView.setupPromptText();
        // The retention page loads out of sight, to show on leaving.
        if (RechargeManager.getInstance().showFlag && wlView == null) {
            wlView = new RechargeWlView(this);
            addContentView(wlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            wlView.setExitPage(true);
            wlView.setListener(this::finish);
            wlView.setWebviewUrl(info.retainUrl);
        }
    }

    public void showPayWays(List<RechargeListBean> payWays) {
        payWayLayout.removeAllViews();
        // The rows are rebuilt each time; each gets its index and the count.
        for (int i = 0; i < payWays.size(); i++) {
            RechargePayWayItemView item = new RechargePayWayItemView(this);
            item.setListUI(this);
            item.bindData(payWays.get(i), i, payWays.size());
            payWayLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void selectMoney(RechargeMoneyBean moneyBean) {
        selectMoneyView.selectMoney(moneyBean);
    }

    @Override
    public void referenceCouponView(RechargeMoneyBean moneyBean) {
        // presenter.selectMoney runs first: it returns the coupon map and leaves presenter.coupon
        // set, which showCoupon reads next; the pay bar's amount then comes from
        // presenter.getPayMoney.
        couponMap = presenter.selectMoney(moneyBean);
        payInfoView.setMoneyBean(moneyBean);
        showCoupon(presenter.coupon);
        payInfoView.updateCouponLayout(moneyBean, null);
        setPayInfoSaveMoney(moneyBean);
        // A super VIP amount lists its benefits below the amounts.
        wealAdapter.addItems(moneyBean.weals);
        // The benefit list shows only for a super VIP amount with at least one benefit.
        wealList.setVisibility(moneyBean.isSuperVip() && !moneyBean.weals.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void showCoupon(CouponBean coupon) {
        if (coupon != null) {
            // A chosen coupon and no coupon bind with different mode values.
            payInfoView.bindCoupon(couponMap, coupon, 3, "");
        } else {
            payInfoView.bindCoupon(couponMap, null, 2, "");
        }
    }

    @Override
    public void setPayInfoSaveMoney(RechargeMoneyBean moneyBean) {
        operView.updateMoneyInfo(presenter.getPayMoney(moneyBean), moneyBean);
    }

    @Override
    public boolean showCouponTip() {
        return true;
    }

    @Override
    public void referenceSelectPaywayView(RechargeListBean payWay) {
        // Selection is by identity: exactly the given pay way is marked, or none if it is not in
        // the list; the rows are rebuilt to show the mark.
        for (RechargeListBean way : presenter.info.payWays) {
            way.isSelected = way == payWay;
        }
        presenter.payWay = payWay;
        showPayWays(presenter.info.payWays);
    }

    @Override
    public void intentToTwoLevelPage(RechargeListBean payWay) {
        // Picking a pay way needs no further page here; it selects the way in place.
        referenceSelectPaywayView(payWay);
    }

    @Override
    public RechargeMoneyBean getSelectMoneyBean() {
        return selectMoneyView.getSelectedBean();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK && data != null) {
            RechargeMoneyBean moneyBean = getSelectMoneyBean();
            // A null coupon, from the no-coupon row, clears the coupon; the pay amount is worked
            // out again for the amount still selected.
            presenter.coupon = (CouponBean) data.getSerializableExtra(RechargeCouponActivity.EXTRA_COUPON);
            showCoupon(presenter.coupon);
            if (moneyBean != null) {
                setPayInfoSaveMoney(moneyBean);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A retention page already showing is closed; if loaded and showFlag is set it is shown
        // instead of leaving; in any other case back acts as usual.
        if (wlView != null && wlView.isWebViewVisible()) {
            wlView.closeDialog();
        } else if (wlView != null && RechargeManager.getInstance().showFlag) {
            wlView.showWebView(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getTagName() {
        return "RechargeListActivity";
    }
}
