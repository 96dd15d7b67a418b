/*
 * The personal centre's header of style7: the default header's parts and taps.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonTopStyle7 extends PersonTopView {

    public PersonTopStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
