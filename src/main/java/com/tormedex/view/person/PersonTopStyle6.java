/*
 * The personal centre's header of style6: the default header's parts and taps.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonTopStyle6 extends PersonTopView {

    public PersonTopStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
