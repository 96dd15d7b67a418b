/*
 * Exercises the ranking screen: the overview of all rankings, one ranking's second lists as pages
 * of a ViewPager, the page style each ranking uses and the retry after a failed load. Tests open
 * it from the main screen through RankTopActivity.lauch. They read the visible texts either of the
 * whole screen or of the page now shown only, since the pager builds neighbouring pages too.
 * StubServer supplies the rankings, and one test edits its data before opening.
 */
package com.tormedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.Screens;
import com.tormedex.fragment.ChannelRankFragment;
import com.tormedex.fragment.RankTopDetailFragment;
import com.tormedex.fragment.RankTopDetailFragmentStyle6;
import com.tormedex.fragment.RankTopDetailFragmentStyle7;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RankTopActivityTest {

    /**
     * The update time in the server's ranking data.
     */
    static final String TIPS = "更新时间：2026-12-18 08:00";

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

    /**
     * Opens the ranking screen from the main screen as a store card's "more" or search does.
     */
    RankTopActivity open(String topId, String secondId) throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        RankTopActivity.lauch(main, topId, secondId);
        return (RankTopActivity) screens.follow();
    }

    /**
     * The texts of the page shown, leaving out the pages beside it.
     */
    List<String> pageTexts(RankTopActivity rank) {
        screens.layout();
        List<String> texts = new ArrayList<>();
        collect(shownPage(rank).getView(), texts);
        return texts;
    }

    void collect(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden tips and idle
        // failure views are left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses into each child; the instanceof check stops leaf views from entering the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    Fragment shownPage(RankTopActivity rank) {
        // Relies on the tag FragmentPagerAdapter gives each page, android:switcher:<pager
        // id>:<item id>, with the item id equal to the position; for item 1 of pager id 7 it is
        // android:switcher:7:1.
        return rank.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + rank.viewPager.getId() + ":" + rank.viewPager.getCurrentItem());
    }

    @Test
    public void anEntryOfTheOverviewOpensItsRanking() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        // Without ids lauch opens the overview, which shows a ChannelRankFragment instead of the
        // pager.
        RankTopActivity.lauch(main);
        RankTopActivity overview = (RankTopActivity) screens.follow();
        assertTrue(overview.getSupportFragmentManager().findFragmentById(com.dianzhong.dxks.R.id.rank_content) instanceof ChannelRankFragment);
        assertTrue(screens.texts().containsAll(Arrays.asList("畅销榜", "新书榜", "完本榜", "日榜", "周榜", "月榜")));

        // Tapping an entry opens another RankTopActivity with that ranking's ids.
        RankTopActivity rank = (RankTopActivity) screens.tap("周榜");

        assertEquals("1", rank.topId);
        assertEquals("12", rank.secondId);
        assertTrue(shownPage(rank) instanceof RankTopDetailFragment);
        assertTrue(pageTexts(rank).containsAll(Arrays.asList("夜半敲门", "钟楼街七号")));
        assertTrue(rank.getTipsStatus());
    }

    @Test
    public void rankingsWithoutSecondListsOpenInEachStyle() throws Exception {
        // Emptying every ranking's second lists leaves each ranking as a single page without sub
        // tabs.
        JSONArray tops = server.rank.getJSONArray("tops");
        for (int i = 0; i < tops.length(); i++) {
            tops.getJSONObject(i).put("seconds", new JSONArray());
        }
        // An empty secondId opens ranking 1 without picking a second list.
        RankTopActivity rank = open("1", "");

        screens.tap("新书榜");
        screens.tap("完本榜");
        // The completed ranking still uses Style7 with no second lists.
        assertTrue(shownPage(rank) instanceof RankTopDetailFragmentStyle7);
    }

    @Test
    public void eachRankingShowsInItsStyleAndTheUpdateTimeSlidesInOnce() throws Exception {
        RankTopActivity rank = open("2", "22");

        // Second list 22 is the second tab of ranking 2, so the pager opens at index 1.
        assertEquals(1, rank.viewPager.getCurrentItem());
        RankTopDetailFragmentStyle6 page = (RankTopDetailFragmentStyle6) shownPage(rank);
        assertTrue(pageTexts(rank).contains("治愈系小店"));
        // The neighbouring page is built but not shown, so its books must be absent from
        // pageTexts.
        assertFalse(pageTexts(rank).contains("赛博修仙录"));
        // the update time slid in and out on the page shown, and on no other
        assertEquals(TIPS, page.tipsView.getText().toString());
        // The tips view keeps its text but is hidden again after sliding, and the update time
        // shows nowhere on screen.
        assertEquals(View.GONE, page.tipsView.getVisibility());
        assertFalse(screens.texts().contains(TIPS));
        // Blanking the text makes a second slide on this page visible: it would set the text
        // again.
        page.tipsView.setText("");

        screens.tap("男生");
        assertTrue(pageTexts(rank).contains("赛博修仙录"));
        assertFalse(pageTexts(rank).contains("治愈系小店"));
        // Switching tabs leaves the first page's tips blank, so the update time slid in only once.
        assertEquals("", page.tipsView.getText().toString());

        screens.tap("完本榜");
        assertTrue(shownPage(rank) instanceof RankTopDetailFragmentStyle7);
        assertTrue(pageTexts(rank).contains("长生闲记"));
        screens.tap("短篇");
        // A second list without books shows the empty-list message.
        assertTrue(pageTexts(rank).contains("这里还没有书"));
    }

    @Test
    public void aFailedPageShowsTheFailureAndItsRetryLoadsAgain() throws Exception {
        open("1", "11");
        // The port is kept so the restarted server answers where the app already sends requests.
        int port = server.http.getAddress().getPort();
        server.stop();

        screens.tap("周榜");
        // The ranking opened by the tap is now the current screen.
        RankTopActivity rank = (RankTopActivity) screens.current;
        assertTrue(pageTexts(rank).contains("网络连接失败"));
        assertFalse(pageTexts(rank).contains("雾都秘录"));

        server = StubServer.start(port);
        // The retry button of the failure view loads the same page again.
        screens.tap("刷新");
        assertFalse(pageTexts(rank).contains("网络连接失败"));
        assertTrue(pageTexts(rank).contains("夜半敲门"));
    }
}
