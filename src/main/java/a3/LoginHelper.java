/*
 * The state of a login in progress: which page sent the user to it.
 */
package a3;

public class LoginHelper {

    private static final LoginHelper INSTANCE = new LoginHelper();

    /**
     * The page that opened the login screen (14: the rank tab's avatar).
     */
    public int loginFrom;

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    public void setLoginFrom(int from) {
        loginFrom = from;
    }
}
