/*
 * The build's channel settings: the style (skin) it ships with, the string app_style, unless the
 * system property dz.app.style names another.
 */
package a3;

import com.dianzhong.dxks.R;

import b1.AppContextHolder;

public class ChannelUtils {

    public static String getStyle() {
        return System.getProperty("dz.app.style", AppContextHolder.getContext().getString(R.string.app_style));
    }
}
