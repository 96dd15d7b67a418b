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

    public static boolean isStyle1() {
        return "style1".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle2() {
        return "style2".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle3() {
        return "style3".equals(ChannelUtils.getStyle());
    }

    public static boolean isDarkStoreStyle() {
        return "style8".equals(ChannelUtils.getStyle());
    }

    public static boolean isDarkTitleStyle() {
        return "style7".equals(ChannelUtils.getStyle());
    }

    /**
     * Whether the store's search bar takes the VIP colours; the dark styles keep their own.
     */
    public static boolean isVipBarStyleEnabled() {
        return !isDarkTitleStyle() && !isDarkStoreStyle();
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

    public static boolean isStyle10() {
        return "style10".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle20() {
        return "style20".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle15() {
        return "style15".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle16() {
        return "style16".equals(ChannelUtils.getStyle());
    }

    /**
     * The style of plain square-cornered covers, whose recommended book shows no name.
     */
    public static boolean isStyle19() {
        return "style19".equals(ChannelUtils.getStyle());
    }

    public static boolean isStyle18() {
        return "style18".equals(ChannelUtils.getStyle());
    }

    /**
     * The style6 skin gives the ranking's entry list its own background.
     */
    public static boolean needsListBackground() {
        return "style6".equals(ChannelUtils.getStyle());
    }

    /**
     * The category list of style7 is a two-column grid with uneven side padding.
     */
    public static boolean isPaddedGridStyle() {
        return "style7".equals(ChannelUtils.getStyle());
    }

    /**
     * The category grids of style11 and style12 have two columns, and of style13 one; the others
     * three.
     */
    public static boolean isTwoColumnStyleA() {
        return "style11".equals(ChannelUtils.getStyle());
    }

    public static boolean isTwoColumnStyleB() {
        return "style12".equals(ChannelUtils.getStyle());
    }

    public static boolean isSingleColumnStyle() {
        return "style13".equals(ChannelUtils.getStyle());
    }

    /**
     * The category tabs of style12 are plain: dark titles, no search button.
     */
    public static boolean isPlainTabStyle() {
        return "style12".equals(ChannelUtils.getStyle());
    }

    /**
     * The category tab strip of style11 wraps its tabs; the others fill the width.
     */
    public static boolean isWrapTabWidth() {
        return "style11".equals(ChannelUtils.getStyle());
    }
}
