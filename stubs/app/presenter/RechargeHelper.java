/*
 * Billing stand-in: the pay step of the pay SDK, which no registry serves and no machine here
 * can reach. Every pay answers unpaid (onFail, no money taken), as the billing stand-in PayBridge
 * says; only a test sets PayBridge paid, by code, to take the paid branch.
 */
package app.presenter;

import com.dz.lib.bridge.declare.pay.PayBridge;

import android.content.Context;

import com.tormedex.pay.Listener;

import java.util.HashMap;
import java.util.Map;

public class RechargeHelper {

    /**
     * Whether a pay is made; false but in a test that sets it.
     */

    /**
     * Pays amount (in yuan, as text) for the order named by from, bookId and itemId, of the kind
     * action (RechargeAction's ordinal), and tells the listener the outcome.
     */
    public static void recharge(Context context, Listener listener, String from, String bookId, int action,
                                String itemId, String payWay, String amount, Map<String, String> extra, String trackId) {
        Map<String, String> result = new HashMap<>();
        if (!PayBridge.paid) {
            result.put("err_code", "");
            listener.onFail(result);
            return;
        }
        int paidAmount;
        try {
            paidAmount = amount == null ? 0 : (int) Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            paidAmount = 0;
        }
        listener.onSuccess(paidAmount, result);
    }
}
