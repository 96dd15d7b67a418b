/*
 * Base for the reader's page-turn effects: it holds the mode, drag state and last touch point, and
 * forwards bitmap, container and listener access to the ReaderView. Subclasses react to touch and
 * swipe events, call tryTurnPage to have the container prepare the neighbouring page, then
 * tryNextPage or tryPrevPage to finish the turn, and paint the current and next bitmaps in
 * drawPage. Frames are requested through startAnim on the AnimView, and startScroll2 and
 * startFling run the AnimView's Scroller, whose progress subclasses read in computeScroll.
 */
package page.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import app.reader.select.ReaderView;
import book.BookListener;
import selection.RenderManager;
import widget.AnimView;
import widget.PageContainer;

public abstract class PageAnimation {

    /**
     * Mode codes set by subclasses for none, curl, automatic scroll and manual slide;
     * ShiftAnimation sets 3, which has no constant here.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CURL = 1;
    public static final int MODE_SCROLL = 4;
    public static final int MODE_SLIDE = 5;

    /**
     * Drag states: DRAG_* mean the neighbouring page was prepared and a turn is under way, FLIP_*
     * mark a drag that turned back and are finished with tryPrevPage(false), and TURN_* mean the
     * container had no page, ending in onBookStart for TURN_PREV and onBookEnd for TURN_NEXT.
     */
    protected static final int DRAG_NONE = 0;

    protected static final int DRAG_CURL_LEFT = 1;
    protected static final int DRAG_CURL_RIGHT = 2;

    protected static final int DRAG_LEFT = 3;
    protected static final int DRAG_RIGHT = 4;

    protected static final int FLIP_LEFT = 5;
    protected static final int FLIP_RIGHT = 6;

    protected static final int TURN_NEXT = 7;
    protected static final int TURN_PREV = 8;

    public int mode = 0;
    public int state = DRAG_NONE;
    public int touchX;
    public int touchY;
    /**
     * The platform's scaled touch slop in pixels; subclasses use it as the smallest movement that
     * counts.
     */
    public int touchSlop;

    public ReaderView view;
    /**
     * Scroller duration in milliseconds used by startScroll2; subclasses may change it with
     * setDuration.
     */
    public int duration = 600;

    public PageAnimation(ReaderView view) {
        this.view = view;
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int frameInterval = touchSlop / 8;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public Bitmap getCurrentBitmap() {
        return view.getRenderManager().getCurrentBitmap();
    }

    public Bitmap getNextBitmap() {
        return view.getRenderManager().getNextBitmap();
    }

    public AnimView getAnimView() {
        return view.getReaderAnim();
    }

    public PageContainer getContainer() {
        return view.getReaderContainer();
    }

    public BookListener getListener() {
        return view.getReaderListener();
    }

    public RenderManager getRenderManager() {
        return view.getRenderManager();
    }

    public int getAnimVisibility() {
        return getAnimView().getVisibility();
    }

    public void startAnim() {
        getAnimView().start();
    }

    public boolean isPageReady() {
        return view.getRenderManager().isReady();
    }

    public void prepareTurn() {
        getContainer().beginTurn();
    }

    public void finishTurn() {
        getContainer().endTurn();
    }

    /**
     * Returns without doing anything when no AnimView is attached; otherwise the scroll runs for
     * duration ms and the first frame is requested at once.
     */
    public void startScroll2(int startX, int startY, int dx, int dy) {
        if (getAnimView() == null) {
            return;
        }
        getAnimView().getScroller().startScroll(startX, startY, dx, dy, duration);
        startAnim();
    }

    /**
     * Both finishing calls return the container's answer, which subclasses treat as false when no
     * page exists in that direction.
     */
    public boolean tryPrevPage(boolean autoTurn) {
        return getContainer().goPrev(autoTurn);
    }

    public boolean tryNextPage(boolean autoTurn) {
        return getContainer().goNext(autoTurn);
    }

    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        if (getAnimView() == null) {
            return;
        }
        getAnimView().getScroller().fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        startAnim();
    }

    /**
     * Asks the container to prepare the neighbouring page on the given side; subclasses store the
     * boolean result so they do not ask again on every frame.
     */
    public boolean tryTurnPage(boolean left) {
        return getContainer().turn(left);
    }

    public abstract void drawPage(Canvas canvas);

    public abstract void computeScroll(Scroller scroller);

    /**
     * Coordinates are truncated to whole pixels.
     */
    public void recordTouch(MotionEvent event) {
        touchX = (int) event.getX();
        touchY = (int) event.getY();
    }

    /**
     * The lifecycle and settings hooks do nothing here; timed subclasses override them to pause,
     * resume or stop their FlipHandler and to recompute their speed.
     */
    public void onPause() {
        // Empty
    }

    public void onResume() {
        // Empty
    }

    public void onDestroy() {
        // Empty
    }

    public void onSettingChanged(float scale) {
        // Empty
    }

    public abstract void onTouchDown(MotionEvent event, int downX, int downY);

    public abstract void onTouchMove(MotionEvent event, int downX, int downY);

    public abstract void onTouchUp(MotionEvent event, int downX, int downY);

    public abstract void onSwipePrev(MotionEvent event, int downX, int downY);

    public abstract void onSwipeNext(MotionEvent event, int downX, int downY);
}
