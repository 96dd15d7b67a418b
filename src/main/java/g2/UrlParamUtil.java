/*
 * Sets a query parameter of a url; tidies a description for one block of text.
 */
package g2;

import android.text.TextUtils;

public class UrlParamUtil {

    /**
     * The description with its line breaks and runs of spaces (full-width too) as one space, and
     * none at its ends; "" for none.
     */
    public static String formatDesc(String desc) {
        return desc == null ? "" : desc.replaceAll("[\\s\u3000]+", " ").trim();
    }

    public static String appendParam(String url, String key, String value) {
        return putParam(url, key, value);
    }

    /**
     * The url with the parameter key set to value (already encoded), in place of any value it had.
     */
    public static String putParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int fragmentAt = url.indexOf('#');
        String fragment = fragmentAt < 0 ? "" : url.substring(fragmentAt);
        String base = fragmentAt < 0 ? url : url.substring(0, fragmentAt);
        int queryAt = base.indexOf('?');
        StringBuilder result = new StringBuilder(queryAt < 0 ? base : base.substring(0, queryAt));
        String separator = "?";
        if (queryAt >= 0) {
            for (String pair : base.substring(queryAt + 1).split("&")) {
                if (pair.isEmpty() || pair.equals(key) || pair.startsWith(key + "=")) {
                    continue;
                }
                result.append(separator).append(pair);
                separator = "&";
            }
        }
        return result.append(separator).append(key).append('=').append(value).append(fragment).toString();
    }
}
