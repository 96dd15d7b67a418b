/*
 * The app's stored settings and account, kept in one SharedPreferences file.
 */
package utils;

import android.text.TextUtils;
import android.content.Context;
import android.content.SharedPreferences;

import b1.AppContextHolder;

public class ConfigHelper {

    public static final String KEY_USER_ID = "dz.sp.user.id";
    public static final String KEY_USER_PHONE = "dz.sp.user.phone";

    private static ConfigHelper instance;

    public Context context;
    public SharedPreferences preferences;

    private ConfigHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("dz_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ConfigHelper(appContext);
        }
        return instance;
    }

    public static ConfigHelper getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * Records when the store tab last showed its red dot.
     */
    public void onStoreRedDotShown() {
        preferences.edit().putLong("dz.store.red.dot.time", System.currentTimeMillis()).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The reader's preferred books ("1" male, "2" female), sent with store requests; "" when
     * unset.
     */
    public String getReadPreference() {
        return getString("dz.sp.read.pref");
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public int getUserFlag() {
        return preferences.getInt("dz.sp.user.flag", 0);
    }

    public void setUserFlag(int flag) {
        preferences.edit().putInt("dz.sp.user.flag", flag).apply();
    }

    /**
     * 1 once the user has logged out.
     */
    public void setLoginStatus(int status) {
        preferences.edit().putInt("dz.sp.login.status", status).apply();
    }

    public void setUserStatus(int status) {
        preferences.edit().putInt("dz.sp.user.status", status).apply();
    }

    /**
     * Marks that the account was deleted on this device.
     */
    public void setLogoutFlag(boolean logout) {
        putBoolean("dz.sp.logout.flag", logout);
    }

    public void setLoggedOut(boolean loggedOut) {
        putBoolean("dz.sp.logged.out", loggedOut);
    }

    /**
     * Forgets the signed-in account.
     */
    public void clearUserInfo() {
        preferences.edit().remove(KEY_USER_ID).remove(KEY_USER_PHONE).apply();
    }

    public void clearAll() {
        preferences.edit().clear().apply();
    }

    public static ConfigHelper getDefault() {
        return getInstance();
    }

    /**
     * A user is logged in once a phone is bound to the account.
     */
    public boolean isLogin() {
        return !getString(KEY_USER_PHONE).isEmpty();
    }

    public boolean isVip() {
        return getInt("dz.sp.is.vip") == 1;
    }

    public boolean isMonthlyVip() {
        return getBoolean("dz.sp.is.monthly.vip", false);
    }

    /**
     * 1 male, 2 female, 0 unknown.
     */
    public int getSex() {
        return preferences.getInt("dz.sp.user.sex", 0);
    }

    public String getHeadImageUrl() {
        return getString("dz.sp.user.head.url");
    }

    public String getUserInfo() {
        return getString("dz.sp.user.info");
    }

    /**
     * Records the day the task of the key was done.
     */
    public void markDone(String key) {
        putString(key, new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
    }

    public static ConfigHelper getDefaultInstance() {
        return getInstance();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Signed in: the account has its phone bound.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getString(KEY_USER_PHONE));
    }

    public String getNickName() {
        return getString("dz.sp.nick.name");
    }

    public String getAvatarUrl() {
        return getString("dz.sp.avatar.url");
    }

    public String getLevelNo() {
        return getString("dz.sp.level.no");
    }

    public String getLevelName() {
        return getString("dz.sp.level.name");
    }

    public String getPriceAmount() {
        return getString("dz.sp.price.amount");
    }

    public String getPriceUnit() {
        return getString("dz.sp.price.unit");
    }

    public String getVoucherAmount() {
        return getString("dz.sp.voucher.amount");
    }

    public String getVoucherUnit() {
        return getString("dz.sp.voucher.unit");
    }

    /**
     * The basic mode without ads, VIP or rewards.
     */
    public boolean isAdFreeUser() {
        return getBoolean("dz.sp.ad.free", false);
    }

    /**
     * The customer service's phone or contact line.
     */
    public String getContactInfo() {
        return getString("dz.sp.contact.info");
    }

    public boolean isExchangeTipRead() {
        return getBoolean("dz.sp.exchange.tip.read", false);
    }

    public void markExchangeTipRead() {
        putBoolean("dz.sp.exchange.tip.read", true);
    }

    public boolean isSignTipRead() {
        return getBoolean("dz.sp.sign.tip.read", false);
    }

    public void markSignTipRead() {
        putBoolean("dz.sp.sign.tip.read", true);
    }

    /**
     * The VIP agreement's address, as the VIP purchase page's info last gave it.
     */
    public String getVipAgreementUrl() {
        return getString("dz.sp.vip.agreement.url");
    }
}
