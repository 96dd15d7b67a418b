/*
 * The addresses of the app's web pages on its server.
 */
package api;

import b1.AppContextHolder;
import net.BookApi;

public class UrlUtils {

    /**
     * The sign-in tasks page (the sign tab).
     */
    public static String getSignUrl() {
        return BookApi.getInstance(AppContextHolder.getContext()).getServerUrl() + "h5/sign/index.html";
    }
}
