/*
 * Shows a templet's books as a looping carousel with a title, a "n/total" counter and per-page
 * styling by distance from the selected page. The adapter pads the list with the last three items
 * in front and the first three at the end. For n items that gives n+6 pages, and real item k sits
 * at page k+3. When scrolling settles on a padded page, the page-change listener jumps without
 * animation to a real page. Each newly selected real page triggers an exposure report and a
 * counter update. bindData rebuilds the adapter only when isDataChanged reports a difference.
 */
package com.tormedex.view.store;

import utils.FontUtils;
import utils.DeviceUtils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.CarouseViewPager.CarouselViewPager;
import com.tormedex.view.store.CarouseViewPager.ItemView;

import java.util.ArrayList;
import java.util.List;

import app.presenter.TempletPresenter2;

import transformer.CarouselPageTransformer;

/**
 * R.layout.view_store_sj13
 */

public class Sj13View extends LinearLayout {
    public Context context;
    public TempletPresenter2 presenter;

    public TextView titleView;
    public TextView numView;
    public TextView nameView;

    public CarouselViewPager viewPager;

    public CarouselAdapter adapter;

    /**
     * Adapter page of the current selection. It starts at 3, the first real item. bindData does
     * not reset it, so a later rebind restores the last selected page.
     */
    public int currentPosition = 3;

    public TempletInfo templet;
    public int index;

    /**
     * Number of real items, not counting the six padding pages.
     */
    public int itemCount = 0;

    /**
     * Sj13View
     *
     * @param context   context
     * @param presenter presenter
     */
    public Sj13View(Context context, TempletPresenter2 presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initViews();
        initExtra();
        initListeners();
    }

    /**
     * initListeners
     */
    public final void initListeners() {
        // Touches on the container around the pager are forwarded to the pager, so swipes there
        // also move the carousel.
        findViewById(R.id.linearlayout_viewpager).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return viewPager.dispatchTouchEvent(event);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is the idle scroll state, so the jump happens only after a swipe has
                // fully settled.
                if (state == 0) {
                    //首尾各多出3页，滑到边缘时跳回对应的真实页
                    if (currentPosition <= 2) {
                        // Example with 5 items: the count is 11, pages 0–2 are padding and 3–7 are
                        // real. Settling on page 0, 1 or 2 jumps to page 7 (the last real item),
                        // and settling on page 8 or above jumps to page 3.
                        viewPager.setCurrentItem(adapter.getCount() - 4, false);
                    } else if (currentPosition >= adapter.getCount() - 3) {
                        viewPager.setCurrentItem(3, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;

                // Styles are refreshed before the bounds check, so padding pages are styled as
                // well.
                applyItemStyles(position);
                if (adapter != null) {
                    // The title is set even on padding pages, because those pages hold copies of
                    // real items.
                    SubTempletInfo info = adapter.getItem(position);
                    if (info != null) {
                        //设置标题，数目
                        titleView.setText(info.title);
                    }
                    // Converts the page to a 1-based real index: page 3 gives 1, and page 7 with 5
                    // items gives 5. Padding pages fall outside 1..itemCount and return before
                    // exposure and the counter update.
                    int item = position - 3 + 1;
                    if (item < 1 || item > itemCount) {
                        return;
                    }
                    //上报曝光日志
                    onItemClick(info, item - 1);
                    //设置标题，数目
                    numView.setText("今日推荐 " + item + "/" + itemCount);
                }

            }

        });
    }


    /**
     * init views
     */
    public final void initViews() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        View view = LayoutInflater.from(context).inflate(R.layout.view_store_sj13, this);
        //切页画廊模式
        viewPager = view.findViewById(R.id.viewpager);
        titleView = view.findViewById(R.id.textview_title);
        nameView = view.findViewById(R.id.textview_name);
        FontUtils.applyFont(nameView);
        numView = view.findViewById(R.id.textview_num);
        FontUtils.applyFont(numView);
    }

    /**
     * init initExtra
     */
    public final void initExtra() {

    }

    /**
     * 每条item曝光上报
     *
     * @param subTemplet subTemplet
     * @param position   position
     */
    public final void onItemClick(SubTempletInfo subTemplet, int position) {
        if (presenter == null) {
            return;
        }
        if (subTemplet == null) {
            return;
        }
        if (presenter.shouldSkipExposure()) {
            return;
        }
        //上传曝光
        subTemplet.setCommonType("3");
        presenter.logItemExposure(templet, index, subTemplet, position);
    }

    public final void applyItemStyles(int position) {
        // Styling depends on the page views being present as pager children; bindData's offscreen
        // limit keeps every page alive for this.
        int childCount = viewPager.getChildCount();
        if (childCount <= 0) {
            return;
        }

        int whiteZZType = 1;
        int location = -10;
        int rank = -10;
        View child;
        ItemView itemView;
        for (int i = 0; i < childCount; i++) {
            child = viewPager.getChildAt(i);
            if (child == null) {
                continue;
            }
            if (!(child instanceof ItemView)) {
                continue;
            }
            itemView = (ItemView) child;
            // Child index i is compared with the selected page. Distance 0 gives type 0, rank 0
            // and location -10. Distance d of 1–3 gives type d and rank d, with location 0 when
            // the child lies after the position and 1 when before. Everything else gets -10.
            if (i == position) {
                whiteZZType = 0;
                location = -10;
                rank = 0;
            } else if ((i - 1) == position || (i + 1) == position) {
                whiteZZType = 1;
                rank = 1;
                if ((i - 1) == position) {
                    location = 0;
                } else {
                    location = 1;
                }
            } else if ((i - 2) == position || (i + 2) == position) {
                whiteZZType = 2;
                rank = 2;
                // Example: position 4, child 6 gives i-2 == 4, so type 2, rank 2, location 0.
                // Child 2 would get location 1.
                if ((i - 2) == position) {
                    location = 0;
                } else {
                    location = 1;
                }
            } else if ((i - 3) == position || (i + 3) == position) {
                whiteZZType = 3;
                rank = 3;
                if ((i - 3) == position) {
                    location = 0;
                } else {
                    location = 1;
                }
            } else {
                whiteZZType = -10;
                rank = -10;
                location = -10;
            }
            itemView.setWhiteZZType(whiteZZType);
            itemView.setLocation(location);
            itemView.setPosition(rank);
        }
    }

    /**
     * bind data
     *
     * @param templet     templet
     * @param templetType templetType
     */
    public void bindData(TempletInfo templet, int templetType) {
        // Checked before templet is replaced, because the comparison needs the old items.
        boolean dataChanged = isDataChanged(templet);
        if (templet == null || !dataChanged) {
            return;
        }

        this.index = templetType;
        this.templet = templet;
        //显示标签
        nameView.setText(templet.title);

        /** 传递进来的数据*/
        adapter = new CarouselAdapter(templet.items);

        itemCount = templet.items != null ? templet.items.size() : 0;

        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(false, new CarouselPageTransformer(0.085f, -DeviceUtils.getPageMargin(context)));
        // The limit is the full page count, so all n+6 pages stay instantiated.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Posted so the selection is applied on a later UI pass, after the new adapter is set.
        // This lands on currentPosition, which is 3 on the first bind.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(currentPosition);
            }
        });
    }

    /**
     * Returns true whenever either side or either item list is null, or the sizes differ.
     * Otherwise it returns true only if the old list holds an element that is not in the new one
     * (compared with equals), leaving both lists untouched. Two lists holding the
     * same elements in a different order therefore count as unchanged.
     */
    public final boolean isDataChanged(TempletInfo templet) {
        if (this.templet == null) {
            return true;
        }

        if (templet == null) {
            return true;
        }


        List<SubTempletInfo> oldList = this.templet.items;
        List<SubTempletInfo> newList = templet.items;

        if (oldList == null) {
            return true;
        }

        if (newList == null) {
            return true;
        }

        if (oldList.size() != newList.size()) {
            return true;
        }

        return !newList.containsAll(oldList);

    }

    /**
     * ItemViewPagerAdapter
     */
    public class CarouselAdapter extends PagerAdapter {
        public List<SubTempletInfo> items;

        /**
         * ItemViewPagerAdapter(List<SubTempletInfo> items)
         *
         * @param items items
         */
        public CarouselAdapter(List<SubTempletInfo> items) {
            // this.items is always null at this point in a new instance, so a fresh list is
            // created and the clear step does nothing.
            if (this.items == null) {
                this.items = new ArrayList<SubTempletInfo>();
            }
            if (this.items.size() > 0) {
                this.items.clear();
            }
            //首尾各补3条，用于循环滑动
            int size = items != null ? items.size() : 0;
            for (int i = size - 3; size > 0 && i < size; i++) {
                this.items.add(items.get((i % size + size) % size));
            }
            if (items != null) {
                this.items.addAll(items);
            }
            for (int i = 0; size > 0 && i < 3; i++) {
                this.items.add(items.get(i % size));
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public SubTempletInfo getItem(int position) {
            if (items != null && position < items.size()) {
                return items.get(position);
            }
            return null;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            //画廊滑动模式
            ItemView itemView = new ItemView(container.getContext(), presenter);
            if (items != null && position < items.size()) {
                // Each page gets a new ItemView bound with its padded page number as the position,
                // not the real item index.
                itemView.bindData(templet, items.get(position), index, position);
            }
            // The page view itself is returned as the key object, which isViewFromObject matches
            // by identity.
            container.addView(itemView);
            return itemView;
        }
    }

}
