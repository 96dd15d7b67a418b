/*
 * The app's publisher, as its pages name it.
 */
package utils;

import android.content.Context;

import com.dianzhong.dxks.R;

public class AppInfoUtil {

    /**
     * Read from the app's string resources, so it follows the device's locale.
     */
    public static String getCompanyName(Context context) {
        return context.getString(R.string.str_company_name);
    }

    public static String getCompanyFullName(Context context) {
        return context.getString(R.string.str_company_full_name);
    }

    /**
     * Returns the same string as getCompanyFullName.
     */
    public static String getCompanyLongName(Context context) {
        return getCompanyFullName(context);
    }
}
