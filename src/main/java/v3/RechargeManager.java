/*
 * Runs a recharge: opens the order on the server, hands it to billing, and where billing took the
 * payment has the server add the coins. It remembers the last recharge (pay way, amount, result)
 * for the screens that follow it, and whether the retention page that the server sent with the
 * recharge data is still to show (showFlag) with its offer's time.
 */
package v3;

import android.app.Activity;

import com.dz.lib.bridge.declare.pay.PayBridge;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import net.BookApi;

import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RechargeManager {

    private static final RechargeManager INSTANCE = new RechargeManager();

    public String payType = "";
    public String itemId = "";
    public int rechargeResult = -1;
    public boolean showFlag;
    public int time;
    /** The recharge's scene, channel and entry position, as the tracking events send them. */
    public String sceneId = "";
    public String channelId = "";
    public int position;
    /** The order of the last recharge paid. */
    public String orderId = "";

    public interface RechargeListener {
        /**
         * balance: the new balance where the recharge went through, else -1 with the message.
         */
        void onRechargeResult(boolean success, int balance, String message);
    }

    public static RechargeManager getInstance() {
        return INSTANCE;
    }

    public void pay(final Activity activity, final String payWayId, final RechargeMoneyBean moneyBean, final String couponId,
                    final RechargeListener listener) {
        payType = payWayId;
        itemId = moneyBean.id;
        Single.fromCallable(() -> {
            JSONObject reply = BookApi.getInstance(activity).createRechargeOrder(payWayId, moneyBean.id, couponId);
            return reply;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
            JSONObject pub = reply.optJSONObject("pub");
            if (pub == null || !"0".equals(pub.optString("status"))) {
                finish(listener, false, -1, pub == null ? "" : pub.optString("msg"));
                return;
            }
            JSONObject order = reply.getJSONObject("pri");
            PayBridge.pay(activity, payWayId, order.getString("orderId"), order.getInt("price"),
                    (orderId, paid, message) -> {
                        if (paid) {
                            RechargeManager.this.orderId = orderId;
                            confirm(activity, orderId, listener);
                        } else {
                            finish(listener, false, -1, message);
                        }
                    });
        }, error -> finish(listener, false, -1, "网络连接失败"));
    }

    private void confirm(Activity activity, String orderId, RechargeListener listener) {
        Single.fromCallable(() -> BookApi.getInstance(activity).confirmRechargeOrder(orderId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(reply -> {
                    JSONObject pub = reply.optJSONObject("pub");
                    if (pub != null && "0".equals(pub.optString("status"))) {
                        finish(listener, true, reply.getJSONObject("pri").optInt("balance"), "");
                    } else {
                        finish(listener, false, -1, pub == null ? "" : pub.optString("msg"));
                    }
                }, error -> finish(listener, false, -1, "网络连接失败"));
    }

    private void finish(RechargeListener listener, boolean success, int balance, String message) {
        setRechargeResult(success ? 1 : 0);
        listener.onRechargeResult(success, balance, message);
    }

    public String getPayType() {
        return payType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setRechargeResult(int result) {
        rechargeResult = result;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getPosition() {
        return position;
    }

    public int getTime() {
        return time;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * Forgets the last recharge's pay way and amount.
     */
    public void clearRecharge() {
        payType = "";
        itemId = "";
    }

    /**
     * The retention is over: its page is not to show again and its time is spent.
     */
    public void reset() {
        showFlag = false;
        time = 0;
    }
}
