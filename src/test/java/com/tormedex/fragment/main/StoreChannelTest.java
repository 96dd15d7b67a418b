/*
 * Robolectric tests for the store channel on the first main tab, whose templates come from a stub
 * server page by page. scrollThrough and scrollTo scroll the channel's recycler view, collecting
 * or looking for visible texts, while loading the next page happens as a side effect of reaching
 * the end. The tests edit the stub's store JSON before launch to cause empty, failing or
 * preference-dependent channels. They check the page counter and lastPage flag, tab switching and
 * batch changes, taps that open other screens, and paging under a controlled RxJava io scheduler.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.templet.ChannelPageFragment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class StoreChannelTest {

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

    ChannelPageFragment openStore() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        return ((MainCommenFragment) main.tabFragments[0]).channelFragment;
    }

    /**
     * Scrolls the page to its end, gathering every text it shows on the way.
     */
    Set<String> scrollThrough(ChannelPageFragment page) {
        // A LinkedHashSet drops texts seen again and keeps first-seen order, which makes the
        // failure message below readable.
        Set<String> seen = new LinkedHashSet<>(screens.texts());
        // Stops when scrollDown reports no further movement. Pages loaded on the way add rows, so
        // the loop runs until the last page is shown.
        while (screens.scrollDown(page.recyclerView)) {
            seen.addAll(screens.texts());
        }
        return seen;
    }

    /**
     * Scrolls down until the text shows.
     */
    void scrollTo(ChannelPageFragment page, String text) {
        while (!screens.texts().contains(text)) {
            if (!screens.scrollDown(page.recyclerView)) {
                // Reached only once scrolling can go no further. The assert then fails with a
                // message, so the loop never runs forever.
                assertTrue(text + " never shows", screens.texts().contains(text));
            }
        }
    }

    @Test
    public void theStoreTabShowsEachKindOfSectionPageByPage() throws Exception {
        ChannelPageFragment page = openStore();

        Set<String> seen = scrollThrough(page);

        String[] sectionTitles = {"今日推荐", "分类精选", "限时免费", "主编力荐", "猜你喜欢", "热门分类", "口碑好书",
                "活动专区", "主编说", "完本精品", "新书速递", "人气榜单", "短篇精选", "听书专区", "经典重温", "大神新作",
                "双列推荐", "编辑精选", "书单", "高分榜"};
        for (String title : sectionTitles) {
            assertTrue(title + " missing from " + seen, seen.contains(title));
        }
        // the single book, the category cards and the server's texts
        assertTrue(seen.contains("命运之轮"));
        assertTrue(seen.contains("1.2万本"));
        assertTrue(seen.contains("128.6万人在读"));
        // The whole channel is three pages; after the third, lastPage is set and no more are asked
        // for.
        assertEquals(3, page.page);
        assertTrue(page.lastPage);
    }

    @Test
    public void withoutNetworkTheDefaultViewRetriesThePage() throws Exception {
        int port = server.http.getAddress().getPort();
        server.stop();
        openStore();
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");

        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().contains("今日推荐"));
    }

    @Test
    public void aChannelWithoutTemplatesShowsTheEmptyView() throws Exception {
        // Removing channel "1" from the stub leaves the store channel with no templates.
        server.store.getJSONObject("channels").remove("1");

        openStore();

        assertTrue(screens.texts().contains("这里还没有书"));
    }

    @Test
    public void aTabSwapsTheBooksBelowIt() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "女生");
        assertTrue(screens.texts().contains("赤霄"));

        screens.tap("女生");

        assertTrue(screens.texts().contains("钟楼街七号"));
        assertFalse(screens.texts().contains("赤霄"));
    }

    @Test
    public void aPickedTabKeepsItsBooksWhenTheNextPageLoads() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "女生");
        screens.tap("女生");

        // Loading pages 2 and 3 must not reset the tab picked on page 1.
        scrollThrough(page);
        assertEquals(3, page.page);
        page.recyclerView.scrollToPosition(0);
        scrollTo(page, "女生");

        assertTrue(screens.texts().contains("钟楼街七号"));
        assertFalse(screens.texts().contains("赤霄"));
    }

    @Test
    public void aRefreshPagesAgainFromTheFirstPage() throws Exception {
        ChannelPageFragment page = openStore();
        scrollThrough(page);
        assertTrue(page.lastPage);
        page.recyclerView.scrollToPosition(0);
        screens.layout();

        // Refreshing resets paging to the first page, with lastPage cleared, and scrolling again
        // loads up to page 3.
        page.templetPresenter.refreshData("counter");
        screens.layout();
        assertEquals(1, page.page);
        assertFalse(page.lastPage);

        Set<String> seen = scrollThrough(page);
        assertEquals(3, page.page);
        assertTrue(seen.contains("新书速递"));
    }

    @Test
    public void theChannelIsAskedForWithTheStoredReadPreference() throws Exception {
        assertFalse(scrollThrough(openStore()).contains("女频热读"));

        // A stored read preference of "2" changes the channel the stub returns. A new Screens is
        // needed because the main screen is launched a second time.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");
        screens = new Screens();
        assertTrue(scrollThrough(openStore()).contains("女频热读"));
    }

    @Test
    public void aChannelAskedForWithAnotherTypeShowsTheFailure() throws Exception {
        // A channel whose type differs from the one asked for counts as a failure, and the
        // no-network view is shown.
        server.store.getJSONObject("channels").getJSONObject("1").put("channel_type", "3");

        openStore();

        assertTrue(screens.texts().contains("网络连接失败"));
    }

    @Test
    public void changeShowsTheNextBatchAndMoreOpensTheList() throws Exception {
        ChannelPageFragment page = openStore();
        screens.clickable(screens.find(screens.root(), "更多")).performClick();
        Intent list = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals("com.tormedex.activity.store.CommonStorePageActivity", list.getComponent().getClassName());
        // "More" opens the list screen for section L02 instead of expanding in place.
        assertEquals("L02", list.getStringExtra("id"));

        scrollTo(page, "换一换");
        assertFalse(screens.texts().contains("问心"));

        screens.tap("换一换");
        assertTrue(screens.texts().contains("问心"));
        // Each change tap shows the next batch. The third tap must reach a batch with a book not
        // shown in the first two.
        screens.tap("换一换");
        screens.tap("换一换");
        assertTrue(screens.texts().contains("青锋问道"));
    }

    @Test
    public void aBookOpensItsDetailAndALinkItsPage() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "夜半敲门");
        BookDetailActivity detail = (BookDetailActivity) screens.tap("夜半敲门");
        assertEquals("1013", detail.bookId);

        // The tap moved screens to the detail screen. This points it back at the main activity so
        // the next scroll and tap act on the store.
        screens.current = page.getActivity();
        scrollTo(page, "新书活动");
        CenterDetailActivity web = (CenterDetailActivity) screens.tap("新书活动");
        assertEquals(server.url() + "web/event.html", web.getIntent().getStringExtra("url"));
    }

    @Test
    public void theEndOfThePageLoadsTheNextOrShowsTheFailure() throws Exception {
        ChannelPageFragment page = openStore();
        TestScheduler io = new TestScheduler();
        // From here on, io work waits on this TestScheduler, so each next-page request runs only
        // at triggerActions. The footer can then be seen while loading, before the page arrives.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);

        scrollTo(page, "加载中...");
        io.triggerActions();
        scrollTo(page, "加载中...");
        io.triggerActions();
        scrollTo(page, "新书速递");
        assertEquals(3, page.page);

        int port = server.http.getAddress().getPort();
        server.stop();
        scrollTo(page, "加载中...");
        io.triggerActions();
        // With the server stopped, the next page fails and the failure footer shows; the counter
        // stays at 3.
        scrollTo(page, "加载失败，上拉重试");
        assertEquals(3, page.page);

        server = StubServer.start(port);
        // Scrolls up a quarter screen so that scrolling down reaches the end again and retries the
        // failed page.
        page.recyclerView.scrollBy(0, -Screens.HEIGHT / 4);
        scrollTo(page, "加载中...");
        io.triggerActions();
        screens.texts();
        assertTrue(page.lastPage);
        assertFalse(screens.texts().contains("加载失败，上拉重试"));
    }
}
