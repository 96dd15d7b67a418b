/*
 * The contact row of the personal centre: the service's phone as its content.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonCommon2View extends PersonCommonView {

    public PersonCommon2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(String text) {
        setTextViewContent(text);
    }
}
