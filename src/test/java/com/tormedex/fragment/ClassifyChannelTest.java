/*
 * Robolectric tests of the style15 category tab, where a ClassifyFragment pages through channels
 * held in a RankPagerAdapter. Each channel is a ClassifyChannelFragment listing books from the
 * stub server. The tests cover the selected channel, paging on scroll, the pinned filter header,
 * filter reloads, the failure view with retry, and a bottom cell that an event or VIP status
 * hides. openChannel launches the app and fills the classify field that later assertions read;
 * titles reads the loaded book list, and tapInChannel taps inside one channel's views.
 */
package com.tormedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.classify.ClassifyBook;
import com.tormedex.event.EventMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import d9.RankPagerAdapter;
import de.greenrobot.event.EventBus;
import server.StubServer;
import utils.ConfigHelper;

/**
 * Every test gets the same screen size and density, which layout and scrolling depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ClassifyChannelTest {

    StubServer server;
    Screens screens = new Screens();
    /**
     * Set by openChannel and read after it by the tests.
     */
    ClassifyFragment classify;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        // Set in setUp so every launch in this class uses style15.
        System.setProperty("dz.app.style", "style15");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dz.app.style");
    }

    /**
     * Launches the app and taps the category tab of the bottom bar; returns the channel at pos.
     */
    ClassifyChannelFragment openChannel(int pos) throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        main.navigationLayout.getChildAt(2).performClick();
        // Lays out the tab so the pager has created its pages before getPage is called.
        screens.layout();
        classify = (ClassifyFragment) main.tabFragments[2];
        return (ClassifyChannelFragment) ((RankPagerAdapter) classify.viewPager.getAdapter()).getPage(pos);
    }

    static List<String> titles(ClassifyChannelFragment channel) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's books, that is, what has been loaded, whether or not it is on
        // screen.
        for (ClassifyBook book : channel.presenter.adapter.books) {
            titles.add(book.bookName);
        }
        return titles;
    }

    void tapInChannel(ClassifyChannelFragment channel, String text) {
        // Layout before the search so freshly bound views can be found, and again after the click
        // so the reload's result is applied before assertions.
        screens.layout();
        View tag = screens.find(channel.getView(), text);
        assertTrue(text + " not shown", tag != null);
        tag.performClick();
        screens.layout();
    }

    @Test
    public void theChannelsShowAsTabsWithTheReadersGenderSelected() throws Exception {
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");

        ClassifyChannelFragment women = openChannel(1);

        // Preference "2" makes the pager start on index 1, the 女生 channel.
        assertEquals(1, classify.viewPager.getCurrentItem());
        assertTrue(screens.texts().containsAll(Arrays.asList("男生", "女生", "出版", "全部", "奇幻", "最热", "完结", "雾都秘录")));
        assertEquals("雾都秘录", titles(women).get(0));
    }

    @Test
    public void theBooksPageInAsTheListScrollsAndTheHeaderPins() throws Exception {
        ClassifyChannelFragment men = openChannel(0);
        assertEquals(8, titles(men).size());
        assertEquals(View.GONE, men.suspendView.getVisibility());

        // scrollDown is looped until it reports no further movement, with a layout after each
        // step, so every further page is requested and bound.
        while (screens.scrollDown(men.listLayout.recyclerView)) {
            screens.layout();
        }

        // The first page gave 8 books and the next gave 1 (9 in total); the empty page after it
        // shows the "没有更多了" toast.
        assertEquals("长生闲记", titles(men).get(8));
        assertEquals(9, titles(men).size());
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, men.suspendView.getVisibility());
        // Once scrolled, the filter layout is moved out of the header into suspendView, which pins
        // it at the top.
        assertTrue(men.suspendView.getChildAt(0) == men.headerView.filterLayout);
    }

    @Test
    public void theFilterBarReloadsTheList() throws Exception {
        ClassifyChannelFragment men = openChannel(0);

        // Each filter tap reloads the list. 完结 gives 4 books, 最新 shows the same 4 in reverse
        // order, 仙侠 then drops 深空尽头, and 都市 matches nothing, so the empty view shows.
        tapInChannel(men, "完结");
        assertEquals(Arrays.asList("青锋问道", "深空尽头", "赤霄", "长生闲记"), titles(men));

        tapInChannel(men, "最新");
        assertEquals(Arrays.asList("长生闲记", "赤霄", "深空尽头", "青锋问道"), titles(men));

        tapInChannel(men, "仙侠");
        assertEquals(Arrays.asList("长生闲记", "赤霄", "青锋问道"), titles(men));

        tapInChannel(men, "都市");
        assertTrue(titles(men).isEmpty());
        assertTrue(screens.texts().contains("暂无内容"));
    }

    @Test
    public void aBookOpensItsDetail() throws Exception {
        openChannel(0);

        BookDetailActivity detail = (BookDetailActivity) screens.tap("星海余烬");

        assertEquals("1002", detail.bookId);
    }

    @Test
    public void aChannelThatFailsShowsTheDefaultViewWhoseRetryLoads() throws Exception {
        openChannel(0);
        // the server fails the channel's books while it lacks the finished list
        Object finished = server.category.remove("finished");
        // Jumping without animation to channel 2 makes it load now, while "finished" is missing.
        classify.viewPager.setCurrentItem(2, false);
        screens.layout();
        ClassifyChannelFragment published = (ClassifyChannelFragment) ((RankPagerAdapter) classify.viewPager.getAdapter()).getPage(2);
        assertEquals(View.VISIBLE, published.defaultView.getVisibility());

        server.category.put("finished", finished);
        tapInChannel(published, "刷新");

        assertEquals(View.GONE, published.defaultView.getVisibility());
        assertEquals(Arrays.asList("问心", "星海余烬", "治愈系小店", "赛博修仙录"), titles(published));
    }

    @Test
    public void theBottomCellShowsUntilItsEventUnlessTheReaderIsVip() throws Exception {
        // A bottom cell of type 35 whose image is served by the stub server itself.
        server.category.put("bottom_cell", new JSONObject().put("type", 35).put("img_url", server.url() + "cover/1.png"));

        openChannel(0);
        assertEquals(View.VISIBLE, classify.bottomCellView.getVisibility());
        // Posting event code 410020 on the default EventBus hides the bottom cell at once.
        EventBus.getDefault().post(new EventMessage(410020, "", null));
        assertEquals(View.GONE, classify.bottomCellView.getVisibility());

        // With the VIP flag stored, a fresh launch never shows the bottom cell even though the
        // server still sends it.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("dz.sp.is.vip", true);
        screens = new Screens();
        openChannel(0);
        assertEquals(View.GONE, classify.bottomCellView.getVisibility());
    }
}
