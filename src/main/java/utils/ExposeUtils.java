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
        // A one-element array lets the anonymous callbacks below share and change this flag; it
        // starts false, so the first check that finds the view visible reports onShow.
        final boolean[] shown = {false};
        final Rect rect = new Rect();
        final Runnable check = new Runnable() {
            @Override
            public void run() {
                // isShown requires the view and all its ancestors to be visible, and
                // getGlobalVisibleRect returns false when no part of the view is on screen. The
                // listener hears only changes, so repeated layouts or scrolls while visible give a
                // single onShow.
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
        final ViewTreeObserver.OnGlobalLayoutListener layout = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                check.run();
            }
        };
        final ViewTreeObserver.OnScrollChangedListener scroll = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                check.run();
            }
        };
        final View.OnAttachStateChangeListener attach = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Registered on the attached window's observer, so every later layout or scroll
                // reruns check; nothing is checked until the first of these comes.
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(layout);
                observer.addOnScrollChangedListener(scroll);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ViewTreeObserver observer = v.getViewTreeObserver();
                observer.removeOnGlobalLayoutListener(layout);
                observer.removeOnScrollChangedListener(scroll);
                // Once detached, the view stops being checked, so a view last reported shown is
                // reported hidden here; one already hidden gets no second onHide.
                if (shown[0]) {
                    shown[0] = false;
                    listener.onHide();
                }
            }
        };
        // A view already in a window gets no attach callback for that attachment, so its listeners
        // are added now; otherwise onViewAttachedToWindow adds them when it attaches. Each call to
        // observe adds its own set of listeners.
        if (view.getWindowToken() != null) {
            attach.onViewAttachedToWindow(view);
        }
        view.addOnAttachStateChangeListener(attach);
    }
}
