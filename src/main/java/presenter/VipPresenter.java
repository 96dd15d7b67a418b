/*
 * The VIP purchase screen's presenter: loads the page's info from the server, pays the chosen
 * package through billing and, once paid, has the server grant it; opens a benefit's page.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.dzrecharge.constant.RechargeAction;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.SuperPayWayBean;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.bean.VipOpenResultBean;
import com.tormedex.bean.VipQyInfo;
import com.tormedex.pay.Listener;

import java.util.Map;

import app.presenter.RechargeHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import net.BookApi;
import ui.VipOpenUI;
import utils.ConfigHelper;

public class VipPresenter {

    public VipOpenUI ui;

    public VipPresenter(VipOpenUI ui) {
        this.ui = ui;
    }

    public void loadVipInfo() {
        // The activity is captured once and used for the request and for the message texts.
        final Activity activity = ui.getActivity();
        Observable.create(new ObservableOnSubscribe<VipOpenListBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<VipOpenListBeanInfo> emitter) throws Exception {
                // Only onNext is emitted. An exception from getVipOpenInfo becomes onError through
                // Observable.create.
                emitter.onNext(BookApi.getInstance(activity).getVipOpenInfo());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VipOpenListBeanInfo>() {
            @Override
            public void accept(VipOpenListBeanInfo info) {
                // Status "0" means success, and the agreement url is stored under
                // "dz.sp.vip.agreement.url" before the info is shown. Otherwise the server's msg
                // is shown, or the network-unusable text when publicBean is missing.
                if (info.publicBean != null && "0".equals(info.publicBean.getStatus())) {
                    ConfigHelper.getInstance(activity).putString("dz.sp.vip.agreement.url", info.agreementUrl);
                    ui.setVipOpenInfo(info);
                } else {
                    ui.showMessage(info.publicBean == null ? activity.getString(R.string.net_work_notuse) : info.publicBean.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A request that throws shows the network-unusable text.
                ui.showMessage(activity.getString(R.string.net_work_notuse));
            }
        });
    }

    /**
     * Pays the package with the pay way; refused while the agreement is not accepted. Billing
     * that did not take the pay grants nothing.
     */
    public void pay(final String packageId, String price, final SuperPayWayBean payWay, boolean agreed) {
        final Activity activity = ui.getActivity();
        // The agreement check comes first and has its own message. An empty packageId or a null
        // payWay then returns silently, so nothing reaches billing.
        if (!agreed) {
            ui.showMessage(activity.getString(R.string.str_vip_check_agreement));
            return;
        }
        if (TextUtils.isEmpty(packageId) || payWay == null) {
            return;
        }
        // The listener's callbacks decide what follows; the package id, pay way id and price are
        // handed to billing along with it.
        RechargeHelper.recharge(activity, new Listener() {
            @Override
            public void onFail(Map<String, String> result) {
                // Error code "a4202" in the result gives the user-cancel text. Any other failure,
                // or a null result, gives the generic pay-failed text.
                boolean cancelled = result != null && "a4202".equals(result.get("err_code"));
                ui.showMessage(activity.getString(cancelled ? R.string.pay_failed_usercancel : R.string.pay_failed));
            }

            @Override
            public void onSuccess(int amount, Map<String, String> result) {
                // Only a successful billing reaches openVip, with the same package and pay way;
                // amount is not used.
                openVip(packageId, payWay.id);
            }
        }, "PersonOpenVIpActivity", "", RechargeAction.RECHARGE.ordinal(), packageId, payWay.id, price, null, "");
    }

    /**
     * After the pay: the server grants the package and names its gifts.
     */
    public void openVip(final String packageId, final String payWayId) {
        // Only pay's success callback calls this in the code shown, so it runs after billing has
        // taken the pay.
        final Activity activity = ui.getActivity();
        Observable.create(new ObservableOnSubscribe<VipOpenResultBean>() {
            @Override
            public void subscribe(ObservableEmitter<VipOpenResultBean> emitter) throws Exception {
                emitter.onNext(BookApi.getInstance(activity).openVip(packageId, payWayId));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VipOpenResultBean>() {
            @Override
            public void accept(VipOpenResultBean result) {
                // On status "0", 1 is stored under "dz.sp.is.vip" and then the success view shows
                // the grant result. Any other reply shows the server's msg, or the pay-failed text
                // when publicBean is missing.
                if (result.publicBean != null && "0".equals(result.publicBean.getStatus())) {
                    ConfigHelper.getInstance(activity).putInt("dz.sp.is.vip", 1);
                    ui.showSuccess(result);
                } else {
                    ui.showMessage(result.publicBean == null ? activity.getString(R.string.pay_failed) : result.publicBean.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A request that throws shows the network-unusable text and stores no VIP flag,
                // although billing has already succeeded by this point.
                ui.showMessage(activity.getString(R.string.net_work_notuse));
            }
        });
    }

    /**
     * A benefit with an action url opens that page.
     */
    public void onQyItemClick(VipQyInfo info) {
        CenterDetailActivity.show(ui.getActivity(), info.actionUrl, info.title);
    }
}
