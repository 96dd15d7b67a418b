/*
 * The retention offer's marker at the side of the screen: its icon and the offer's count-down
 * text. Tapping it opens the retention page again (RechargeWlView). It pulses while shown; where
 * the screen draws under the status bar it keeps below it.
 */
package com.tormedex.view.recharge.wlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class RechargeMarkOneView extends LinearLayout {

    public TextView djsText;

    public RechargeMarkOneView(Context context) {
        this(context, null);
    }

    public RechargeMarkOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recharge_mark, this);
        djsText = findViewById(R.id.tv_djs);
    }

    /**
     * haStatus: the screen draws under the status bar, so the marker moves down by its height.
     */
    public void setHaStatus(boolean haStatus) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (haStatus && id > 0 && getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).topMargin += getResources().getDimensionPixelSize(id);
        }
    }

    public void setDjsText(String text) {
        djsText.setText(text);
    }

    public void onShown() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        startAnimation(pulse);
    }

    public void onHidden() {
        clearAnimation();
    }
}
