/*
 * Checks that a view pager built from the main screen's first two tabs shows content for both
 * pages: a stub server is started before each test and stopped after it, the main activity is
 * launched, each tab becomes a channel page fragment with that tab as its argument, and the
 * on-screen texts must contain one expected title from each page.
 */
package store;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.bean.MainTabBean;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import d9.PagerItemCreator;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelPagerAdapterTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachPageLoadsItsOwnChannel() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        FragmentPagerItems items = new FragmentPagerItems(main);
        // Needs at least two tabs, or subList throws.
        for (MainTabBean tab : main.tabList.subList(0, 2)) {
            Bundle args = new Bundle();
            args.putSerializable("tab", tab);
            items.add(PagerItemCreator.create(tab.title, ChannelPageFragment.class, args));
        }
        ViewPager pager = new ViewPager(main);
        // Fragment pages are placed into their container by id, so the pager needs one.
        pager.setId(android.R.id.list);
        main.setContentView(pager);
        pager.setAdapter(new ChannelPagerAdapter(main.getSupportFragmentManager(), items));
        // Texts are read only after this step.
        screens.layout();

        assertTrue(screens.texts().contains("今日推荐"));
        assertTrue(screens.texts().contains("会员专享"));
    }
}
