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

    /**
     * The text size in sp (dz.reader.font.size), 18 where none is stored.
     */
    public int getFontSize() {
        return number("dz.reader.font.size", 18);
    }

    /**
     * The page turn: 0 none, 1 curl, 3 shift, 4 scroll, 5 slide (dz.reader.anim.style; curl where
     * none is stored).
     */
    public int getAnimStyle() {
        return number("dz.reader.anim.style", 1);
    }

    public void setAnimStyle(int animStyle) {
        config.putString("dz.reader.anim.style", String.valueOf(animStyle));
    }

    /**
     * The automatic turns' speed (dz.reader.page.scale), 1 where none is stored.
     */
    public float getPageScale() {
        return number("dz.reader.page.scale", 1);
    }

    private int number(String key, int defaultValue) {
        String value = config.getString(key);
        return value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }
}
