/*
 * Only accepts text and a banner callback through setters that ignore their arguments, so calling
 * them has no effect.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import m2.BnCallback;

public class BnItemView extends LinearLayout {

    public BnItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String str) {
    }

    public void setBn3UI(BnCallback bn3UI) {

    }
}
