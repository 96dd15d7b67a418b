/*
 * Image cell that slides horizontally in from, or back out to, a position where only a quarter of
 * it stays on screen; it can also hide itself after a delay. Both animations compute their offset
 * from the screen width stored by initData and from the view's current left and measured width, so
 * the view must already be laid out.
 */
package com.tormedex.view.store;

import utils.DeviceUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.tormedex.view.ActionImageCellView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import o0.LogUtils;

/**
 * StoreBottomCellView
 */
public class StoreBottomCellView extends ActionImageCellView {

    /**
     * Set only by the two-argument constructor through initData; with the one-argument constructor
     * it stays 0 unless initData is called.
     */
    public int screenWidth = 0;
    /**
     * Handle received in onSubscribe for the latest hideAfterDelay call. Each call replaces it,
     * and onDetachedFromWindow calls dispose on the one held.
     */
    public Disposable disposable;

    public StoreBottomCellView(Context context) {
        super(context);
    }

    public StoreBottomCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public void startScrollAnim() {
        int left = getLeft();
        int widthSelf = getMeasuredWidth();
        // Example: screenWidth 1080, left 900 and width 160 give 1080 - 900 - 160 + 120 = 140. The
        // left edge then moves to 1040, so 40 px, a quarter of the width, stay on screen.
        int right = screenWidth - left - widthSelf + widthSelf * 3 / 4;
        LogUtils.log("StoreBottomCellView", "startScrollAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        // Animates translationX from that offset to 0 over 200 ms at constant speed.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", right, 0);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public void startScrollBackAnim() {
        int left = getLeft();
        int widthSelf = getMeasuredWidth();
        int right = screenWidth - left - widthSelf + widthSelf * 3 / 4;
        LogUtils.log("StoreBottomCellView", "startStopAnim width:" + screenWidth + "  widthSelf:" + widthSelf);
        // The reverse of startScrollAnim: translationX goes from 0 out to the same offset.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, right);
        animator.setDuration(200);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public final void initData() {
        screenWidth = DeviceUtils.getScreenWidth(getContext());
    }


    @Override
    public void onDetachedFromWindow() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDetachedFromWindow();
    }

    public void hideAfterDelay(int delaySecond) {
        // A delay of 0 returns at once, and the view is never hidden.
        if (delaySecond == 0) {
            return;
        }
        Observable.timer(delaySecond, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (disposable != null) {
                    disposable.dispose();
                }
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                // The view is hidden when the delayed sequence completes. onNext and onError do
                // nothing, so an error leaves the view visible.
                setVisibility(GONE);
            }
        });
    }
}
