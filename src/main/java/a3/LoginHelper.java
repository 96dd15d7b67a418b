/*
 * The login state of the app: the user id a signed-in user shows to pages, and the most a login
 * gives as award.
 */
package a3;

import android.content.Context;

import utils.ConfigHelper;

public class LoginHelper {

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
     * Where the login being opened was asked for, reported with its result.
     */
    public int loginFrom;

    public void setLoginFrom(int from) {
        loginFrom = from;
    }
}
