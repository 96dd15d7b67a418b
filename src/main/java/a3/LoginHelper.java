/*
 * The login state of the app: the user id a signed-in user shows to pages, and the most a login
 * gives as award.
 */
package a3;

import android.content.Context;

import com.dianzhong.dxks.R;

import utils.ConfigHelper;

public class LoginHelper {

    /**
     * Where the last login was asked for.
     */
    public int loginFrom;

    private static final LoginHelper INSTANCE = new LoginHelper();

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The user id when logged in, else "".
     */
    public static String getUserId(Context context, boolean isLogin) {
        return isLogin ? ConfigHelper.getInstance(context).getUserId() : "";
    }

    /**
     * The award the server last named for a login, "0" when it named none.
     */
    public String getMaxAward() {
        String award = ConfigHelper.getInstance().getString("dz.sp.login.max.award");
        return award.isEmpty() ? "0" : award;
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

    public void setLoginFrom(int from) {
        loginFrom = from;
    }
}
