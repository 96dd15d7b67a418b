/*
 * Base of the screens whose pages colour the status bar themselves: it holds the screen's
 * ImmersionBar, starting from the screen's own colour and icons.
 */
package l8;

import com.gyf.barlibrary.ImmersionBar;

import b1.BaseActivity;

public abstract class ActivityNavigator extends BaseActivity {

    public ImmersionBar immersionBar;

    public ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this).statusBarColor(getStatusBarColor()).statusBarDarkFont(isStatusBarDarkFont());
        }
        return immersionBar;
    }
}
