/*
 * The store's banner ad slot. The ad bridge serves no ad (stubs: com.dz.lib.bridge.declare.ad), so
 * each refresh leaves the slot empty and takes no room on the page.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.widget.FrameLayout;

public class BannnerStoreAdView extends FrameLayout {

    public BannnerStoreAdView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    /**
     * Asks for an ad to show: none comes, so the slot is emptied and hidden.
     */
    public void refresh() {
        removeAllViews();
        setVisibility(GONE);
    }
}
