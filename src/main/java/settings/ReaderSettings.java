/*
 * The reader's settings, kept with the app's stored settings.
 */
package settings;

import android.content.Context;

import utils.ConfigHelper;

public class ReaderSettings {

    private static ReaderSettings instance;

    public ConfigHelper config;

    private ReaderSettings(Context context) {
        config = ConfigHelper.getInstance(context);
    }

    public static synchronized ReaderSettings getInstance(Context context) {
        if (instance == null || instance.config != ConfigHelper.getInstance(context)) {
            instance = new ReaderSettings(context);
        }
        return instance;
    }

    public boolean isNightMode() {
        return config.getBoolean("dz.reader.night.mode", false);
    }

    public void setNightMode(boolean nightMode) {
        config.putBoolean("dz.reader.night.mode", nightMode);
    }
}
