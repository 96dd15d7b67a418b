/*
 * Stand-in for the billing SDK (recharge and VIP purchase), which can't be had: no payment is ever
 * taken here, so every pay step answers that the order was not paid. Only a test may set paid, by
 * code among the tests.
 */
package com.dz.lib.bridge.declare.pay;

import android.app.Activity;

public class PayBridge {

    public static boolean paid = false;

    public interface PayListener {
        /**
         * paid: whether billing took the order's payment; message says why not.
         */
        void onPayResult(String orderId, boolean paid, String message);
    }

    public static void pay(Activity activity, String payWay, String orderId, int price, PayListener listener) {
        if (paid) {
            listener.onPayResult(orderId, true, "");
        } else {
            listener.onPayResult(orderId, false, "支付未完成");
        }
    }
}
