/*
 * A vertical grid for lists that sit inside a scrolling page: it lays out all its rows and
 * leaves the scrolling to the page.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class SelfAdapterGridLayoutManager extends GridLayoutManager {

    public SelfAdapterGridLayoutManager(Context context, int spanCount, boolean reverseLayout) {
        super(context, spanCount, VERTICAL, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
