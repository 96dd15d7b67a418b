/*
 * Layout choices that follow the screen and the build's style.
 */
package a3;

import android.content.Context;
import android.view.View;

import b1.AppContextHolder;
import b1.BaseActivity;
import utils.DeviceUtils;

public class DeviceUtil {

    /**
     * Narrower than 360dp.
     */
    public static boolean isCompactScreen() {
        return AppContextHolder.getContext().getResources().getConfiguration().screenWidthDp < 360;
    }

    public static boolean isDarkStoreStyle() {
        return "style8".equals(ChannelUtils.getStyle());
    }

    public static boolean isDarkTitleStyle() {
        return "style7".equals(ChannelUtils.getStyle());
    }

    /**
     * Moves a title bar below the status bar when its screen draws under it.
     */
    public static void adaptTitleView(Context context, View titleView) {
        if (titleView != null && context instanceof BaseActivity && !((BaseActivity) context).isFitsSystemWindows()) {
            int statusBar = DeviceUtils.getStatusBarHeight(context);
            titleView.setPadding(titleView.getPaddingLeft(), titleView.getPaddingTop() + statusBar, titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }

    /**
     * The build's style 18 draws the recharge screen's rows as boxes.
     */
    public static boolean isStyle18() {
        return "style18".equals(ChannelUtils.getStyle());
    }
}
