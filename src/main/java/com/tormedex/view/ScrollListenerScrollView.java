/*
 * A scroll view that reports each scroll change to its listener.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Passes every scroll-position change of this ScrollView on to one listener.
 */
public class ScrollListenerScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(int scrollx, int scrolly, int oldscrollx, int oldscrolly);
    }

    public OnScrollListener listener;

    public ScrollListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after the ScrollView's own handling and passes the new x and y first, then the old
        // ones; nothing is sent while no listener is set.
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
