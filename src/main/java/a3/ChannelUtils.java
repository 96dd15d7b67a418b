/*
 * The build's channel settings: the style (skin) it ships with, the string app_style (the system
 * property dz.app.style overrides it, as dz.server.url does the server address).
 */
package a3;

import com.dianzhong.dxks.R;

import b1.AppContextHolder;

public class ChannelUtils {

    public static String getStyle() {
        return System.getProperty("dz.app.style", AppContextHolder.getContext().getString(R.string.app_style));
    }

    /**
     * The personal centre's style: the build's style.
     */
    public static String getPersonStyle() {
        return getStyle();
    }

    /**
     * The build's distribution channel, the string app_channel ("1" and "2" are the male and
     * female reading channels).
     */
    public static String getChannel() {
        return AppContextHolder.getContext().getString(R.string.app_channel);
    }
}
