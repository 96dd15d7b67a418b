/*
 * Stand-in for the pay SDK's mapping (com.tormedex.pay.mapping), which no registry serves. Its
 * one-tap carrier login is a sign-in service: here no carrier login is ever had.
 */
package com.tormedex.pay.mapping;

import android.content.Context;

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
}
