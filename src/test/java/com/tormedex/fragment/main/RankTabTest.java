/*
 * Robolectric tests of the rank tab, which lists rankings with their entries (日榜, 周榜, 月榜) and
 * pages each entry's books from the stub server. openRankTab launches the main screen and returns
 * tab index 3, and shownPage finds the pager's current page by its fragment tag. Some tests swap
 * RxJava's io scheduler for a TestScheduler after the tab has loaded, so each later request runs
 * only when triggerActions is called. The tests cover the login avatar, paging, offline and failed
 * loads, and an empty ranking list.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormedex.Screens;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.RankTopDetailFragmentStyle6;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class RankTabTest {

    StubServer server;
    NetworkInfo network;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    MainCommonRankFragment openRankTab() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        screens.tap("排行");
        return (MainCommonRankFragment) main.tabFragments[3];
    }

    RankTopDetailFragmentStyle6 shownPage(MainCommonRankFragment tab) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the fragment for the current item.
        RankTopDetailFragmentStyle6 page = (RankTopDetailFragmentStyle6) tab.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + tab.viewPager.getId() + ":" + tab.viewPager.getCurrentItem());
        return page;
    }

    /**
     * Saves the active network each time it goes offline and restores it when going online. Going
     * offline twice in a row would save null, so the next online call would stay offline.
     */
    void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    @Test
    public void theRankTabShowsEachRankingWithItsEntriesBesideTheBooks() throws Exception {
        openRankTab();

        assertTrue(screens.texts().containsAll(Arrays.asList("畅销榜", "新书榜", "完本榜", "日榜", "周榜", "月榜",
                "雾都秘录", "京城夜巡", "青锋问道", "命运之轮")));
        screens.tap("新书榜");
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "女生", "赛博修仙录")));
    }

    @Test
    public void theAvatarOpensLoginUntilTheUserIsLoggedIn() throws Exception {
        openRankTab();
        assertTrue(screens.tap("imageview_icon") instanceof LoginActivity);

        // Storing a user id and phone counts as logged in; the new Screens relaunches with them.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
        screens = new Screens();
        MainCommonRankFragment tab = openRankTab();
        assertTrue(tab.loginPromptShown);
        // Once logged in, the avatar no longer opens login, and the tap leaves the main screen
        // current.
        assertTrue(screens.tap("imageview_icon") instanceof Main2Activity);
    }

    @Test
    public void anotherEntryLoadsItsBooksPageByPage() throws Exception {
        MainCommonRankFragment tab = openRankTab();
        TestScheduler io = new TestScheduler();
        // Installed after the tab's first load, so only the requests made from here on wait for
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);

        screens.tap("月榜");
        io.triggerActions();
        assertTrue(screens.texts().contains("光阴之外的人"));
        assertFalse(screens.texts().contains("雾都秘录"));

        screens.tap("日榜");
        io.triggerActions();
        screens.layout();
        RankTopDetailFragmentStyle6 page = shownPage(tab);
        // Each triggerActions runs the next pending page request: 4 books, then 8, then 10. After
        // the last page hasMore is false.
        assertEquals(4, page.bookAdapter.getItemCount());
        // the end of the list is in view: the next pages come one by one, up to the last
        io.triggerActions();
        screens.layout();
        assertEquals(8, page.bookAdapter.getItemCount());
        io.triggerActions();
        screens.layout();
        assertEquals(10, page.bookAdapter.getItemCount());
        assertFalse(page.pullLoadLayout.hasMore);
    }

    @Test
    public void withoutNetworkTheDefaultViewRetries() throws Exception {
        setOnline(false);
        MainCommonRankFragment tab = openRankTab();
        assertTrue(screens.texts().contains("网络连接失败"));
        // The pager stays without an adapter while the rankings have not loaded.
        assertEquals(null, tab.viewPager.getAdapter());

        setOnline(true);
        screens.tap("刷新");
        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().contains("畅销榜"));
    }

    @Test
    public void aFailedRequestShowsTheFailureAndItsRetryLoadsAgain() throws Exception {
        // The port is kept so the restarted server listens where the app sends its requests.
        int port = server.http.getAddress().getPort();
        server.stop();
        openRankTab();
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");
        assertTrue(screens.texts().contains("雾都秘录"));
    }

    @Test
    public void withoutRankingsTheTabShowsTheFailureView() throws Exception {
        // An empty rankings list counts as a failure and shows the failure view, not an empty
        // view.
        server.rank.put("tops", new JSONArray());

        MainCommonRankFragment tab = openRankTab();

        assertTrue(screens.texts().contains("网络连接失败"));
        assertEquals(null, tab.viewPager.getAdapter());
    }

    @Test
    public void offlineTheNextPageWaitsWithAMessage() throws Exception {
        MainCommonRankFragment tab = openRankTab();
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        screens.tap("周榜");
        // The network goes away after the tap but before the queued request runs, so the next page
        // finds no network.
        setOnline(false);
        io.triggerActions();
        screens.layout();

        RankTopDetailFragmentStyle6 page = shownPage(tab);
        assertEquals(4, page.bookAdapter.getItemCount());
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // The list keeps its first 4 books, a toast reports the missing network, and loading is
        // reset so a later pull can try again.
        assertFalse(page.pullLoadLayout.loading);
    }
}
