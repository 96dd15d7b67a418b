/*
 * A vertical list layout that can be kept from scrolling, for a list shown whole inside a page
 * that scrolls.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class SelfAdapterLinearLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled;

    public SelfAdapterLinearLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
