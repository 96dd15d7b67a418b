/*
 * A screen that a swipe from its left edge over a third of its width closes, as back does, while
 * swipeBackEnable holds.
 */
package b1;

import android.view.MotionEvent;

public abstract class BaseSwipeActivity extends BaseActivity {

    public float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int width = getWindow().getDecorView().getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX() < width / 20f ? event.getX() : -1;
        } else if (event.getAction() == MotionEvent.ACTION_UP && downX >= 0 && swipeBackEnable
                && event.getX() - downX > width / 3f) {
            downX = -1;
            onBackPressed();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
