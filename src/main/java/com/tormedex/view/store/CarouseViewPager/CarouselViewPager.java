/*
 * The pager of the gallery carousel (Sj13): it draws the neighbouring pages beside the selected
 * one, which its ItemViews lay over each other.
 */
package com.tormedex.view.store.CarouseViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CarouselViewPager extends ViewPager {

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
