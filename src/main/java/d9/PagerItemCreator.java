/*
 * One page of a tabbed pager: its title, the fragment class that shows it and its arguments.
 */
package d9;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class PagerItemCreator extends FragmentPagerItem {

    /**
     * Tells a changed page from the one before it.
     */
    public long id;

    public PagerItemCreator(CharSequence title, String className, Bundle args) {
        super(title, 1f, className, args);
    }

    public static PagerItemCreator create(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return new PagerItemCreator(title, clazz.getName(), args);
    }

    public Fragment createFragment(Context context, int position) {
        return instantiate(context, position);
    }
}
