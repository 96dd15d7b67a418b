/*
 * Tests the store channel's sections in Robolectric against a stub server. Each test opens the
 * main screen, takes the channel page of the first tab, scrolls its list until a section's text
 * shows, and then taps into it. The checks cover the banner's turning and target, the quick entry
 * images, the limited free book, topics, rank cards and their sub-title row, the read-also group
 * tabs, the VIP block and the shortcut images, mostly through the activity started and the id or
 * url in its intent. Tests that tap into another screen set screens.current back to the store's
 * activity before reading the store again.
 */
package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.MainTypeActivity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.store.BannnerStoreAdView;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.FocusView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import a3.BookDao;
import server.StubServer;
import utils.ConfigHelper;

/**
 * The store channel's banner, ranking, topic and VIP sections (store2.json), from the store tab.
 */
@RunWith(RobolectricTestRunner.class)
// the window is the size Screens lays the screen out at, so the frames the looper draws keep the
// same rows on screen
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StoreSectionsTest {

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
        // The store is the channel fragment inside the first of the main screen's tab fragments.
        return ((MainCommenFragment) main.tabFragments[0]).channelFragment;
    }

    /**
     * Scrolls down until the text shows.
     */
    void scrollTo(ChannelPageFragment page, String text) {
        // Stops as soon as the text is visible; when scrollDown reports that it could not move,
        // the assertion fails with a message naming the missing text.
        while (!screens.texts().contains(text)) {
            if (!screens.scrollDown(page.recyclerView)) {
                assertTrue(text + " never shows", screens.texts().contains(text));
            }
        }
    }

    Intent lastStarted() {
        // The newest intent Screens recorded; with none recorded, get(-1) throws.
        return screens.started.get(screens.started.size() - 1);
    }

    @Test
    public void theBannerTurnsAndOpensWhatItsItemNamesWhileTheAdSlotStaysEmpty() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "会员书库上新");
        // the page below loads (and lays the sections out again) before the banner is looked at
        ShadowLooper.idleMainLooper();
        screens.layout();
        boolean adSlot = false;
        // Only rows laid out at this moment are children of the RecyclerView, so the ad row must
        // be among them, or assertTrue(adSlot) fails.
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            View child = page.recyclerView.getChildAt(i);
            if (child instanceof BannnerStoreAdView) {
                adSlot = true;
                assertEquals(View.GONE, child.getVisibility());
            }
        }
        assertTrue(adSlot);

        FocusView banner = (FocusView) screens.find(screens.root(), "focusview");
        assertEquals(1, banner.viewPager.getCurrentItem());
        // Advancing the main looper by one turn period moves the pager from item 1 to item 2.
        ShadowLooper.idleMainLooper(FocusView.TURN_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(2, banner.viewPager.getCurrentItem());

        screens.tap("悬疑推理周");
        assertEquals(CommonStorePageActivity.class.getName(), lastStarted().getComponent().getClassName());
        // The banner item opens a store page with its own id, B02.
        assertEquals("B02", lastStarted().getStringExtra("id"));
    }

    @Test
    public void theQuickEntrysVipLibraryShowsTheVipBooks() throws Exception {
        // the quick entry row sits just above the 会员书库上新 banner
        scrollTo(openStore(), "会员书库上新");

        // The image opens a type detail screen that lists the VIP books and leaves out 赤霄.
        assertTrue(screens.tap("imageviewqy0") instanceof MainTypeDetailActivity);
        assertTrue(screens.texts().containsAll(Arrays.asList("VIP书库", "青锋问道", "雾都秘录", "治愈系小店", "长生闲记")));
        assertFalse(screens.texts().contains("赤霄"));
    }

    @Test
    public void theLimitedFreeBookIsTakenOntoTheShelfOnceThenRead() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "免费领取");
        Db1View row = (Db1View) screens.find(screens.root(), "免费领取").getParent();
        assertTrue(screens.texts().containsAll(Arrays.asList("限量120本", "今日限量", "原价 ¥9.9")));
        // The offer's progress bar reads 49 before the claim and 50 after one claim.
        assertEquals(49, row.progressBar.getProgress());

        screens.tap("免费领取");
        assertEquals(50, row.progressBar.getProgress());
        // The claim also writes book 1001 to BookDao with isAddBook 2.
        assertEquals(2, BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1001").isAddBook);
        // Sleeps past the half-second window in which a repeated tap is dropped.
        Thread.sleep(600);
        assertTrue(screens.tap("去阅读") instanceof ReaderActivity);

        // the offer shown again takes no second book for the account
        page = openStore();
        scrollTo(page, "免费领取");
        screens.tap("免费领取");
        assertEquals("已领取过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTopicOpensWhatItsItemNames() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "文学");
        List<String> texts = screens.texts();
        // In text order, the label right after the topic's name is its 新 tag.
        assertEquals("新", texts.get(texts.indexOf("文学") + 1));
        screens.tap("文学");
        assertEquals("F3", lastStarted().getStringExtra("id"));
        // The tap made the started screen current; pointing Screens back at the store lets
        // scrolling and text reads continue there.
        screens.current = page.getActivity();

        scrollTo(page, "江湖夜雨十年灯");
        assertTrue(screens.texts().contains("独家"));

        screens.tap("江湖夜雨十年灯");
        assertEquals(CommonStorePageActivity.class.getName(), lastStarted().getComponent().getClassName());
        assertEquals("Z01", lastStarted().getStringExtra("id"));
        screens.current = page.getActivity();

        scrollTo(page, "星际远航");
        CenterDetailActivity web = (CenterDetailActivity) screens.tap("星际远航");
        // This topic opens a web screen on the stub server's event page.
        assertEquals(server.url() + "web/event.html", web.getIntent().getStringExtra("url"));

        screens.current = page.getActivity();
        scrollTo(page, "免费专区");
        scrollTo(page, "深空尽头");
        BookDetailActivity detail = (BookDetailActivity) screens.tap("深空尽头");
        assertEquals("1006", detail.bookId);
    }

    @Test
    public void aBookDayOfOneBookAndTopicsWithoutLinksShowWithTheRest() throws Exception {
        // The store data is edited on the server before the store opens: each sj13 section is cut
        // to the single book 1001, and each zt3, zt6 and zt9 section gets an empty links array.
        JSONArray pages = server.store.getJSONObject("channels").getJSONObject("1").getJSONArray("pages");
        for (int i = 0; i < pages.length(); i++) {
            for (int j = 0; j < pages.getJSONArray(i).length(); j++) {
                JSONObject section = pages.getJSONArray(i).getJSONObject(j);
                if (section.getString("type").equals("sj13")) {
                    section.put("books", new JSONArray().put("1001"));
                } else if (section.getString("type").matches("zt[369]")) {
                    section.put("links", new JSONArray());
                }
            }
        }

        // The test passes if the page still scrolls down to 女频精选 with these edited sections in it.
        scrollTo(openStore(), "女频精选");
    }

    @Test
    public void rankCardsShowTheRankedBooksAndOpenTheRankingOrABook() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "畅销榜");
        List<String> texts = screens.texts();
        int card = texts.indexOf("畅销榜");
        // The card's texts come in order: the title, the link to the full ranking, then the rank
        // number and title of each of the first three books.
        assertEquals(Arrays.asList("畅销榜", "完整榜单", "1", "青锋问道", "2", "雾都秘录", "3", "问心"),
                texts.subList(card, card + 8));

        RankTopActivity rank = (RankTopActivity) screens.tap("完整榜单");
        // The full ranking opens with topId 1 and secondId 11.
        assertEquals("1", rank.topId);
        assertEquals("11", rank.secondId);

        screens.current = page.getActivity();

        scrollTo(page, "12月18日更新");
        BookDetailActivity detail = (BookDetailActivity) screens.tap("命运之轮");
        assertEquals("1011", detail.bookId);
    }

    @Test
    public void theSubTitleRowSwitchesTheRankingShown() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "飙升");
        List<String> texts = screens.texts();
        int row = texts.indexOf("热销");
        // The row lists its tabs, followed by the rank, title and reader count of each book for
        // 热销.
        assertEquals(Arrays.asList("热销", "飙升", "口碑", "1", "青锋问道", "128.6万人在读", "2", "星海余烬"),
                texts.subList(row, row + 8));

        screens.tap("飙升");

        texts = screens.texts();
        row = texts.indexOf("热销");
        // After 飙升 is tapped, the same positions hold that ranking's books, and its tab is
        // selected.
        assertEquals(Arrays.asList("热销", "飙升", "口碑", "1", "镜中行者", "43.7万人在读", "2", "赛博修仙录"),
                texts.subList(row, row + 8));
        assertTrue(screens.find(screens.root(), "飙升").isSelected());
    }

    @Test
    public void aGroupTabOfTheReadAlsoSectionSwapsItsBooks() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "看过京城夜巡的人");
        assertTrue(screens.texts().contains("光阴之外的人"));
        assertFalse(screens.texts().contains("治愈系小店"));

        // Tapping a group tab swaps the books shown and selects that tab.
        screens.tap("看过京城夜巡的人");

        assertTrue(screens.texts().contains("治愈系小店"));
        assertFalse(screens.texts().contains("光阴之外的人"));
        assertTrue(screens.find(screens.root(), "看过京城夜巡的人").isSelected());
    }

    @Test
    public void theVipBlockAsksAGuestToLogInAndTellsAVipWhenItEnds() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "登录");

        ConfigHelper config = ConfigHelper.getInstance(page.getContext());
        // The account data is written only after the block has shown its guest state; commit
        // stores the VIP flag before the adapter rebinds the rows.
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800000001");
        config.putString("dz.sp.nick.name", "读书人");
        config.putString("dz.sp.vip.expired.time", "2027-01-31");
        config.preferences.edit().putInt("dz.sp.is.vip", 1).commit();
        page.delegateAdapter.notifyDataSetChanged();

        List<String> texts = screens.texts();
        assertTrue(texts.contains("读书人"));
        assertTrue(texts.contains("2027-01-31到期"));
        assertTrue(texts.contains("续费"));
    }

    @Test
    public void theShortcutImagesOpenTheCategoriesAndTheLevelPage() throws Exception {
        ChannelPageFragment page = openStore();
        // Each pass must scroll, so reaching the end of the list without imageviewqy3 fails
        // instead of looping forever.
        while (screens.find(screens.root(), "imageviewqy3") == null) {
            assertTrue(screens.scrollDown(page.recyclerView));
        }

        CenterDetailActivity level = (CenterDetailActivity) screens.tap("imageviewqy3");
        // The image opens a web screen on the stub server's level page.
        assertEquals(server.url() + "web/level.html", level.getIntent().getStringExtra("url"));

        screens.current = page.getActivity();
        // a second tap within half a second (of the wall clock) is dropped
        Thread.sleep(600);
        assertTrue(screens.tap("imageviewqy1") instanceof MainTypeActivity);
    }
}
