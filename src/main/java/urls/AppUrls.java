/*
 * Calls into the page a web view shows: BASE_URL + param(function, argument) is the url that
 * calls the page's function with the argument.
 */
package urls;

public class AppUrls {

    public static final String BASE_URL = "javascript:";

    public static String param(String function, String argument) {
        return "if(window." + function + "){window." + function + "('" + argument.replace("\\", "\\\\").replace("'", "\\'") + "')}";
    }
}
