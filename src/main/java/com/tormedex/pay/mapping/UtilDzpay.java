/*
 * The device's wallet of dz tickets (the app's coupons, in cents), kept in the settings.
 */
package com.tormedex.pay.mapping;

import android.content.Context;

import utils.ConfigHelper;

public class UtilDzpay {

    private static final UtilDzpay INSTANCE = new UtilDzpay();

    public static UtilDzpay getDefault() {
        return INSTANCE;
    }

    /**
     * Adds the amount to the wallet; the new balance.
     */
    public synchronized int dzTicketAdd(Context context, int amount) {
        ConfigHelper config = ConfigHelper.getInstance(context);
        int balance = config.preferences.getInt("dz.sp.dz.ticket", 0) + amount;
        config.preferences.edit().putInt("dz.sp.dz.ticket", balance).apply();
        return balance;
    }
}
