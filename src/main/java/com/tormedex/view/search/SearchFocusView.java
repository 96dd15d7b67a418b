/*
 * A titled carousel. setViews passes a list of views to FocusPagerAdapter, shows them in a
 * SearchAutoPager and builds one dot per view in dotContainer. When there is more than one view,
 * the adapter adds a copy of the last view at the front and a copy of the first view at the end.
 * Once scrolling stops, the page change listener jumps from those copies to the matching real
 * page, so paging seems endless. currentPosition is set on each page selection and decides which
 * dot is selected. Touch handling asks the nearest RecyclerView ancestor not to take over gestures
 * until a drag becomes mostly vertical.
 */
package com.tormedex.view.search;

import utils.DensityUtil;
import utils.ListUtils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SearchFocusView extends LinearLayout {
    public TextView leftTitleView;
    public TextView rightTitleView;
    public LinearLayout dotContainer;
    public SearchAutoPager autoPager;
    public FocusPagerAdapter adapter;

    public RightClickListener rightClickListener;

    /**
     * Pager index of the selected page, counting the extra front and back pages. It is not the
     * index in the view list.
     */
    public int currentPosition = 0;

    public SearchFocusView(Context context) {
        this(context, null);
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * First RecyclerView found among the ancestors, stored after the first successful search.
     */
    public RecyclerView refreshLayoutCache;

    /**
     * Raw screen Y of the press and of the latest move, compared to tell a vertical drag from a
     * horizontal swipe.
     */
    public int downY = 0;
    public int moveY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int)event.getRawY();
                if (getRefreshLayout() != null) {
                    // Blocking the list at press time lets horizontal swipes reach the pager
                    // instead of scrolling the list.
                    getRefreshLayout().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = (int)event.getRawY();
                // Once vertical travel exceeds a quarter of this view's height, the list may
                // intercept again. At a height of 200 px, that happens after more than 50 px of
                // vertical movement.
                if (Math.abs(moveY - downY) > getMeasuredHeight() / 4 && getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The block is lifted at the end of every gesture so it does not carry over into
                // the next one.
                if (getRefreshLayout() != null) {
                    getRefreshLayout().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks up at most five parents looking for a RecyclerView. If none is found, null is returned
     * and the walk runs again on the next call, because nothing is stored.
     */
    public RecyclerView getRefreshLayout() {
        if (refreshLayoutCache != null)
            return refreshLayoutCache;
        View view = this;
        int count = 0;
        while (view != null && view.getParent() != null && count < 5) {
            view = (View) view.getParent();
            count++;
            if (view instanceof RecyclerView) {
                refreshLayoutCache = (RecyclerView) view;
                break;
            }
        }
        return refreshLayoutCache;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach this view's own onTouchEvent also keep the list from intercepting.
        if (getRefreshLayout() != null) {
            getRefreshLayout().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    public final void initListeners() {
        rightTitleView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        autoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition keeps the pager index, extra pages included. updateDotsSelection
                // translates it to a dot.
                currentPosition = position % adapter.getCount();
                updateDotsSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a looping adapter has the copy pages to jump away from.
                if (adapter.isLooping()) {
                    // Jumping without animation while idle swaps the copy for the real page
                    // unnoticed. With three views the count is 5: index 0 jumps to 3 and index 4
                    // jumps to 1.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        if (currentPosition == 0) {
                            autoPager.setCurrentItem(adapter.getCount() - 2, false);
                        } else if (currentPosition == adapter.getCount() - 1) {
                            autoPager.setCurrentItem(1, false);
                        }
                    }
                }
            }
        });
    }

    public final void initViews(AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_viewpager, this);
        leftTitleView = findViewById(R.id.tv_left);
        rightTitleView = findViewById(R.id.tv_right);
        dotContainer = findViewById(R.id.ad_layout_dot);
        autoPager = findViewById(R.id.autoscrollviewpager_ad);
        // The loop is stopped right after inflation, but SearchAutoPager starts it again when
        // attached to a window.
        autoPager.stopAutoScroll();
        initListeners();
    }

    public void setLeftTitle(String title) {
        if (TextUtils.isEmpty(title))
            return;

        leftTitleView.setText(title);
    }

    public void setRightTitle(String title) {
        if (TextUtils.isEmpty(title))
            return;

        rightTitleView.setText(title);
    }

    public void setRightVisibility(int visibility) {
        rightTitleView.setVisibility(visibility);
    }

    public void setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    /**
     * An empty or null list leaves the previous adapter and dots in place.
     */
    public void setViews(List<View> viewList) {
        if (ListUtils.isEmpty(viewList))
            return;
        adapter = new FocusPagerAdapter(viewList, getContext());
        autoPager.setAdapter(adapter);
        initDots(viewList.size());
        // When looping, index 1 is the first real view.
        autoPager.setCurrentItem(1);
    }

    public class FocusPagerAdapter extends PagerAdapter {

        public List<View> views;

        /**
         * Set as a side effect of getCount, so isLooping reflects the list only after getCount has
         * run.
         */
        public boolean looping;

        public boolean isLooping()
        {
            return looping;
        }

        public FocusPagerAdapter(List<View> views, Context context) {
            // The list is copied, so later adds or removes on the caller's list do not reach the
            // adapter.
            this.views = new ArrayList<>();
            this.looping = false;
            this.views.clear();
            this.views.addAll(views);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With n > 1 views there are n + 2 pages. With a single view there is no looping and
            // no extra page.
            if (views.size() > 1) {
                looping = true;
                return views.size() + 2;
            }
            looping = false;
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page when the data set
            // changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View retView;
            // For three views, pages 0 to 4 show views 2, 0, 1, 2, 0. Page 0 reuses the same View
            // object as page 3, and page 4 reuses the one from page 1.
            if (position == 0) {
                retView = views.get(views.size() - 1);
            } else if (position == getCount() - 1) {
                retView = views.get(0);
            } else {
                retView = views.get(position - 1);
            }
            ViewGroup viewGroup;
            viewGroup = (ViewGroup) retView.getParent();
            // A View can have only one parent, and the same View serves two pages. It is therefore
            // removed from its current parent before being added here.
            if (viewGroup != null) {
                viewGroup.removeView(retView);
            }

            container.addView(retView);

            return retView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }


    }

    /**
     * Makes one dot per real view. With a single view the dots are hidden, but INVISIBLE still
     * keeps their space in the layout.
     */
    public final void initDots(int size) {
        if (size > 1) {
            dotContainer.setVisibility(VISIBLE);
            dotContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LayoutParams(DensityUtil.dip2px(getContext(), 6), DensityUtil.dip2px(getContext(), 6));
            // The right margin of 10 is raw pixels, while the dot size is converted from 6 dp.
            params.setMargins(0, 0, 10, 0);
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.selector_dot_search);
                dotContainer.addView(imageView);
            }
            updateDotsSelection();
        } else {
            dotContainer.setVisibility(INVISIBLE);
        }
    }

    public final void updateDotsSelection() {
        int dotCount = dotContainer.getChildCount();
        // With one dot or none there is nothing to mark.
        if (dotCount <= 1) {
            return;
        }
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = (ImageView) dotContainer.getChildAt(i);
            // A copy page maps to the dot of the view it duplicates. With three views, pager index
            // 0 selects dot 2, index 4 selects dot 0, and index 2 selects dot 1.
            if (adapter.isLooping() && currentPosition == 0) {
                //当前viewpager索引为0，真实索引为最后一个
                imageView.setSelected(i == dotCount - 1);
            } else if (adapter.isLooping() && currentPosition == adapter.getCount() - 1) {
                //当前viewpager索引为count-1，真实索引为第一个
                imageView.setSelected(i == 0);
            } else {
                imageView.setSelected(adapter.isLooping() ? i == currentPosition - 1 : i == currentPosition);
            }
        }
    }

    public interface RightClickListener {
        void onClick();
    }
}
