/*
 * The pull-to-refresh container of the app's pages.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Only the XML constructor exists, so the layout is made from layout files and keeps
     * SwipeRefreshLayout's behaviour.
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
