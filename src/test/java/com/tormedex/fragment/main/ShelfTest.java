/*
 * Robolectric tests for the shelf tab, run against a stub server that is started fresh for each
 * test. Marketing books from the guide are fetched and stored, and the tests read them back
 * through the book table: the shelf list, a book opening in the reader, and the stored chapters
 * and source data. Other tests cover breaking and repeating that fetch, and whether an already
 * read chapter keeps its text. The rest cover the shelf top (banners, tabs, hot words, the small
 * recharge cell) and what each tap opens, plus how the read expiry is parsed from a cell reply.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormedex.Screens;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.DzFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import a3.BookDao;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // Clears the helper's static singleton so getInstance builds a new helper in this test and
        // does not return one left over from an earlier test.
        GuideMarketingBooksHelper.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Passes the guide and waits for the marketing books to be stored with where they came from. */
    void passGuide() throws Exception {
        screens.launchMain();
        // Polls at most 100 times at 20 ms each, about two seconds, until book 1004 has a stored
        // source. It does not assert; when the wait runs out, the caller's own checks fail
        // instead.
        for (int i = 0; i < 100 && readerFrom("1004") == null; i++) {
            Thread.sleep(20);
        }
    }

    String readerFrom(String bookId) {
        com.tormedex.database.bean.BookInfo book = BookDao.findBookInfo(RuntimeEnvironment.getApplication(), bookId);
        // Null both when the book is not stored and when its source field is null, so the polling
        // loops cannot tell these two cases apart.
        return book == null ? null : book.readerFrom;
    }

    @Test
    public void afterTheGuideTheShelfShowsTheMarketingBooksAndABookOpensInTheReader() throws Exception {
        passGuide();
        screens.tap("书架");

        assertTrue(screens.texts().containsAll(Arrays.asList("治愈系小店", "雾都秘录")));
        DzFile chapter = ((ReaderActivity) screens.tap("雾都秘录")).readerView.getDocument();
        assertEquals("1004-1", chapter.chapterId);
        assertEquals("第1章 雾起", chapter.chapterName);
        assertTrue(chapter.content.startsWith("江城入秋"));
    }

    @Test
    public void theStoredBooksKeepTheirChaptersAndWhereTheyCameFrom() throws Exception {
        passGuide();

        assertTrue(config.isMarketingLoaded());
        assertEquals("第2章 旧案", BookDao.findCatalog(RuntimeEnvironment.getApplication(), "1004-2").catelogname);
        String first = readerFrom("1004");
        // The stored source is JSON text and is checked by substring. Book 1004 must carry source
        // code 5, the marketing module item and position 1.
        assertTrue(first, first.contains("\"cd_from\":\"5\"") && first.contains("sjmarketing_a1") && first.contains("\"book_pos\":\"1\""));
        // Book 1010 may be stored later than 1004, so it is polled again, with the same two-second
        // limit.
        for (int i = 0; i < 100 && readerFrom("1010") == null; i++) {
            Thread.sleep(20);
        }
        String other = readerFrom("1010");
        assertTrue(other, other.contains("\"cd_from\":\"34\"") && other.contains("\"module_id\":\"sjmarketing\"") && other.contains("\"book_pos\":\"0\""));
    }

    @Test
    public void booksAreFetchedOnceAndNotStoredAfterABreak() throws Exception {
        // The loaded flag is set before launch, so the fetch below starts only from the explicit
        // getMarketingBooks call.
        config.setMarketingLoaded(true);
        screens.launchMain();
        GuideMarketingBooksHelper helper = GuideMarketingBooksHelper.getInstance();
        helper.getMarketingBooks();
        // Breaking the request right after it starts must leave the shelf empty and isSuccess
        // false. The second call then has to store the books, so a broken fetch does not block a
        // later one.
        helper.breakRequest();
        Thread.sleep(1000);

        assertTrue(BookDao.findShelfBooks(RuntimeEnvironment.getApplication()).isEmpty());
        assertFalse(helper.isSuccess());

        helper.getMarketingBooks();
        Thread.sleep(1000);
        assertFalse(BookDao.findShelfBooks(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void aSecondFetchKeepsTheTextOfAChapterAlreadyRead() throws Exception {
        passGuide();
        screens.tap("书架");
        screens.tap("雾都秘录");

        // A second fetch runs after the reader has opened the book; the first chapter's downloaded
        // text must survive it.
        GuideMarketingBooksHelper.getInstance().getMarketingBooks();
        Thread.sleep(1000);

        assertTrue(BookDao.hasChapterText(RuntimeEnvironment.getApplication(), "1004"));
    }

    String opened(String text) throws Exception {
        android.app.Activity page = screens.tap(text);
        // A book tap opens the detail screen and is identified by its bookId; any other tap is
        // identified by the intent's "url" extra. Going back afterwards returns to the shelf so
        // the next tap starts from there.
        String opened = page instanceof BookDetailActivity ? ((BookDetailActivity) page).bookId : page.getIntent().getStringExtra("url");
        screens.back();
        return opened;
    }

    @Test
    public void theShelfTopShowsTheServersBannersTabsAndHotWordsAndATapOpensWhatEachNames() throws Exception {
        screens.launchMain();
        screens.tap("书架");

        java.util.List<String> texts = screens.texts();
        assertTrue(texts.containsAll(Arrays.asList("深空尽头", "年终书单", "会员限时特惠", "签到有礼", "会员专区", "我的等级", "个人主页",
                "问心", "赛博修仙录", "长生闲记", "钟楼街七号", "光阴之外的人")));
        // These two texts appear elsewhere in the app and must not show up in the shelf top.
        assertFalse(texts.contains("隐私政策"));
        assertFalse(texts.contains("命运之轮"));
        assertEquals("1006", opened("深空尽头"));
        assertEquals(server.url() + "web/event.html", opened("年终书单"));
        assertEquals(server.url() + "web/vip.html", opened("会员限时特惠"));
        assertEquals(server.url() + "web/level.html", opened("我的等级"));
        assertEquals("1012", opened("问心"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void onAPhoneASwipeBringsTheThirdBanner() throws Exception {
        screens.launchMain();
        screens.tap("书架");
        // At 360dp width the third banner is off screen until the swipe brings it in.
        assertFalse(screens.texts().contains("会员限时特惠"));

        screens.swipe();
        assertEquals(server.url() + "web/vip.html", opened("会员限时特惠"));
    }

    @Test
    public void theShelfShowsTheServersSmallRechargeCellWithItsReadExpiry() throws Exception {
        screens.launchMain();
        screens.tap("书架");

        assertTrue(screens.texts().containsAll(Arrays.asList("6元解锁全书", "限时小额充值，本周内阅读不再受限", "7天内有效", "充值即送600看点", "立即充值")));
    }

    @Test
    public void theReadExpiryComesOnlyFromATypeThirtyTwoItemsUrl() throws Exception {
        assertEquals(-1, cell("{\"pub\":{\"status\":\"1\"},\"pri\":{\"cellRecharge\":{\"type\":32}}}"));
        assertEquals(-1, cell("{\"pub\":{\"status\":\"0\"},\"pri\":{}}"));
        assertEquals(-1, cell("{\"pub\":{\"status\":\"0\"},\"pri\":{\"cellRecharge\":{\"type\":13,\"url\":\"{\\\"read_expire_time\\\":7}\"}}}"));
        assertEquals(0, cell("{\"pub\":{\"status\":\"0\"},\"pri\":{\"cellRecharge\":{\"type\":32,\"url\":\"{\\\"free_limit_time\\\":30}\"}}}"));
        assertEquals(-1, cell("{\"pub\":{\"status\":\"0\"},\"pri\":{\"cellRecharge\":{\"type\":32,\"url\":\"http://x\"}}}"));

        // Changing the stub's cell to type 13 keeps the cell's title on screen but drops the
        // expiry line.
        server.shelf.getJSONObject("cell").put("type", 13);
        screens.launchMain();
        screens.tap("书架");
        assertTrue(screens.texts().contains("6元解锁全书"));
        assertFalse(screens.texts().contains("7天内有效"));
    }

    int cell(String reply) throws Exception {
        // Parses the reply with CellRechargeInfo and returns its read expire time; the parser sees
        // no server round trip.
        return new com.tormedex.bean.CellRechargeInfo().parseJSON(new org.json.JSONObject(reply)).getReadExpireTime();
    }
}
