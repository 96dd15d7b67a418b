/*
 * What the build offers for signing in: whether login is on, and whether signing in earns an award
 * (the server says so with the user's info).
 */
package a3;

import android.content.Context;

import com.dianzhong.dxks.R;

import utils.ConfigHelper;

public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The build's setting login_enabled.
     */
    public static boolean isLoginEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.login_enabled);
    }

    public boolean hasLoginAward() {
        return ConfigHelper.getInstance().getBoolean("dz.sp.login.award", false);
    }
}
