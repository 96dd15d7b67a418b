/*
 * A ViewPager that moves forward one page at a time on a timer and sets its own height to its
 * tallest child. startAutoScroll and stopAutoScroll set running and add or remove a single delayed
 * message on SlideHandler. Each handled message moves to the next item and posts the next message,
 * so the loop keeps going until it is stopped. Attaching to a window starts the loop, detaching
 * stops it, and a touch can pause it until the finger lifts.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自动轮播的ViewPager
 */
public class SearchAutoPager extends ViewPager {


    /**
     * Delay in milliseconds between page advances. Both constructors set it to 3000. It is read
     * again at every tick, so a change through setAutoscrolldelaytime applies from the next
     * scheduled tick.
     */
    public int autoScrollDelayTime;

    /**
     * 触摸时是否暂停轮播
     */
    public boolean stopScrollWhenTouch = true;

    /**
     * hander延迟显示的处理
     */
    public SlideHandler handler;

    /**
     * 是否在轮播
     */
    public boolean running = false;

    /**
     * 是否被手指触碰暂停
     */
    public boolean pausedByTouch = false;


    public SearchAutoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoScrollDelayTime = 3000;
        handler = new SlideHandler();
    }

    public SearchAutoPager(Context context) {
        super(context);
        autoScrollDelayTime = 3000;
        handler = new SlideHandler();
    }

    /**
     * 启动轮询显示
     */
    public void startAutoScroll() {
        running = true;
        scheduleNext(autoScrollDelayTime);
    }

    /**
     * 注册轮询的句柄
     *
     * @param delayTime 轮询间隔
     */
    public final void scheduleNext(long delayTime) {
        // Any pending tick is cleared first, so at most one message is queued. Repeated starts or
        // touches therefore never make the pager advance faster.
        handler.removeMessages(MSG_WHAT);
        handler.sendEmptyMessageDelayed(MSG_WHAT, delayTime);
    }

    /**
     * 停止轮询显示
     */
    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(MSG_WHAT);
    }

    protected static final int MSG_WHAT = 10001;

    public class SlideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT) {
                // The index only grows here and never wraps. A looping adapter, such as the one in
                // SearchFocusView, jumps back itself when the pager settles.
                int nextItem = getCurrentItem() + 1;
                setCurrentItem(nextItem, true);
                scheduleNext(getAutoScrollDelayTime(SearchAutoPager.this));
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        if (stopScrollWhenTouch) {
            // A press pauses the loop only while it is running. On release the loop restarts
            // through startAutoScroll, which waits a full delay rather than advancing at once.
            if ((action == MotionEvent.ACTION_DOWN) && running) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoScroll();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        startAutoScroll();
        // Scrolling starts on every attach, even if stopAutoScroll was called earlier, as
        // SearchFocusView does right after inflation.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Removing the pending message keeps the handler from moving a pager that is no longer
        // shown.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each attached page is measured with unlimited height to get its natural size, and
            // the pager is then fixed to the tallest one. For example, pages of 120 and 150 px
            // give a 150 px pager, which lets wrap_content height work.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) {
                height = h;
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }


    public void setAutoscrolldelaytime(int autoscrolldelaytime) {
        this.autoScrollDelayTime = autoscrolldelaytime;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public static int getAutoScrollDelayTime(SearchAutoPager searchAutoPager) {
        return searchAutoPager.autoScrollDelayTime;
    }

    public static void scheduleNextOf(SearchAutoPager searchAutoPager, long l) {
        searchAutoPager.scheduleNext(l);
    }


}
