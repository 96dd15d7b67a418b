/*
 * A row with an action text at its right (recharge, open VIP), which has its own tap.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.util.AttributeSet;

public class PersonCommon6View extends PersonCommonView {

    public PersonCommon6View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentText(String text) {
        setTextViewContent(text);
    }

    public void setRightClickContent(String text) {
        rightView.setText(text);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
