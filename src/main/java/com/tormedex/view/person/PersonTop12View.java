/*
 * The personal centre's header of style12: the default header's parts and taps.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonTop12View extends PersonTopView {

    public PersonTop12View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
