/*
 * The VIP purchase screen: the gift tips, the packages (the first one selected), the super-VIP
 * packages, the pay ways, the benefits with the agreement, and the price of the chosen package
 * with the pay button. Its info comes from the server through VipPresenter; the pay goes to
 * billing, and a paid package the server grants shows the success dialog with its gifts.
 */
package com.tormedex.activity.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.SuperMoneyBean;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipOpenResultBean;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.vip.NewVipOpenItemView;
import com.tormedex.view.vip.VipGiftTipTopView;
import com.tormedex.view.vip.VipOpenItemView;
import com.tormedex.view.vip.VipPayWayItemView;
import com.tormedex.view.vip.VipQyViewNewStyle;

import app.dialog.VipOpenSuccessDialog;
import b1.BaseActivity;
import n8.ToastHelper;
import presenter.VipPresenter;
import ui.VipOpenUI;
import utils.DensityUtil;

public class PersonOpenVIpActivity extends BaseActivity implements VipOpenUI, View.OnClickListener {

    public VipPresenter presenter;
    /**
     * Null until setVipOpenInfo runs, which is why onClick checks it. The isSelected flags on its
     * beans are the only record of which package and which pay way are chosen.
     */
    public VipOpenListBeanInfo info;
    public VipGiftTipTopView giftTipView;
    public LinearLayout packagesLayout;
    public LinearLayout svipPackagesLayout;
    public LinearLayout payWaysLayout;
    public VipQyViewNewStyle qyView;
    public TextView tvPayPrice;
    public VipOpenSuccessDialog successDialog;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonOpenVIpActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_open_vip);
    }

    @Override
    public void initView() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_vip_open_title));
        giftTipView = findViewById(R.id.gift_tips);
        packagesLayout = findViewById(R.id.layout_packages);
        svipPackagesLayout = findViewById(R.id.layout_svip_packages);
        payWaysLayout = findViewById(R.id.layout_payways);
        qyView = findViewById(R.id.qy_view);
        tvPayPrice = findViewById(R.id.tv_pay_price);
    }

    @Override
    public void initData() {
        presenter = new VipPresenter(this);
        // The benefits view gets the presenter before the load starts.
        qyView.setVipPresenter(presenter);
        presenter.loadVipInfo();
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    public void setVipOpenInfo(VipOpenListBeanInfo info) {
        this.info = info;
        giftTipView.setTips(info.gifts);
        // Old items are removed so a second load does not append another set. Item i is added in
        // list order, so bindPackages can later pair child i with bean i.
        packagesLayout.removeAllViews();
        for (int i = 0; i < info.vipList.size(); i++) {
            NewVipOpenItemView item = new NewVipOpenItemView(this);
            item.setVipOpenUI(this);
            // A fresh params object per item, because each call to itemParams builds a new one.
            packagesLayout.addView(item, itemParams());
        }
        svipPackagesLayout.removeAllViews();
        for (int i = 0; i < info.svipList.size(); i++) {
            VipOpenItemView item = new VipOpenItemView(this);
            item.setVipOpenUI(this);
            svipPackagesLayout.addView(item, itemParams());
        }
        payWaysLayout.removeAllViews();
        for (int i = 0; i < info.payWays.size(); i++) {
            VipPayWayItemView item = new VipPayWayItemView(this);
            item.setListUI(this);
            // Pay way views are added without the weighted params and stack at their own size.
            payWaysLayout.addView(item);
        }
        qyView.setData(info.qyList);
        // Binding happens only after every item view exists, since the bind methods fetch the
        // views by child index.
        bindPackages();
        bindPayWays();
    }

    public LinearLayout.LayoutParams itemParams() {
        // Zero width with weight 1 makes the items in a row share its width equally. With three
        // packages, each gets a third of the width, less its margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int margin = DensityUtil.dip2px(this, 4);
        // 4dp on each side puts 8dp between neighbouring packages.
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    /**
     * Binds the package views to their beans and shows the price of the selected one.
     */
    public void bindPackages() {
        // The cast needs child i to be the NewVipOpenItemView made for bean i in setVipOpenInfo.
        // The list size must therefore match the child count.
        for (int i = 0; i < info.vipList.size(); i++) {
            ((NewVipOpenItemView) packagesLayout.getChildAt(i)).bindData(info.vipList.get(i), i);
        }
        for (int i = 0; i < info.svipList.size(); i++) {
            ((VipOpenItemView) svipPackagesLayout.getChildAt(i)).bindData(info.svipList.get(i), i, false);
        }
        // With nothing selected the price is null and the price line is left empty.
        String price = selectedPrice();
        tvPayPrice.setText(price == null ? "" : getString(R.string.str_vip_pay_price, price));
    }

    public void bindPayWays() {
        for (int i = 0; i < info.payWays.size(); i++) {
            ((VipPayWayItemView) payWaysLayout.getChildAt(i)).bindData(info.payWays.get(i), 0);
        }
    }

    /**
     * The vip list is searched before the super list, so if the server's flags mark a package in
     * both, the vip one wins. Returns null when nothing is selected.
     */
    public String selectedId() {
        for (VipOpenListBeanInfo.VipOpenListBean bean : info.vipList) {
            if (bean.isSelected) {
                return bean.id;
            }
        }
        for (SuperMoneyBean bean : info.svipList) {
            if (bean.isSelected) {
                return bean.id;
            }
        }
        return null;
    }

    /**
     * Searches in the same order as selectedId, so the id and the price sent to pay always come
     * from the same bean.
     */
    public String selectedPrice() {
        for (VipOpenListBeanInfo.VipOpenListBean bean : info.vipList) {
            if (bean.isSelected) {
                return bean.price_cur;
            }
        }
        for (SuperMoneyBean bean : info.svipList) {
            if (bean.isSelected) {
                return bean.getPrice();
            }
        }
        return null;
    }

    /**
     * Returns the first flagged pay way, or null if none is flagged.
     */
    public SuperPayWayBean selectedPayWay() {
        for (SuperPayWayBean bean : info.payWays) {
            if (bean.isSelected) {
                return bean;
            }
        }
        return null;
    }

    @Override
    public void onVipItemClick(VipOpenListBeanInfo.VipOpenListBean selected) {
        for (VipOpenListBeanInfo.VipOpenListBean bean : info.vipList) {
            // The beans are compared by identity, so only the exact bean the item view passed in
            // becomes selected.
            bean.isSelected = bean == selected;
        }
        // Clearing the super packages keeps a single choice across both lists. For example,
        // tapping a vip package after a super one moves the price line to the vip price.
        for (SuperMoneyBean bean : info.svipList) {
            bean.isSelected = false;
        }
        bindPackages();
    }

    @Override
    public void setSelection(int position) {
        // Every vip package is cleared, and position indexes the super list. Position 1 selects
        // the second super package, while a position outside the list leaves nothing selected.
        for (VipOpenListBeanInfo.VipOpenListBean bean : info.vipList) {
            bean.isSelected = false;
        }
        for (int i = 0; i < info.svipList.size(); i++) {
            info.svipList.get(i).isSelected = i == position;
        }
        bindPackages();
    }

    @Override
    public void onPayWayClick(SuperPayWayBean selected) {
        for (SuperPayWayBean bean : info.payWays) {
            bean.isSelected = bean == selected;
        }
        // Only the pay ways are rebound, because package choices do not change here.
        bindPayWays();
    }

    @Override
    public VipOpenListBeanInfo getVipOpenInfo() {
        return info;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pay && info != null) {
            // The chosen id, price, pay way and the agreement state are passed as they are, null
            // values included.
            presenter.pay(selectedId(), selectedPrice(), selectedPayWay(), qyView.isAgreed());
        }
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showSuccess(VipOpenResultBean result) {
        // Each success builds a new dialog, and the field keeps the latest one.
        successDialog = new VipOpenSuccessDialog(this, result);
        successDialog.show();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getTagName() {
        return "PersonOpenVIpActivity";
    }
}
