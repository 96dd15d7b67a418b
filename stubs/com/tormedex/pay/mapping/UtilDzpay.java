/*
 * Stand-in for the pay SDK's mapping (com.tormedex.pay.mapping), which no registry serves. Its
 * one-tap carrier login is a sign-in service: here no carrier login is ever had. The device's
 * wallet of dz tickets (the app's coupons, in cents) is kept in the settings. The market apps are
 * those the device has installed.
 */
package com.tormedex.pay.mapping;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import utils.ConfigHelper;

public class UtilDzpay {

    private static final UtilDzpay DEFAULT = new UtilDzpay();

    public static UtilDzpay getDefault() {
        return DEFAULT;
    }

    /**
     * Whether the user has logged in with the carrier's one-tap login.
     */
    public boolean getHasLoginCm(Context context) {
        return false;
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

    /**
     * The packages of the installed apps that open an app's market page (market://details).
     */
    public List<String> getMarketApps(Context context) {
        List<String> markets = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!markets.contains(info.activityInfo.packageName)) {
                markets.add(info.activityInfo.packageName);
            }
        }
        return markets;
    }
}
