/*
 * Page-curl turn drawn by a CurlRenderer. A touch or swipe asks the container for the neighbouring
 * page, records the outcome in state and, on success, starts the curl at the touch point; release
 * or a swipe then runs a Scroller from that point to a spot past the screen edge chosen by the
 * curl direction. computeScroll feeds each scroller position to the renderer and redraws, and when
 * the scroll ends finishCurl commits the turn once and resets the renderer. If no page exists,
 * release only notifies the book start or end listener.
 */
package page.curl;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.reader.select.ReaderView;

public class CurlAnimation extends PageAnimation {

    public CurlRenderer curl;
    public int minTouchX, maxTouchX;
    public boolean isFlipping = false;

    public CurlAnimation(ReaderView view) {
        super(view);
        mode = MODE_CURL;
        setDuration(500);
        curl = new CurlRenderer(view);
        prepareTurn();
        view.getRenderManager().setEnabled(true);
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
        // The curl follows the finger only while the neighbouring page is ready.
        if (isPageReady()) {
            curl.setPoint(touchX, touchY);
            startAnim();
        }
    }

    @Override
    public void onTouchDown(MotionEvent event, int downX, int downY) {
        isFlipping = false;
        minTouchX = downX;
        maxTouchX = downX;
        recordTouch(event);
        // A touch right of the downX argument turns back with tryTurnPage(true); failure there
        // means no earlier page and sets TURN_PREV, while failure on the left means no later page
        // and sets TURN_NEXT.
        boolean next = touchX > downX;
        boolean marginable = tryTurnPage(next);
        if (next) {
            state = marginable ? DRAG_RIGHT : TURN_PREV;
        } else {
            state = marginable ? DRAG_LEFT : TURN_NEXT;
        }
        if (marginable) {
            // The container's turn is ended with endTurn before the curl starts; finishCurl opens
            // the next one with prepareTurn.
            finishTurn();
            curl.startTurn(touchX, touchY, downX, downY, false);
        }
        startAnim();
    }

    @Override
    public void onTouchUp(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        startCurl(touchX, touchY);
    }

    @Override
    public void onSwipePrev(MotionEvent event, int downX, int downY) {
        isFlipping = false;
        recordTouch(event);
        boolean marginable = tryTurnPage(true);
        state = marginable ? DRAG_CURL_RIGHT : TURN_PREV;
        if (marginable) {
            finishTurn();
            // A swipe starts the curl with its second point one touchSlop beside the touch and
            // flings it out at once instead of waiting for a release.
            curl.startTurn(touchX, touchY, touchX - touchSlop, downY, false);
        }
        startCurl(touchX, touchY);
        startAnim();
    }

    @Override
    public void onSwipeNext(MotionEvent event, int downX, int downY) {
        isFlipping = false;
        recordTouch(event);
        boolean marginable = tryTurnPage(false);
        state = marginable ? DRAG_CURL_LEFT : TURN_NEXT;
        if (marginable) {
            finishTurn();
            curl.startTurn(touchX, touchY, touchX + touchSlop, downY, false);
        }
        startCurl(touchX, touchY);
        startAnim();
    }

    public final void finishCurl() {
        // The isFlipping guard makes the commit run once per animation even if computeScroll calls
        // this on several frames after the scroll ends.
        if (isFlipping) {
            isFlipping = false;
            // Left drags commit with tryNextPage(false) and right drags with tryNextPage(true);
            // any other state goes through tryPrevPage(false).
            if (state == DRAG_CURL_LEFT || state == DRAG_LEFT) {
                tryNextPage(false);
            } else if (state == DRAG_CURL_RIGHT || state == DRAG_RIGHT) {
                tryNextPage(true);
            } else {
                tryPrevPage(false);
            }
            prepareTurn();
            state = DRAG_NONE;
            curl.reset();
            curl.release();
        }
    }

    public final void startCurl(int startX, int startY) {
        if (state == TURN_PREV) {
            state = 0;
            getListener().onBookStart();
        } else if (state == TURN_NEXT) {
            state = 0;
            getListener().onBookEnd();
        } else {
            // The direction picks the end point: 0 and 1 send x to -viewWidth, 2 and 3 to
            // 2·viewWidth; 0 and 2 send y to the bottom edge, 1 and 3 to the top. With width 1080,
            // height 1920 and start (300, 800), case 0 scrolls by (-1380, 1120), ending at (-1080,
            // 1920).
            switch (curl.getDirection()) {
                case 0:
                    isFlipping = true;
                    startScroll2(startX, startY, -view.getViewWidth() - startX, view.getViewHeight() - startY);
                    break;
                case 1:
                    isFlipping = true;
                    startScroll2(startX, startY, -view.getViewWidth() - startX, -startY);
                    break;
                case 2:
                    isFlipping = true;
                    startScroll2(startX, startY, view.getViewWidth() * 2 - startX, view.getViewHeight() - startY);
                    break;
                case 3:
                    isFlipping = true;
                    startScroll2(startX, startY, view.getViewWidth() * 2 - startX, -startY);
                    break;
                // Any other direction leaves nothing to animate, so finishCurl will not commit a
                // turn.
                default:
                    isFlipping = false;
                    break;
            }
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        if (getAnimVisibility() != View.VISIBLE) {
            return;
        }
        // Direction -1 or an unready page means no curl is in progress, so the current page is
        // drawn flat.
        if (curl.getDirection() != -1 && isPageReady()) {
            curl.draw(canvas, getCurrentBitmap(), getNextBitmap());
        } else {
            canvas.drawBitmap(getCurrentBitmap(), 0, 0, null);
        }
    }

    @Override
    public void computeScroll(Scroller scroller) {
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            int currY = scroller.getCurrY();
            // Reaching the final point or the scroller stopping both end the turn; otherwise the
            // renderer gets the new point and another frame is requested.
            if (currX == scroller.getFinalX() && currY == scroller.getFinalY()) {
                finishCurl();
            } else {
                curl.setPoint(currX, currY);
                startAnim();
            }
        } else {
            finishCurl();
        }
    }

}
