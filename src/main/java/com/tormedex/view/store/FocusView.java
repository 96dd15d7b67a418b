/*
 * The banner carousel of the store's bn0 and bn3 sections: one page per banner item (its image
 * and caption), with the last and the first repeated at the ends so that it turns round, dots
 * below for the banner shown, and a turn to the next one every few seconds while its page is the
 * one the user sees. Its pages count from 1 (the first banner), as its listeners get them.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;
import m2.BnCallback;
import utils.DensityUtil;
import utils.ImageLoader;

/**
 * Wraps a ViewPager whose adapter, when there are two or more banners, puts a copy of the last
 * banner at page 0 and of the first at page n+1, so page p shows banner p-1. The scroll listener
 * moves off those copies to the matching real page, and the Handler runs turn every TURN_MILLIS
 * while the view is attached.
 */
public class FocusView extends RelativeLayout {

    /**
     * Milliseconds between automatic turns, and before the first turn after the view is attached.
     */
    public static final long TURN_MILLIS = 3000;

    public interface ItemClickListener {
        /**
         * position counts from 1 (itemIndex + 1), so a tap on an end copy reports the same number
         * as its real page.
         */
        void onItemClick(SubTempletInfo item, int position);
    }

    public interface ReferenceOutSideListener {
        /**
         * Gets the raw page from onPageSelected, only for pages 1 to items.size(), so the copies
         * at 0 and n+1 are not reported; a single banner sits on page 0 and is never reported.
         */
        void onItemShow(SubTempletInfo item, int position);
    }

    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public TempletPresenter2 presenter;
    public BnCallback bnCallback;
    public ItemClickListener itemClickListener;
    public ReferenceOutSideListener referenceOutSideListener;
    /**
     * bindData replaces this reference rather than copying into it; the adapter and both pager
     * listeners read it directly.
     */
    public List<SubTempletInfo> items = new ArrayList<>();
    public TempletInfo templet;
    public String channelId;
    /**
     * While true, turn still reposts itself but leaves the page where it is.
     */
    public boolean paused;
    /**
     * Bound to the main looper so turn runs on the UI thread, where the ViewPager may be changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself on every run, so the single post from onAttachedToWindow keeps it going until
     * onDetachedFromWindow removes it.
     */
    public final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Fewer than two banners means no end copies to turn through; a bnCallback that
            // reports the page unseen skips the step, and no callback counts as seen.
            if (!paused && items.size() > 1 && (bnCallback == null || bnCallback.isVisibleToUser())) {
                // From page n this lands on the copy at n+1, which the idle check below then swaps
                // for page 1.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_focus, this, true);
        viewPager = findViewById(R.id.viewpager);
        dotsLayout = findViewById(R.id.layout_dots);
        // The adapter reads the outer items field, so before bindData it shows an empty list of 0
        // pages.
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Takes the raw page; the end copies light no dot until the jump to the real page.
                showDots(position);
                if (referenceOutSideListener != null && position >= 1 && position <= items.size()) {
                    referenceOutSideListener.onItemShow(items.get(position - 1), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Past either end, move to the same banner's own page.
                int position = viewPager.getCurrentItem();
                // The jump waits until scrolling has settled. Example with 3 banners (pages 0 to
                // 4): settling on 0, the copy of banner 3, moves to page 3; settling on 4, the
                // copy of banner 1, moves to page 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && items.size() > 1) {
                    if (position == 0) {
                        viewPager.setCurrentItem(items.size(), false);
                    } else if (position == items.size() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setPresenter(TempletPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Stored callback lets turn ask whether the carousel is seen; without one, turning runs
     * whenever not paused.
     */
    public void setBn3UI(BnCallback bnCallback) {
        this.bnCallback = bnCallback;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setReferenceOutSideListener(ReferenceOutSideListener referenceOutSideListener) {
        this.referenceOutSideListener = referenceOutSideListener;
    }

    /**
     * Returns the pager itself, so callers can change its page directly.
     */
    public ViewPager getAutoscrollviewpager() {
        return viewPager;
    }

    /**
     * Steps run in order: swap the list, let the adapter rebuild every page, rebuild the dots,
     * then pick the start page and light its dot. A null list counts as empty, and dots are only
     * added when there are two or more banners.
     */
    public void bindData(TempletInfo templet, List<SubTempletInfo> items, String channelId) {
        this.templet = templet;
        this.channelId = channelId;
        this.items = items == null ? new ArrayList<SubTempletInfo>() : items;
        viewPager.getAdapter().notifyDataSetChanged();
        dotsLayout.removeAllViews();
        // 6 dp square dots with 3 dp margins each side, so neighbours sit 6 dp apart.
        int size = DensityUtil.dip2px(getContext(), 6);
        for (int i = 0; i < this.items.size() && this.items.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dotsLayout.addView(dot, params);
        }
        // With two or more banners, start on page 1, the first real banner; otherwise page 0.
        viewPager.setCurrentItem(this.items.size() > 1 ? 1 : 0, false);
        showDots(viewPager.getCurrentItem());
    }

    /**
     * Dot i is lit for page i + 1; page 0 and page n+1 match no dot, so none is lit.
     */
    public void showDots(int position) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setBackgroundResource(i == position - 1 ? R.drawable.shape_banner_dot_selected : R.drawable.shape_banner_dot);
        }
    }

    /**
     * Stops only automatic turns; swipes still move the pager.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps one pending turn at most if the view is attached again.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting turn so it does not run while the view is off the window.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    public class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Example: 3 banners give 5 pages (two copies plus three), one banner gives 1 page,
            // none gives 0.
            return items.size() > 1 ? items.size() + 2 : items.size();
        }

        /**
         * The banner item of a page.
         */
        public int itemIndex(int position) {
            if (items.size() <= 1) {
                return position;
            }
            // Adding items.size() keeps page 0 non-negative. With 3 banners: page 0 gives (-1+3)%3
            // = 2, the last; pages 1 to 3 give 0 to 2; page 4 gives 3%3 = 0, the first.
            return (position - 1 + items.size()) % items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(getContext()).inflate(R.layout.view_focus_item, container, false);
            final SubTempletInfo item = items.get(itemIndex(position));
            ImageView imageView = page.findViewById(R.id.imageview);
            TextView titleView = page.findViewById(R.id.textview_title);
            titleView.setText(item.title);
            // First image URL, or null when the list is null or empty; the loader is called either
            // way.
            String url = item.img_url != null && !item.img_url.isEmpty() ? item.img_url.get(0) : null;
            ImageLoader.getInstance().loadImage(getContext(), imageView, url);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, itemIndex(position) + 1);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so new
            // items show even when the page count is unchanged.
            return POSITION_NONE;
        }
    }
}
