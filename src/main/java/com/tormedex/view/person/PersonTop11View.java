/*
 * The personal centre's header of style11: the default header's parts and taps.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonTop11View extends PersonTopView {

    public PersonTop11View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
