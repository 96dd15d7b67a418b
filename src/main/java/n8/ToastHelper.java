/*
 * Shows short toasts from anywhere in the app.
 */
package n8;

import android.text.TextUtils;
import android.widget.Toast;

import b1.AppContextHolder;

public class ToastHelper {

    /**
     * Null or empty text shows nothing. The application context from AppContextHolder lets callers
     * without an Activity show toasts.
     */
    public static void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the string id first, then applies the same empty-text check.
     */
    public static void showToast(int textId) {
        showToast(AppContextHolder.getContext().getString(textId));
    }

    /**
     * showShort, showText and showTextRes only forward to showToast.
     */
    public static void showShort(int textId) {
        showToast(textId);
    }

    public static void showText(String text) {
        showToast(text);
    }

    public static void showTextRes(int textId) {
        showToast(textId);
    }
}
