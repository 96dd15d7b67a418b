/*
 * A list layout that can be kept from scrolling, for a list shown whole inside a page that
 * scrolls.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SelfTopAdapterLinearLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled;

    public SelfTopAdapterLinearLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
