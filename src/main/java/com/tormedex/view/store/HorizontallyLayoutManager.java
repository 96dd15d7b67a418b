/*
 * A left-to-right row of cards inside the store's vertical list (the rank cards of phb, the books
 * of jjsj0).
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class HorizontallyLayoutManager extends LinearLayoutManager {

    public HorizontallyLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
