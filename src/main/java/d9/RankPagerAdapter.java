/*
 * The pager adapter of a tab strip's pages, one fragment a page.
 */
package d9;

import android.support.v4.app.FragmentManager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class RankPagerAdapter extends FragmentPagerItemAdapter {

    public RankPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }
}
