/*
 * Feeds a ViewPager one fragment per FragmentPagerItems entry and keeps weak references, keyed by
 * position, to the fragments it has instantiated. instantiateItem fills that cache and gives each
 * channel fragment its pending refresh and its listener. destroyItem tells the fragment it is
 * going away and clears its entry, and getCachedFragment reads the cache for other callers. Page
 * titles, ids and fragment creation all come from the PagerItemCreator at each position.
 */
package store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.lang.ref.WeakReference;

import y2.ChannelListener;
import d9.PagerItemCreator;

public class ChannelPagerAdapter extends FragmentPagerAdapter {
    public final FragmentPagerItems pagerItems;
    /**
     * Weak references let a destroyed fragment be collected even while its entry is still here.
     * The cache is sized to the page count up front.
     */
    public final SparseArrayCompat<WeakReference<Fragment>> fragmentCache;
    public ChannelListener channelListener;


    /**
     * ChannelPagerAdapter
     *
     * @param fm          fm
     * @param pageItems   pageItems
     */
    public ChannelPagerAdapter(FragmentManager fm, FragmentPagerItems pageItems) {
        super(fm);

        this.pagerItems = pageItems;
        this.fragmentCache = new SparseArrayCompat<>(pageItems.size());
    }


    public void setChannelListener(ChannelListener channelListener) {
        // The listener is only stored. Fragments instantiated before this call keep the listener
        // they already had, and only later instantiateItem calls pass the new one on.
        this.channelListener = channelListener;
    }

    /**
     * getPageInfo
     *
     * @param position int
     * @return the page info for the page at {@code position}.
     */
    public PagerItemCreator getPageInfo(int position) {
        return (PagerItemCreator) pagerItems.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment cachedFragment = getCachedFragment(position);
        if (cachedFragment != null) {
            // The fragment is notified before its cache entry is dropped and before
            // super.destroyItem runs, while it is still reachable through the cache.
            if (cachedFragment instanceof ChannelPageFragment) {
                ((ChannelPageFragment)cachedFragment).onItemDestroyed();
            } else if (cachedFragment instanceof ChannelWebPageFragment) {
                ((ChannelWebPageFragment)cachedFragment).onItemDestroyed();
            }
        }

        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return pagerItems.size();
    }

    @Override
    public Fragment getItem(int position) {
        PagerItemCreator info = getPageInfo(position);
        // The base class calls this only when the fragment manager holds no fragment yet under
        // this item's id.
        return info.createFragment(pagerItems.getContext(), position);
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments by this id. Mixing in the title hash and the
        // page id means a page whose title or id changes gets a new fragment, not the one stored
        // under the old name.
        return super.getItemId(position)
                + getPageTitle(position).hashCode()
                + getPageInfo(position).id;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPageInfo(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Use Adapter's instantiateItem to get the fragment and insert it into
        // our cache
        Object createdFragment = super.instantiateItem(container, position);
        // super.instantiateItem either finds the existing fragment or calls getItem, so a pending
        // refresh runs whether the fragment is new or restored.
        if (createdFragment instanceof Fragment) {
            final Fragment fragment = (Fragment) createdFragment;
            if (fragment instanceof ChannelPageFragment) {
                ChannelPageFragment channelPageFragment = (ChannelPageFragment)fragment;

                if (channelPageFragment.pendingRefresh) {
                    channelPageFragment.refresh();
                }
                if (channelListener != null) {
                    channelPageFragment.setChannelListener(channelListener);
                }
            } else if (fragment instanceof ChannelWebPageFragment) {
                ChannelWebPageFragment channelWebPageFragment = (ChannelWebPageFragment)fragment;
                if (channelWebPageFragment.pendingRefresh) {
                    channelWebPageFragment.refresh();
                }
            }
            fragmentCache.put(position, new WeakReference<>(fragment));
        }
        return createdFragment;
    }

    /**
     * <p>Framework method that is returning the cached, holding fragment references.
     *
     * <p>Always the fragments previously instantiated by this adapter.
     *
     * @return the hold fragment by the given sequence {@code position}.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference<Fragment> ref = fragmentCache.get(position);
        return ref != null ? ref.get() : null;
    }

}
