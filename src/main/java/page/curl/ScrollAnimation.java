/*
 * Vertical page scrolling, either finger-driven (slide) or automatic (scroll). The text area lies
 * between the top padding minPos and the bottom padding maxPos. scrollOffset holds the committed
 * shift and moveDelta the shift of the current drag, and their sum decides how the current page
 * and its neighbour are drawn. A positive sum prepares the earlier page above, a negative sum the
 * later page below, and reaching the full scroll range in either direction commits the turn and
 * resets to 0. In automatic mode a FlipHandler ticking every 10 ms redraws, and each drawPage
 * first moves the offset up by scrollStep; in slide mode a fast release flings the offset with the
 * AnimView's Scroller.
 */
package page.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.reader.select.ReaderView;
import settings.PageSize;
import settings.ReaderSettings;
import util.DisplayUtil;

public class ScrollAnimation extends PageAnimation {

    /**
     * scrollState records which neighbour is prepared: 1 the later page, -1 the earlier one and 0
     * none, so tryTurnPage is called only when the direction changes.
     */
    public int scrollStep = 1, scrollState = 0, scrollOffset, moveDelta;
    public int touchStartY;
    public int minPos, maxPos;
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public boolean isFlinging = false;
    public Rect srcRect, dstRect;
    public FlipHandler flipHandler;
    public boolean autoFlip;

    public ScrollAnimation(ReaderView view, boolean auto) {
        super(view);
        final Context context = view.getContext();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        PageSize pageSize = new PageSize(context, view.getViewWidth(), view.getViewHeight());
        minPos = pageSize.topPadding;
        maxPos = pageSize.bottomPadding;
        srcRect = new Rect();
        dstRect = new Rect();

        velocityTracker = VelocityTracker.obtain();
        // 1000 / 100 gives a 10 ms tick, about 100 redraws per second.
        flipHandler = new FlipHandler(this, (1000 / 100));
        finishTurn();
        view.getRenderManager().setEnabled(false);

        float ratio = (ReaderSettings.getInstance(context).getPageScale() * 0.2f) + 0.1f;
        scrollStep = DisplayUtil.dpToPx(context, ratio);
        // Automatic mode prepares the later page at once and starts ticking; slide mode keeps the
        // handler stopped.
        if (auto) {
            mode = MODE_SCROLL;
            tryTurnPage(false);
            autoFlip = true;
            flipHandler.start();
        } else {
            mode = MODE_SLIDE;
            autoFlip = false;
            flipHandler.stop();
        }
    }

    @Override
    public void onTouchMove(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        dragTo(touchY);
        velocityTracker.addMovement(event);
        startAnim();
    }

    @Override
    public void onTouchDown(MotionEvent event, int downX, int downY) {
        if (autoFlip) {
            flipHandler.pause();
        }
        isFlinging = false;
        // dragTo measures moveDelta from touchStartY, which is set here from the downY
        // argument.
        touchStartY = downY;
        recordTouch(event);
        dragTo(touchY);
        velocityTracker.clear();
        velocityTracker.addMovement(event);
        startAnim();
    }

    @Override
    public void onTouchUp(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        dragTo(touchY);
        // The drag is folded into scrollOffset and touchStartY is zeroed, so a later dragTo(0)
        // yields a moveDelta of 0.
        scrollOffset += moveDelta;
        moveDelta = 0;
        touchStartY = 0;

        velocityTracker.addMovement(event);
        startAnim();
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int velocity = (int) velocityTracker.getYVelocity();
        // Without a ready neighbour a pulled offset is dropped, and the listener is told the book's
        // start if it was pulled down, or its end if up; a drag that moved nothing tells neither.
        if (!isPageReady() && scrollOffset != 0) {
            scrollState = 0;
            if (scrollOffset > 0) {
                getListener().onBookStart();
            } else {
                getListener().onBookEnd();
            }
            scrollOffset = 0;
        } else if (Math.abs(velocity) > minFlingVelocity && !autoFlip) {
            isFlinging = true;
            if (scrollOffset > 0) {
                startFling(0, (int) scrollOffset, 0, velocity, 0, 0, 0, getScrollRange());
            } else if (scrollOffset < 0) {
                startFling(0, (int) scrollOffset, 0, velocity, 0, 0, -getScrollRange(), 0);
            }
        }
        if (autoFlip) {
            flipHandler.resume();
        }
    }

    @Override
    public void onSwipePrev(MotionEvent event, int downX, int downY) {
        // Empty
    }

    @Override
    public void onSwipeNext(MotionEvent event, int downX, int downY) {
        // Empty
    }

    @Override
    public void onPause() {
        super.onPause();
        flipHandler.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        flipHandler.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        flipHandler.stop();
        velocityTracker.recycle();
    }

    @Override
    public void computeScroll(Scroller scroller) {
        if (scroller.computeScrollOffset()) {
            // The fling's y becomes scrollOffset directly; at its final y, or when the scroller
            // stops, stopFling settles it.
            scrollOffset = scroller.getCurrY();
            if (scrollOffset == scroller.getFinalY()) {
                stopFling();
            } else {
                startAnim();
            }
        } else {
            stopFling();
        }
    }

    public final void advanceScroll() {
        // Each tick moves the content up by scrollStep; at -range the later page is committed, and
        // if there is none the ticks pause and onBookEnd fires.
        scrollOffset -= scrollStep;
        if (scrollOffset <= -getScrollRange()) {
            boolean hasNext = tryNextPage(false);
            scrollOffset = 0;
            moveDelta = 0;
            scrollState = 0;
            if (!hasNext) {
                flipHandler.pause();
                getListener().onBookEnd();
            }
        } else if (scrollOffset >= getScrollRange()) {
            boolean hasPrev = tryNextPage(true);
            scrollOffset = 0;
            moveDelta = 0;
            scrollState = 0;
            if (!hasPrev) {
                flipHandler.pause();
                getListener().onBookStart();
            }
        } else if (scrollOffset < 0 && scrollState != 1) {
            scrollState = (tryTurnPage(false) ? 1 : 0);
        } else if (scrollOffset > 0 && scrollState != -1) {
            scrollState = (tryTurnPage(true) ? -1 : 0);
        }
    }

    public final void stopFling() {
        if (isFlinging) {
            isFlinging = false;
            // With touchStartY already 0, dragTo(0) sets moveDelta to 0 and runs the range checks
            // on scrollOffset alone, so a fling that reached ±range commits the turn.
            dragTo(0);
            startAnim();
        }
    }

    public final int getScrollRange() {
        // Height of the text area; with a height of 1920, top padding 60 and bottom padding 80 it
        // is 1780.
        return view.getViewHeight() - maxPos - minPos;
    }

    @Override
    public void drawPage(Canvas canvas) {
        if (autoFlip && !flipHandler.isPaused()) {
            advanceScroll();
        }
        int scroll = scrollOffset + moveDelta;
        int top = minPos;
        int bottom = minPos + getScrollRange();
        // The top padding strip is always copied unshifted from the current bitmap.
        srcRect.set(0, 0, view.getViewWidth(), top);
        dstRect.set(0, 0, view.getViewWidth(), top);
        canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

        srcRect.set(0, bottom, view.getViewWidth(), view.getViewHeight());
        dstRect.set(0, bottom, view.getViewWidth(), view.getViewHeight());
        canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

        // Positive scroll: the last scroll rows of the prepared page fill the top of the text
        // area, and the current page moves down by scroll. With scroll 100 and top 60, the
        // neighbour's rows bottom-100 to bottom land at 60 to 160.
        if (scroll > 0 && isPageReady()) {
            srcRect.set(0, bottom - scroll, view.getViewWidth(), bottom);
            dstRect.set(0, top, view.getViewWidth(), top + scroll);
            canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);

            srcRect.set(0, top, view.getViewWidth(), bottom - scroll);
            dstRect.set(0, top + scroll, view.getViewWidth(), bottom);
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
        } else if (scroll < 0 && isPageReady()) {
            srcRect.set(0, top - scroll, view.getViewWidth(), bottom);
            dstRect.set(0, top, view.getViewWidth(), bottom + scroll);
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

            srcRect.set(0, top, view.getViewWidth(), top - scroll);
            dstRect.set(0, bottom + scroll, view.getViewWidth(), bottom);
            canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);
        } else {
            srcRect.set(0, top, view.getViewWidth(), bottom);
            dstRect.set(0, top, view.getViewWidth(), bottom);
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
        }
    }

    public final void dragTo(int y) {
        moveDelta = y - touchStartY;

        int rawScroll = scrollOffset + moveDelta;
        // Crossing either end commits the turn, zeroes both offsets and moves touchStartY to y, so
        // further finger movement is measured from the new page's start.
        if (rawScroll >= getScrollRange()) {
            tryNextPage(true);
            scrollOffset = 0;
            moveDelta = 0;
            touchStartY = y;
            scrollState = 0;
        } else if (rawScroll <= -getScrollRange()) {
            tryNextPage(false);
            scrollOffset = 0;
            moveDelta = 0;
            touchStartY = y;
            scrollState = 0;
        } else if (rawScroll > 0 && scrollState != -1) {
            scrollState = (tryTurnPage(true) ? -1 : 0);
        } else if (rawScroll < 0 && scrollState != 1) {
            scrollState = (tryTurnPage(false) ? 1 : 0);
        }
    }

    @Override
    public void onSettingChanged(float scale) {
        super.onSettingChanged(scale);
        // Negative scales clamp to 0, giving 0.1 dp per tick; start restarts the ticks, but
        // drawPage still advances only when autoFlip is set.
        if (scale < 0) {
            scale = 0;
        }
        float ratio = (scale * 0.2f) + 0.1f;
        scrollStep = DisplayUtil.dpToPx(view.getContext(), ratio);
        flipHandler.start();
    }

}
