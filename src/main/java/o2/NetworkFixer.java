/*
 * The repair state of the network: fixed once the server's address was last found answering at a
 * known IP (NetworkChecker records it), which the app may then use.
 */
package o2;

import android.text.TextUtils;

public class NetworkFixer {

    private static volatile String ip = "";

    public static boolean isFixed() {
        return !TextUtils.isEmpty(ip);
    }

    public static String getIp() {
        return ip;
    }

    /**
     * The IP at which the server answered, or "" when it did not.
     */
    public static void setIp(String answeringIp) {
        ip = answeringIp == null ? "" : answeringIp;
    }
}
