/*
 * The addresses of the server's own web pages.
 */
package network;

import net.BookApi;

import b1.AppContextHolder;

public class UrlConfig {

    /**
     * The page of the user's reading level and how to raise it.
     */
    public static String getLevelUrl() {
        return BookApi.getInstance(AppContextHolder.getContext()).getServerUrl() + "web/level.html";
    }
}
