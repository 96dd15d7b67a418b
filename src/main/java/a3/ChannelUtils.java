/*
 * The build's channel settings: the style (skin) it ships with, the string app_style.
 */
package a3;

import com.dianzhong.dxks.R;

import b1.AppContextHolder;

public class ChannelUtils {

    public static String getStyle() {
        return AppContextHolder.getContext().getString(R.string.app_style);
    }
}
