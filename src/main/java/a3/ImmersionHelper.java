/*
 * Sets a screen's status bar through its ImmersionBar.
 */
package a3;

import com.gyf.barlibrary.ImmersionBar;

public class ImmersionHelper {

    public static void setStatusBarColor(ImmersionBar bar, int colorRes) {
        // A screen without its bar is left as it is; init() is what applies the setting, so each
        // call puts its one change on the screen at once.
        if (bar != null) {
            bar.statusBarColor(colorRes).init();
        }
    }

    public static void setStatusBarDarkFont(ImmersionBar bar, boolean darkFont) {
        if (bar != null) {
            bar.statusBarDarkFont(darkFont).init();
        }
    }
}
