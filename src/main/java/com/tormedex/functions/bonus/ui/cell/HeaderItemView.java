/*
 * The header cell of the share bonus list.
 */
package com.tormedex.functions.bonus.ui.cell;

import android.content.Context;
import android.widget.FrameLayout;

public class HeaderItemView extends FrameLayout {

    public HeaderItemView(Context context) {
        super(context);
    }
}
