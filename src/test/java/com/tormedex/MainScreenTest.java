/*
 * Checks the main screen that the app builds from the stub server's tab list: after launch it has
 * seven tabs with the first selected as the store; a tapped tab becomes the current one; a first
 * tab with channel_type "2" shows its action_url in a web page; and with the server stopped the
 * built-in tabs appear. Each test starts the server on a free port and stops it afterwards.
 */
package com.tormedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelWebPageFragment;
import com.tormedex.view.NavigationLinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherLeadsToMainScreenWithTheServersTabs() throws Exception {
        Screens screens = new Screens();
        Main2Activity main = (Main2Activity) screens.launchMain();

        NavigationLinearLayout tabs = main.findViewById(com.dianzhong.dxks.R.id.navigation_tabs);
        // Seven tabs come from the server's list, and the first is selected after launch.
        assertEquals(7, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        assertTrue(main.tabList.get(0).isStore());
        assertEquals("1", main.tabList.get(0).channel_type);
        assertTrue(screens.texts().contains("领奖励"));
    }

    @Test
    public void tappingATabShowsThatTab() throws Exception {
        Screens screens = new Screens();
        Main2Activity main = (Main2Activity) screens.launchMain();

        // The tab is found by its title; it is the fourth child, so currentIndex becomes 3 and
        // only that tab stays selected.
        screens.tap("排行");

        NavigationLinearLayout tabs = main.findViewById(com.dianzhong.dxks.R.id.navigation_tabs);
        assertEquals(3, main.currentIndex);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void aWebChannelTabShowsItsPage() throws Exception {
        // The server's tab list is changed before launch, so the first tab arrives as a web
        // channel pointing at the server's page.
        server.tabs.getJSONObject(0).put("channel_type", "2").put("action_url", server.url() + "web/event.html");

        Main2Activity main = (Main2Activity) new Screens().launchMain();

        MainCommenFragment store = (MainCommenFragment) main.tabFragments[0];
        ChannelWebPageFragment web = (ChannelWebPageFragment) store.getChildFragmentManager().getFragments().get(0);
        assertEquals(server.url() + "web/event.html", shadowOf(web.webView).getLastLoadedUrl());
        // A web channel gets the web page as its child fragment instead of a channel fragment, so
        // channelFragment remains null.
        assertNull(store.channelFragment);
    }

    @Test
    public void withoutTheServerTheTabsAreTheBuiltInOnes() throws Exception {
        // Stopping the server before launch makes the tab request fail, so the app falls back to
        // its own list of seven tabs.
        server.stop();

        Main2Activity main = (Main2Activity) new Screens().launchMain();

        assertEquals(7, main.tabList.size());
        assertEquals("书架", main.tabList.get(6).title);
        assertEquals("我的", main.tabList.get(5).title);
        assertFalse(main.tabList.get(4).needShowRedDot());
    }
}
