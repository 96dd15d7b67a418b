/*
 * Facts of the device: its Android version and the sizes that layouts derive from the screen.
 */
package utils;

import com.dianzhong.dxks.R;
import b1.AppContextHolder;
import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The margin between the pages of a gallery pager: a quarter of the screen width.
     */
    public static int getPageMargin(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The phone number bound to the account on this device, "" when none.
     */
    public static String getPhoneNumber(Context context) {
        return ConfigHelper.getInstance(context).getString(ConfigHelper.KEY_USER_PHONE);
    }

    /**
     * Minutes read today, which the reader stores.
     */
    public static String getReadTimeMinutes() {
        return String.valueOf(ConfigHelper.getInstance().getInt("dz.sp.read.minutes"));
    }

    public static String getReadingTimeText() {
        return AppContextHolder.getContext().getString(R.string.str_reading_time_text, getReadTimeMinutes());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether the device is a low-memory one, where the app does no optional background work.
     */
    public static boolean isLimited(Context context) {
        return ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
