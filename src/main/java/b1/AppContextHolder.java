/*
 * Holds the application context, set once by the application class at start.
 */
package b1;

import android.content.Context;

public class AppContextHolder {

    private static Context context;

    /**
     * The id of the page the user sees; only that page reports exposures.
     */
    public static String currentPageId;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApp() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getAppName(Context context) {
        return context.getString(com.dianzhong.dxks.R.string.app_name);
    }
}
