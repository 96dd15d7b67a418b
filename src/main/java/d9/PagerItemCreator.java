/*
 * Makes a page of a tab strip's pager: its title and the fragment, with its arguments, that shows
 * it.
 */
package d9;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class PagerItemCreator {

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> fragment, Bundle args) {
        return FragmentPagerItem.of(title, fragment, args);
    }
}
