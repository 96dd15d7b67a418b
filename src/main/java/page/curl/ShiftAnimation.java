/*
 * Automatic reading effect in which a horizontal boundary moves down the screen, with the next
 * page shown above it and the rest of the current page below. A FlipHandler ticking every 18 ms
 * calls startAnim, and each drawPage first advances the boundary by scrollSpeed, so movement
 * happens only as frames are drawn. Dragging pauses the ticks and shifts the boundary by
 * moveOffset, which is folded into pagePos on release. When the boundary reaches the bottom limit
 * the turn is committed and the boundary restarts at the top padding.
 */
package page.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.Scroller;

import app.reader.select.ReaderView;
import settings.PageSize;
import settings.ReaderSettings;
import util.DisplayUtil;

public class ShiftAnimation extends PageAnimation {

    /**
     * pagePos is the boundary's y; it is kept between minPos (the top padding) and viewHeight -
     * pageInset, with moveOffset added on top while dragging.
     */
    public int pagePos;
    public int minPos = 0;
    public int viewHeight = 0;
    public int pageInset;

    public float scrollSpeed = 1;
    public FlipHandler flipHandler;
    public Rect srcRect = null, dstRect = null;
    public int moveOffset;

    public int flipState = 0;

    public GradientDrawable bottomShadow;
    public GradientDrawable topShadow;
    public int shadowSize;

    public ShiftAnimation(ReaderView view) {
        super(view);
        mode = 3;

        final Context context = view.getContext();
        PageSize pageSize = new PageSize(context, view.getViewWidth(), view.getViewHeight());
        minPos = pageSize.topPadding;
        pageInset = pageSize.bottomPadding;
        viewHeight = view.getViewHeight();
        srcRect = new Rect();
        dstRect = new Rect();
        pagePos = minPos;

        shadowSize = DisplayUtil.dpToPx(context, 3.5f);
        int[] colors = {0x88333333, 0x77333333, 0x66333333, 0x55333333, 0x44333333, 0x33333333, 0x22333333, 0x11333333, 0x00333333};
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        int[] colors2 = {0x66FDFDFD, 0x55FDFDFD, 0x44FDFDFD, 0x33FDFDFD, 0x22FDFDFD, 0x11FDFDFD, 0x00FDFDFD};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors2);


        // The speed is pageScale·0.2 + 0.1 dp per tick, converted to pixels; a scale of 1 gives
        // 0.3 dp.
        float ratio = (ReaderSettings.getInstance(context).getPageScale() * 0.2f) + 0.1f;
        scrollSpeed = DisplayUtil.dpToPx(context, ratio);

        // The container's turn is ended, the render manager is switched off with setEnabled(false)
        // and ticking starts, so the boundary moves as soon as the view draws.
        finishTurn();
        view.getRenderManager().setEnabled(false);
        flipHandler = new FlipHandler(this, 18);
        flipHandler.start();
    }

    @Override
    public void onTouchMove(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        // The downY argument, not the field, is the drag origin here; if pagePos + moveOffset
        // passes either end, the offset is cleared and pagePos is pinned to that end.
        moveOffset = touchY - downY;
        if (moveOffset <= 0) {
            if (pagePos + moveOffset <= minPos) {
                moveOffset = 0;
                pagePos = minPos;
            }
        } else {
            if (pagePos + moveOffset >= (this.viewHeight - pageInset)) {
                moveOffset = 0;
                pagePos = (this.viewHeight - pageInset);
            }
        }
        startAnim();
    }

    @Override
    public void onTouchDown(MotionEvent event, int downX, int downY) {
        recordTouch(event);
        flipHandler.pause();
    }

    @Override
    public void onTouchUp(MotionEvent event, int downX, int downY) {
        // Commits the drag so the boundary keeps its dragged position when ticking resumes.
        pagePos += moveOffset;
        moveOffset = 0;
        startAnim();
        flipHandler.resume();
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
    }

    @Override
    public void computeScroll(Scroller scroller) {
        // Empty
    }

    public final void updateScroll() {
        pagePos += scrollSpeed;
        // Reaching the bottom limit commits the turn with tryNextPage(false) and restarts at
        // minPos; with no next page the book-end listener fires and ticking pauses, leaving the
        // boundary at the top.
        if (pagePos + moveOffset >= (viewHeight - pageInset)) {
            boolean hasNext = tryNextPage(false);
            moveOffset = 0;
            pagePos = minPos;
            flipState = 0;
            if (!hasNext) {
                getListener().onBookEnd();
                flipHandler.pause();
            }
        } else if (pagePos + moveOffset >= minPos && flipState != 1) {
            flipState = (tryTurnPage(false) ? 1 : 0);
        }
    }

    @Override
    public void drawPage(Canvas canvas) {
        // Advancing only when not paused keeps a held or finished page still even though the
        // handler keeps ticking.
        if (!flipHandler.isPaused()) {
            updateScroll();
        }
        float pos = pagePos + moveOffset;

        canvas.clipRect(0, 0, view.getViewWidth(), view.getViewHeight());
        // With the next page ready, rows from pos down come from the current bitmap and rows above
        // pos from the next one; otherwise the whole current page is shown.
        if (isPageReady()) {
            srcRect.set(0, (int) pos, view.getViewWidth(), view.getViewHeight());
            dstRect.set(0, (int) pos, view.getViewWidth(), view.getViewHeight());
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);

            srcRect.set(0, 0, view.getViewWidth(), (int) pos);
            dstRect.set(0, 0, view.getViewWidth(), (int) pos);
            canvas.drawBitmap(getNextBitmap(), srcRect, dstRect, null);
        } else {
            srcRect.set(0, 0, view.getViewWidth(), view.getViewHeight());
            dstRect.set(0, 0, view.getViewWidth(), view.getViewHeight());
            canvas.drawBitmap(getCurrentBitmap(), srcRect, dstRect, null);
        }

        // Two gradient bands, each shadowSize pixels tall, are drawn just below and just above the
        // boundary.
        bottomShadow.setBounds(0, (int) pos, view.getViewWidth(), (int) pos + shadowSize);
        bottomShadow.draw(canvas);
        topShadow.setBounds(0, (int) (pos - shadowSize), view.getViewWidth(), (int) pos);
        topShadow.draw(canvas);
    }

    @Override
    public void onSettingChanged(float scale) {
        super.onSettingChanged(scale);
        // Negative scales are clamped to 0, so the slowest speed is 0.1 dp per tick; start also
        // clears a pause, such as one left by reaching the book's end.
        if (scale < 0) {
            scale = 0;
        }
        float ratio = (scale * 0.2f) + 0.1f;
        scrollSpeed = DisplayUtil.dpToPx(view.getContext(), ratio);
        flipHandler.start();
    }

}
