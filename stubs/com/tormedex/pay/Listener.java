/*
 * Stand-in for the pay SDK's result listener (com.tormedex.pay), which no registry serves: the
 * billing stand-in (app.presenter.RechargeHelper) answers through it.
 */
package com.tormedex.pay;

import java.util.Map;

public interface Listener {

    /**
     * The pay was not made; err_code names why ("a4202": the user cancelled), where known.
     */
    void onFail(Map<String, String> result);

    /**
     * The pay of amount was made.
     */
    void onSuccess(int amount, Map<String, String> result);
}
