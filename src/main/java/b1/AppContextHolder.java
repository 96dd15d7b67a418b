/*
 * Holds the application context, set once by the application class at start.
 */
package b1;

import android.content.Context;

public class AppContextHolder {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }
}
