/*
 * Robolectric tests that drive the category tab of the main screen against a stub server that each
 * test starts and stops. The app style comes from the system property "dz.app.style", and the
 * reader's gender preference "dz.sp.read.pref" is stored through ConfigHelper before launch. Both
 * must be in place before the app is launched, because the assertions check which channel opens
 * selected. openCategoryTab sets the style, launches the main screen and clicks the category tab,
 * and each test then reads texts or tapped screens through the shared Screens helper.
 */
package com.tormedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.fragment.main.MainTypeNewFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    StubServer server;
    /**
     * One Screens per test instance; tests that launch a second time replace it with a new one so
     * the relaunch starts from fresh state.
     */
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // System properties are JVM-wide and outlive the test instance, so the style is cleared
        // here to keep it from reaching the next test.
        System.clearProperty("dz.app.style");
    }

    /**
     * Launches the app in the style and taps the category tab of the bottom bar.
     */
    Main2Activity openCategoryTab(String style) throws Exception {
        // Set before launchMain, so the launched app starts in this style.
        System.setProperty("dz.app.style", style);
        Main2Activity main = (Main2Activity) screens.launchMain();
        // Child index 2 of the bottom bar is the category tab; the tests read its page back from
        // tabFragments[2].
        main.navigationLayout.getChildAt(2).performClick();
        screens.follow();
        return main;
    }

    @Test
    public void style11ShowsTheCategoriesAsTabsWithTheReadersGenderSelected() throws Exception {
        // Preference "2" makes the pager open on index 1 (女生, the second channel after 男生), which
        // the assertion below checks.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");

        Main2Activity main = openCategoryTab("style11");

        MainTypeStyle11Fragment page = (MainTypeStyle11Fragment) main.tabFragments[2];
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "女生", "出版", "悬疑", "3本")));
    }

    @Test
    public void aSubCategoryOpensItsBooksAndABookItsDetail() throws Exception {
        openCategoryTab("style11");

        // tap returns the activity the tap opened, so the cast fails if a different screen was
        // started.
        MainTypeDetailActivity detail = (MainTypeDetailActivity) screens.tap("仙侠");
        assertEquals("101", detail.categoryId);
        assertTrue(screens.texts().containsAll(Arrays.asList("仙侠", "青锋问道", "赤霄", "长生闲记")));

        BookDetailActivity book = (BookDetailActivity) screens.tap("赤霄");
        assertEquals("1009", book.bookId);
    }

    @Test
    public void theSearchButtonOpensSearch() throws Exception {
        openCategoryTab("style11");

        // Here tap is given a view id name instead of shown text.
        assertTrue(screens.tap("img_type") instanceof SearchActivity);
    }

    @Test
    public void theDefaultStyleShowsTheIndexBesideTheChosenCategory() throws Exception {
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");

        openCategoryTab("style1");
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "女生", "出版", "奇幻之旅", "奇幻", "悬疑")));
        // With preference "2" the 女生 channel is shown, so 仙侠 is not on screen. After tapping 男生,
        // 仙侠 appears and 悬疑 disappears.
        assertFalse(screens.texts().contains("仙侠"));

        screens.tap("男生");
        assertTrue(screens.texts().containsAll(Arrays.asList("热血修仙", "仙侠", "4本")));
        assertFalse(screens.texts().contains("悬疑"));
    }

    @Test
    public void style5ShowsEveryCategoryInOneGridAndATopicOpensItsBooks() throws Exception {
        openCategoryTab("style5");
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "热血修仙", "仙侠", "女生", "奇幻之旅", "悬疑", "出版", "修仙")));

        MainTypeDetailActivity detail = (MainTypeDetailActivity) screens.tap("奇幻之旅");
        assertEquals("T21", detail.categoryId);
        assertTrue(screens.texts().containsAll(Arrays.asList("雾都秘录", "钟楼街七号", "命运之轮")));
    }

    /**
     * Goes offline by clearing the shadow's active network and goes online by restoring the info
     * cached in onlineInfo. The first call must come while the default network is still active;
     * otherwise null would be cached and going online would leave the app offline.
     */
    void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (onlineInfo == null) {
            onlineInfo = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? onlineInfo : null);
    }

    /**
     * Null until the first setOnline call, then kept for the rest of the test.
     */
    NetworkInfo onlineInfo;

    @Test
    public void offlineTheKeptReplyShowsElseTheDefaultViewWhoseRetryLoads() throws Exception {
        // Offline before launch, so the first load shows the failure view with its 刷新 retry.
        setOnline(false);
        openCategoryTab("style11");
        assertTrue(screens.texts().contains("网络连接失败"));

        setOnline(true);
        screens.tap("刷新");
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "仙侠")));

        setOnline(false);
        // With the network off and the server stopped, the relaunch can only show categories from
        // the reply kept from the successful load above. That reply, not the failure text, is what
        // the assertions expect.
        server.stop();
        screens = new Screens();
        openCategoryTab("style11");
        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "仙侠")));
    }

    @Test
    public void aFailedRequestShowsTheDefaultView() throws Exception {
        // The network stays up but nothing answers, so the request itself fails and the same
        // failure view shows.
        server.stop();

        openCategoryTab("style1");

        assertTrue(screens.texts().contains("网络连接失败"));
    }

    @Test
    public void noCategoriesShowTheEmptyView() throws Exception {
        // An empty categories array yields the empty view (暂无内容) without a retry button, unlike
        // the failure view.
        server.category.put("categories", new org.json.JSONArray());

        openCategoryTab("style5");

        assertTrue(screens.texts().contains("暂无内容"));
        assertFalse(screens.texts().contains("刷新"));
    }

    @Test
    public void style10FromTheStoreOpensTheCategoryScreenWhoseBackCloses() throws Exception {
        // style10 does not use openCategoryTab: the category screen is reached from the store
        // through textview_fl and opens as its own MainTypeActivity.
        System.setProperty("dz.app.style", "style10");
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");
        screens.launchMain();

        MainTypeActivity screen = (MainTypeActivity) screens.tap("textview_fl");
        MainTypeNewFragment page = (MainTypeNewFragment) screen.typeFragment;
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "女生", "奇幻之旅", "奇幻", "悬疑")));
        // 签到 must be absent from the category screen.
        assertFalse(screens.texts().contains("签到"));

        screens.tap("img_back");
        // img_back finishes the category screen rather than switching tabs.
        assertTrue(screen.isFinishing());
    }
}
