/*
 * Page turn without animation: touch down asks the container for the neighbouring page and records
 * the result in state, and release or a swipe finishes at once through finishSwipe. finishSwipe
 * moves to that page, undoes a reversed drag, or tells the listener the book has no more pages.
 * drawPage shows only the current bitmap.
 */
package page.curl;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.reader.select.ReaderView;

public class NoneAnimation extends PageAnimation {

    public int minTouchX, maxTouchX;

    public NoneAnimation(ReaderView view) {
        super(view);
        mode = MODE_NONE;
        prepareTurn();
        view.getRenderManager().setEnabled(false);
    }

    @Override
    public void onTouchMove(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        if (touchX > maxTouchX) {
            maxTouchX = touchX;
        }
        if (touchX < minTouchX) {
            minTouchX = touchX;
        }
    }

    @Override
    public void onTouchDown(MotionEvent event, int downX, int downY) {
        // Both extremes start at the downX argument and onTouchMove widens them, so onTouchUp
        // can tell whether the finger came back.
        minTouchX = downX;
        maxTouchX = downX;
        recordTouch(event);
        boolean next = touchX > downX;
        boolean marginable = tryTurnPage(next);
        if (next) {
            state = marginable ? DRAG_RIGHT : TURN_PREV;
        } else {
            state = marginable ? DRAG_LEFT : TURN_NEXT;
        }
        startAnim();
    }

    @Override
    public void onTouchUp(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        // A reversed drag is detected with touchSlop: for DRAG_LEFT with minTouchX 200 and a slop
        // of 24, lifting at 260 gives 236 > 200, so the state becomes FLIP_LEFT.
        if (state == DRAG_LEFT && touchX - touchSlop > minTouchX) {
            state = FLIP_LEFT;
        } else if (state == DRAG_RIGHT && touchX + touchSlop < maxTouchX) {
            state = FLIP_RIGHT;
        }
        finishSwipe();
        startAnim();
    }

    @Override
    public void onSwipePrev(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        boolean marginable = tryTurnPage(true);
        state = marginable ? DRAG_CURL_RIGHT : TURN_PREV;
        finishSwipe();
        startAnim();
    }

    @Override
    public void onSwipeNext(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        boolean marginable = tryTurnPage(false);
        state = marginable ? DRAG_CURL_LEFT : TURN_NEXT;
        finishSwipe();
        startAnim();
    }

    public final void finishSwipe() {
        // Missing pages notify onBookStart or onBookEnd; left states commit with
        // tryNextPage(false), right states with tryNextPage(true) and flips with
        // tryPrevPage(false), and every handled case returns state to 0.
        if (state == TURN_PREV) {
            state = 0;
            getListener().onBookStart();
        } else if (state == TURN_NEXT) {
            state = 0;
            getListener().onBookEnd();
        } else {
            switch (state) {
                case DRAG_LEFT:
                case DRAG_CURL_LEFT:
                    state = 0;
                    tryNextPage(false);
                    break;
                case DRAG_RIGHT:
                case DRAG_CURL_RIGHT:
                    state = 0;
                    tryNextPage(true);
                    break;
                case FLIP_LEFT:
                case FLIP_RIGHT:
                    tryPrevPage(false);
                    state = 0;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        // Nothing is drawn while the AnimView is hidden.
        if (getAnimVisibility() != View.VISIBLE) {
            return;
        }
        canvas.clipRect(0, 0, view.getViewWidth(), view.getViewHeight());
        canvas.drawBitmap(getCurrentBitmap(), 0, 0, null);
    }

    @Override
    public void computeScroll(Scroller scroller) {
        // Empty
    }

}
