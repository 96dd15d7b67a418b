/*
 * Sets one thing of a screen's status bar at a time.
 */
package a3;

import com.gyf.barlibrary.ImmersionBar;

public class ImmersionBarUtil {

    public static void setStatusBarColor(ImmersionBar bar, int colorRes) {
        bar.statusBarColor(colorRes).init();
    }

    public static void setStatusBarDarkFont(ImmersionBar bar, boolean darkFont) {
        bar.statusBarDarkFont(darkFont).init();
    }
}
