/*
 * Robolectric tests for the VIP tab, the second main tab, which shows the second channel from the
 * stub's tab list. One test restyles the search bar by changing the shared style settings and
 * posting an event on EventBus. Another checks the click guard on the search and category entries
 * through the fragment's lastClickTime. A third switches the stub's tab to a web channel and
 * checks that a web page fragment takes the channel's place.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.event.EventMessage;
import com.tormedex.templet.ChannelWebPageFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;
import utils.StyleConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class VipTabTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // The style settings are a shared instance that the restyling test changes. They are put
        // back to mode 3 with a white store color so other tests start from that state.
        StyleConfigHelper style = StyleConfigHelper.getInstance(null);
        style.setMode(3);
        style.setStoreColor(Color.WHITE);
    }

    MainVipFragment openVipTab() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        screens.tap("会员");
        return (MainVipFragment) main.tabFragments[1];
    }

    int barColor(MainVipFragment vip) {
        // Expects the search bar background to be a plain ColorDrawable.
        return ((ColorDrawable) vip.searchBar.getBackground()).getColor();
    }

    @Test
    public void theVipTabShowsItsChannel() throws Exception {
        MainVipFragment vip = openVipTab();

        assertEquals("2", vip.channelId);
        assertTrue(screens.texts().contains("会员专享"));
        assertTrue(screens.texts().contains("深空尽头"));
    }

    @Test
    public void theVipEventRestylesTheSearchBar() throws Exception {
        MainVipFragment vip = openVipTab();
        StyleConfigHelper style = StyleConfigHelper.getInstance(vip.getContext());
        int gold = Color.rgb(0xD9, 0xA7, 0x46);

        style.setStoreColor(gold);
        // Modes 1 and 2 paint the bar in the store color and give the hint 0x80FFFFFF, white at
        // about half alpha (128 of 255). Mode 3 paints it white with a dark hint.
        style.setMode(1);
        EventBus.getDefault().post(new EventMessage(460001, null, null));
        assertEquals(gold, barColor(vip));
        assertEquals(0x80FFFFFF, vip.searchHint.getCurrentHintTextColor());

        style.setStoreColor(Color.BLUE);
        style.setMode(2);
        EventBus.getDefault().post(new EventMessage(460001, null, null));
        assertEquals(Color.BLUE, barColor(vip));
        assertEquals(0x80FFFFFF, vip.searchHint.getCurrentHintTextColor());

        style.setMode(3);
        EventBus.getDefault().post(new EventMessage(460001, null, null));
        assertEquals(Color.WHITE, barColor(vip));
        assertEquals(0x803A4A5A, vip.searchHint.getCurrentHintTextColor());
    }

    @Test
    public void searchAndCategoryOpenTheirScreensNotWithinASecondOfEachOther() throws Exception {
        MainVipFragment vip = openVipTab();
        assertTrue(screens.tap("linearlayout_search") instanceof SearchActivity);
        screens.back();

        // Stamping the last click as now makes the category tap fall inside the guard window, so
        // the main screen stays.
        vip.lastClickTime = System.currentTimeMillis();
        assertTrue(screens.tap("textview_fl") instanceof Main2Activity);

        // Moving the stamp back by 1001 ms puts the tap just past one second, and the category
        // screen opens.
        vip.lastClickTime -= 1001;
        assertTrue(screens.tap("textview_fl") instanceof MainTypeActivity);
    }

    @Test
    public void aWebVipChannelShowsItsPage() throws Exception {
        // Tab 1 is the VIP tab. Type "2" with an action url turns it into a web channel.
        server.tabs.getJSONObject(1).put("channel_type", "2").put("action_url", server.url() + "web/event.html");

        MainVipFragment vip = openVipTab();

        ChannelWebPageFragment web = (ChannelWebPageFragment) vip.getChildFragmentManager().getFragments().get(0);
        assertEquals(server.url() + "web/event.html", shadowOf(web.webView).getLastLoadedUrl());
        // In a web channel the template channel fragment is never created.
        assertNull(vip.channelFragment);
    }
}
