/*
 * The personal centre's header of style1 and of the new-header setting: the default header's parts and taps.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonTopViewNew extends PersonTopView {

    public PersonTopViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
