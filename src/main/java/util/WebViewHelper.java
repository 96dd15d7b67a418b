/*
 * Runs script in a web page from any thread: the script runs on the page's thread once the
 * activity is still there.
 */
package util;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewHelper {

    /**
     * script may start with "javascript:".
     */
    public static void evaluateJs(final Activity activity, final WebView webView, String script) {
        if (activity == null || activity.isFinishing() || webView == null || script == null) {
            return;
        }
        final String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
