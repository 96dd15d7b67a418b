/*
 * The app's stored settings and account, kept in one SharedPreferences file.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import b1.AppContextHolder;

public class ConfigHelper {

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
}
