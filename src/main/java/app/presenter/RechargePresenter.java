/*
 * The recharge screen's work: loads the balance, pay ways, amounts, coupons and note from the
 * server; for the amount chosen, sorts the coupons into those that fit it and those that don't and
 * takes the one that saves most; pays through RechargeManager and reloads once coins were added.
 * A retention page that the server sends is left to show (RechargeManager) on leaving unpaid.
 */
package app.presenter;

import com.dianzhong.dxks.R;
import com.tormedex.bean.recharge.CouponBean;
import com.tormedex.bean.recharge.RechargeInfo;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.recharge.ui.EquityAwardActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import net.BookApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import n8.ToastHelper;
import utils.ConfigHelper;
import v3.RechargeManager;

public class RechargePresenter {

    public static final String COUPONS_USABLE = "usable";
    public static final String COUPONS_UNUSABLE = "unusable";

    public RechargeListActivity view;
    public RechargeInfo info;
    public RechargeListBean payWay;
    public CouponBean coupon;
    public CompositeDisposable disposables = new CompositeDisposable();

    public RechargePresenter(RechargeListActivity view) {
        this.view = view;
    }

    public void loadData() {
        view.showDialog();
        disposables.add(Single.fromCallable(() -> BookApi.getInstance(view).getRechargeInfo())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    view.dissMissDialog();
                    if (result.publicBean == null || !"0".equals(result.publicBean.getStatus()) || result.payWays.isEmpty()) {
                        ToastHelper.showToast(result.publicBean == null ? view.getString(R.string.string_nonetconnect) : result.publicBean.msg);
                        return;
                    }
                    info = result;
                    payWay = result.payWays.get(0);
                    for (RechargeListBean way : result.payWays) {
                        if (way.isSelected) {
                            payWay = way;
                        }
                    }
                    ConfigHelper.getInstance(view).putString("sp.dz.recharge.tip.info", result.tip);
                    RechargeManager.getInstance().setShowFlag(!result.retainUrl.isEmpty());
                    RechargeManager.getInstance().time = result.retainTime;
                    view.showInfo(result, payWay);
                }, error -> {
                    view.dissMissDialog();
                    ToastHelper.showToast(R.string.string_nonetconnect);
                }));
    }

    /**
     * The user's coupons that fit the amount and those that don't; the amount learns how many fit
     * and the most one takes off.
     */
    public Map<String, List<CouponBean>> matchCoupons(RechargeMoneyBean moneyBean) {
        List<CouponBean> usable = new ArrayList<>();
        List<CouponBean> unusable = new ArrayList<>();
        int maxPrice = 0;
        for (CouponBean item : info.coupons) {
            if (item.fits(moneyBean.recharge_num)) {
                usable.add(item);
                maxPrice = Math.max(maxPrice, item.price);
            } else {
                unusable.add(item);
            }
        }
        moneyBean.allCouponSize = usable.size();
        moneyBean.allCouponMaxPrice = maxPrice;
        moneyBean.isAllCouponsHasMatched = true;
        Map<String, List<CouponBean>> map = new HashMap<>();
        map.put(COUPONS_USABLE, usable);
        map.put(COUPONS_UNUSABLE, unusable);
        return map;
    }

    /**
     * The amount was chosen: the coupon that saves most on it is taken; a super VIP amount takes
     * none.
     */
    public Map<String, List<CouponBean>> selectMoney(RechargeMoneyBean moneyBean) {
        Map<String, List<CouponBean>> map = matchCoupons(moneyBean);
        coupon = null;
        for (CouponBean item : moneyBean.isSuperVip() ? new ArrayList<CouponBean>() : map.get(COUPONS_USABLE)) {
            if (coupon == null || item.price > coupon.price) {
                coupon = item;
            }
        }
        return map;
    }

    /**
     * What the amount costs with the coupon taken.
     */
    public double getPayMoney(RechargeMoneyBean moneyBean) {
        return moneyBean.recharge_num - (coupon != null && coupon.fits(moneyBean.recharge_num) ? coupon.price : 0);
    }

    public void pay(RechargeMoneyBean moneyBean) {
        if (moneyBean == null || payWay == null) {
            return;
        }
        view.showDialog();
        RechargeManager.getInstance().pay(view, payWay.id, moneyBean, coupon == null ? "" : coupon.id,
                (success, balance, message) -> {
                    view.dissMissDialog();
                    if (success) {
                        ToastHelper.showToast(R.string.str_recharge_success);
                        loadData();
                        // A super VIP amount gives rewards: their page follows the paid order.
                        if (moneyBean.vip == 1) {
                            EquityAwardActivity.launch(view, RechargeManager.getInstance().orderId);
                        }
                    } else {
                        ToastHelper.showToast(message);
                    }
                });
    }

    public void onDestroy() {
        disposables.dispose();
    }
}
