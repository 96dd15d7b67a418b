/*
 * The app's stored settings and account, kept in one SharedPreferences file.
 */
package utils;

import android.text.TextUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import b1.AppContextHolder;

import net.BookApi;

public class ConfigHelper {

    public static final String KEY_USER_ID = "dz.sp.user.id";
    public static final String KEY_USER_PHONE = "dz.sp.user.phone";
    /** The read-aloud voice in use. */
    public static final String KEY_SPEECH_MODEL_ID = "dz.sp.speech.model.id";
    public static final String KEY_USER_AVATAR = "dz.sp.avatar.url";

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

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Signed in with a phone (a guest has only its user id).
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getString(KEY_USER_PHONE));
    }

    public String getAvatarUrl() {
        return getString("dz.sp.avatar.url");
    }

    public String getLevelName() {
        return getString("dz.sp.level.name");
    }

    public String getLevelIcon() {
        return getString("dz.sp.user.level.icon");
    }

    /**
     * The server's page of the user's VIP.
     */
    public String getMyVipUrl() {
        return BookApi.getInstance(context).getServerUrl() + "web/vip.html";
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
     * The app stores dz.sp.is.vip as an int, 1 for VIP, as the screens read it.
     */
    public boolean isVip() {
        return getInt("dz.sp.is.vip") == 1;
    }

    /**
     * The super VIP, stored as the int dz.is.super.vip (1: super VIP) as the personal centre reads it.
     */
    public boolean isSvip() {
        return getInt("dz.is.super.vip") == 1;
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

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The same check as isLogin, under the name some callers give it.
     */
    public boolean isLoggedIn() {
        return isLogin();
    }

    public String getSelectedSpeechModelId() {
        return getString(KEY_SPEECH_MODEL_ID);
    }

    public String getNickName() {
        return getString("dz.sp.nick.name");
    }

    public String getLevelNo() {
        return getString("dz.sp.level.no");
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
     * The reader's gender from the read preference: 1 male, 2 female, 0 unset.
     */
    public int getGender() {
        String preference = getReadPreference();
        return "1".equals(preference) ? 1 : "2".equals(preference) ? 2 : 0;
    }

    /**
     * Whether the category lists leave out their topics.
     */
    public boolean isHideCategoryTopic() {
        return getBoolean("dz.sp.hide.category.topic", false);
    }

    /**
     * The extra parameter the server's config gave for store page requests; "" when none.
     */
    public String getStoreExtraParam() {
        return getString("dz.sp.store.extra.param");
    }

    /**
     * The store page the server's config names for list pages of type 6; "" when none.
     */
    public String getType6PageId() {
        return getString("dz.sp.store.type6.page.id");
    }

    /**
     * The store page the server's config names for list pages of type 11; "" when none.
     */
    public String getType11PageId() {
        return getString("dz.sp.store.type11.page.id");
    }

    /**
     * Whether the server's config closed VIP sales.
     */
    public boolean isVipClose() {
        return getBoolean("dz.sp.vip.close", false);
    }

    /**
     * Whether the server's config runs the app in its store-review mode.
     */
    public boolean isReviewMode() {
        return getBoolean("dz.sp.review.mode", false);
    }

    public boolean isBindMobile() {
        return !getString(KEY_USER_PHONE).isEmpty();
    }

    /**
     * The label of the last pay button shown on the recharge screen.
     */
    public void setRechargeButtonText(String text) {
        putString("dz.sp.recharge.button.text", text);
    }

    public String getCustomerServiceLabel() {
        String label = getString("dz.sp.service.label");
        return label.isEmpty() ? context.getString(com.dianzhong.dxks.R.string.str_service_label) : label;
    }

    public String getCustomerServiceNumber() {
        String number = getString("dz.sp.service.number");
        return number.isEmpty() ? context.getString(com.dianzhong.dxks.R.string.str_service_number) : number;
    }

    /**
     * The pages of the agreement and the privacy policy, as the server's config names them, else
     * the server's own.
     */
    public String getUserAgreementUrl() {
        String url = getString("dz.sp.user.agreement.url");
        return url.isEmpty() ? net.BookApi.getInstance(context).getServerUrl() + "web/agreement.html" : url;
    }

    public String getPrivacyPolicyUrl() {
        String url = getString("dz.sp.privacy.policy.url");
        return url.isEmpty() ? net.BookApi.getInstance(context).getServerUrl() + "web/privacy.html" : url;
    }

    /**
     * The VIP agreement's address, as the VIP purchase page's info last gave it.
     */
    public String getVipAgreementUrl() {
        return getString("dz.sp.vip.agreement.url");
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /**
     * The covers of the first-run guide's panels, as the server's config left them (JSON).
     */
    public String getGuideBookData() {
        return getString("dz.sp.guide.book.data");
    }

    /**
     * The gender chosen in the first-run guide: 1 male, 2 female, 0 none.
     */
    public int getGuideGender() {
        return getInt("dz.sp.guide.gender", 0);
    }

    public void setGuideGender(int gender) {
        putInt("dz.sp.guide.gender", gender);
    }

    public void resetGuideGender() {
        putInt("dz.sp.guide.gender", 0);
    }

    /**
     * Whether the first-run guide was passed (a choice or the skip); later starts go straight on.
     */
    public boolean isGuideSelected() {
        return getBoolean("dz.sp.guide.selected", false);
    }

    public void setGuideSelected(boolean selected) {
        putBoolean("dz.sp.guide.selected", selected);
    }

    /**
     * Whether the shelf's marketing books were fetched and stored.
     */
    public boolean isMarketingLoaded() {
        return getBoolean("dz.sp.marketing.loaded", false);
    }

    public void setMarketingLoaded(boolean loaded) {
        putBoolean("dz.sp.marketing.loaded", loaded);
    }
}
