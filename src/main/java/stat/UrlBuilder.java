/*
 * The url of a page as the statistics report it: without its query, which may be long and carry
 * the user's parameters.
 */
package stat;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlBuilder {

    public static String wrap(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * The given values (or none) with the page's url.
     */
    public static HashMap<String, String> buildParams(HashMap<String, String> values, String url) {
        HashMap<String, String> map = values == null ? new HashMap<String, String>() : new HashMap<>(values);
        map.put("url", wrap(url));
        return map;
    }
}
