/*
 * Holds the application context, set once by the application class at start.
 */
package b1;

import settings.ReaderSettings;
import android.content.Context;

public class AppContextHolder {

    private static Context context;

    /**
     * The id of the page the user sees; only that page reports exposures.
     */
    public static String currentPageId;

    /**
     * The book the reader opened last.
     */
    public static String lastReadBookId;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Context getApp() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Which header the personal centre shows outside style1: 1 the old one, else the new one.
     */
    public static int personTopStyle;
    /**
     * "1" when the server offers the online customer service.
     */
    public static String onlineServiceFlag;
    /**
     * The server's words for what the basic (ad-free) mode leaves out.
     */
    public static String adFreeUserTip;

    public static boolean isNightMode() {
        return ReaderSettings.getInstance(context).isNightMode();
    }
}
