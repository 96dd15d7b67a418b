/*
 * Tells a view's listener when the view comes into sight on the screen (onShow) and when it
 * leaves it (onHide), checked at each layout and scroll of the window.
 */
package utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ExposeUtils {

    public interface OnExposeListener {
        void onShow();

        void onHide();
    }

    public static void observe(final View view, final OnExposeListener listener) {
        final boolean[] shown = {false};
        final Rect rect = new Rect();
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                boolean visible = view.isShown() && view.getGlobalVisibleRect(rect);
                if (visible != shown[0]) {
                    shown[0] = visible;
                    if (visible) {
                        listener.onShow();
                    } else {
                        listener.onHide();
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check.run();
            }
        });
        view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check.run();
            }
        });
    }
}
