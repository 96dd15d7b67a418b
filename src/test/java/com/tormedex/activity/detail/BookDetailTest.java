/*
 * Robolectric tests that reach the book detail screen the way a reader does, from the main
 * screen's store list, against a StubServer started anew for each test. They check what the
 * header, comment preview, shelf and read buttons, praise, recommendation change and retry panel
 * show, and what ends up in the BookDao table and on the server. setUp signs in as user 10001
 * before any screen opens. tearDown stops whichever server is current and clears the style
 * property, because a system property would otherwise carry one test's header style into the next.
 */
package com.tormedex.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.RatingBar;

import com.dianzhong.dxks.R;
import com.tormedex.Screens;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.comment.BookCommentSendActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.bookdetail.DetailTopViewStyle12;
import com.tormedex.view.bookdetail.DetailTopViewStyle7;
import com.tormedex.view.bookdetail.DetailTopViewStyle8;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import a3.BookDao;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // The real port is read back from server.http when a test needs it, as the retry test
        // does, so no test relies on the value passed here.
        server = Screens.startServer(0);
        // The stub server keys user data by this id, as in the praise key "10001/1002".
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dz.app.style");
    }

    /**
     * Opens the book from the store's first section, as a reader would.
     */
    BookDetailActivity openFromStore(String title) throws Exception {
        // Called more than once within one test, each time launching the main screen before
        // tapping the title. tap returns the activity the tap started, and the cast throws if that
        // is not a detail.
        screens.launchMain();
        return (BookDetailActivity) screens.tap(title);
    }

    @Test
    public void aStoreBookShowsItsDetail() throws Exception {
        BookDetailActivity detail = openFromStore("青锋问道");

        assertEquals("1001", detail.bookId);
        // With no style property set, the header is DetailTopViewStyle8, the same class style19
        // yields below.
        assertTrue(detail.topView instanceof DetailTopViewStyle8);
        List<String> texts = screens.texts();
        // Each of these texts must be among the visible ones; the failure message names the
        // missing text and lists all that were found.
        String[] shown = {"青锋问道", "作者：林间客", "9.6", "仙侠", "热血", "升级", "江湖", "连载中", "235.6万字",
                "128.6万人在读", "1万+赞", "4条评论", "开通会员，本书免费读"};
        for (String text : shown) {
            assertTrue(text + " missing from " + texts, texts.contains(text));
        }
    }

    @Test
    public void theVipTipOpensTheVipPurchase() throws Exception {
        openFromStore("青锋问道");

        assertTrue(screens.tap("开通会员，本书免费读") instanceof PersonOpenVIpActivity);
    }

    @Test
    public void eachStyleShowsItsOwnHeader() throws Exception {
        // The property is read each time a detail opens, so one test can compare headers by
        // setting it before each openFromStore.
        System.setProperty("dz.app.style", "style7");
        assertTrue(openFromStore("青锋问道").topView instanceof DetailTopViewStyle7);
        assertTrue(screens.texts().contains("1万+赞"));

        System.setProperty("dz.app.style", "style12");
        assertTrue(openFromStore("青锋问道").topView instanceof DetailTopViewStyle12);
        assertTrue(screens.texts().contains("4条评论"));
        // The style12 header shows the comment count but not the like count.
        assertFalse(screens.texts().contains("1万+赞"));

        System.setProperty("dz.app.style", "style19");
        // style19 gets the Style8 header, and the like count with it.
        assertTrue(openFromStore("青锋问道").topView instanceof DetailTopViewStyle8);
        assertTrue(screens.texts().contains("1万+赞"));
    }

    @Test
    public void addingToTheShelfAndReadingStoreTheBook() throws Exception {
        BookDetailActivity detail = openFromStore("青锋问道");
        assertNull(BookDao.findBookInfo(detail, "1001"));
        assertTrue(screens.texts().contains("免费阅读"));

        screens.tap("加入书架");
        BookInfo stored = BookDao.findBookInfo(detail, "1001");
        assertEquals("青锋问道", stored.bookname);
        // 2 marks a book put on the shelf; the next test shows 1 for a book stored only by
        // reading.
        assertEquals(2, stored.isAddBook);
        assertTrue(screens.texts().contains("已在书架"));
        // The shelf button is disabled and relabelled 已在书架, while the read label stays 免费阅读 until
        // the book is read.
        assertFalse(detail.addShelfView.isEnabled());
        assertEquals("免费阅读", detail.readView.getText().toString());

        // reading a book on the shelf keeps it there
        screens.tap("tv_read");
        // the first back shows the books recommended on leaving, the second leaves
        screens.back();
        screens.back();
        // Reading keeps the shelf mark at 2 rather than lowering it to 1, and on return the read
        // label has become 继续阅读.
        assertEquals(2, BookDao.findBookInfo(detail, "1001").isAddBook);
        assertEquals("继续阅读", detail.readView.getText().toString());
    }

    @Test
    public void readingFromTheButtonOrTheCoverStoresTheBookOffTheShelf() throws Exception {
        BookDetailActivity detail = openFromStore("星海余烬");
        screens.tap("免费阅读");
        screens.back();
        screens.back();
        // Reading a book that is not on the shelf stores it with isAddBook 1 and leaves the shelf
        // button offering 加入书架.
        assertEquals(1, BookDao.findBookInfo(detail, "1002").isAddBook);
        assertEquals("继续阅读", detail.readView.getText().toString());
        assertEquals("加入书架", detail.addShelfView.getText().toString());

        detail = openFromStore("京城夜巡");
        screens.tap("imageView_cover");
        assertEquals(1, BookDao.findBookInfo(detail, "1003").isAddBook);

        // the table survives the screen: a new detail shows the stored state
        openFromStore("星海余烬");
        assertTrue(screens.texts().contains("继续阅读"));
    }

    @Test
    public void aPraiseCountsAtOnceAndOnTheServer() throws Exception {
        BookDetailActivity detail = openFromStore("星海余烬");
        DetailTopViewStyle8 top = (DetailTopViewStyle8) detail.topView;
        // The count starts at 9999; one praise makes 10000, which the header shows as 1万赞.
        assertTrue(screens.texts().contains("9999赞"));

        screens.tap("layout_like");

        // The new count is on screen right after the tap, before the test waits for the server.
        assertTrue(screens.texts().contains("1万赞"));
        // The layout is disabled after one tap, so a second tap cannot count again.
        assertFalse(top.likeLayout.isEnabled());
        // Idling the main looper for 500 ms lets the icon turn to the praised drawable before it
        // is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.ic_newstyle_like, shadowOf(top.likeIcon.getDrawable()).getCreatedFromResId());
        // The praise reaches the server off the test thread, so this polls up to 100 × 50 ms, five
        // seconds in all, for the key userId/bookId.
        for (int i = 0; i < 100 && !server.praised.contains("10001/1002"); i++) {
            Thread.sleep(50);
        }
        assertTrue(server.praised.contains("10001/1002"));

        // the server keeps the praise: the book shows it praised, and takes no second one
        top = (DetailTopViewStyle8) openFromStore("星海余烬").topView;
        assertTrue(screens.texts().contains("1万赞"));
        assertFalse(top.likeLayout.isEnabled());
    }

    @Test
    public void theHeaderCountsChaptersWithoutWordsAndInvitesTheFirstComment() throws Exception {
        openFromStore("京城夜巡");

        List<String> texts = screens.texts();
        // This book's header counts 120 chapters in place of words and invites the first comment
        // in place of a count. It shows 800 likes as a plain number and has no VIP tip.
        assertTrue(texts.contains("120章"));
        assertTrue(texts.contains("抢先评论"));
        assertTrue(texts.contains("800赞"));
        assertFalse(texts.contains("开通会员，本书免费读"));
    }

    @Test
    public void thePreviewShowsTheNewestCommentsAndMoreOpensThemAll() throws Exception {
        BookDetailActivity detail = openFromStore("青锋问道");
        List<String> texts = screens.texts();
        // The preview holds the newer comment but not the older one.
        assertTrue(texts.contains("配角塑造有点单薄，主线不错。"));
        assertFalse(texts.contains("剑意写得真好，一口气读到天亮。"));

        assertTrue(screens.tap("查看全部4条书评") instanceof BookCommentMoreActivity);

        texts = screens.texts();
        assertTrue(texts.contains("青锋问道的书评"));
        assertTrue(texts.contains("剑意写得真好，一口气读到天亮。"));
        assertTrue(texts.contains("配角塑造有点单薄，主线不错。"));

        // the score opens the same list
        screens.current = detail;
        assertTrue(screens.tap("layout_bookScore") instanceof BookCommentMoreActivity);
    }

    @Test
    public void theListLoadsTheNextPageAtItsEnd() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Twelve more comments on top of the book's 4 make the 16 that the link then shows.
            server.sendComment("1001", "10002", 4, "第" + i + "条书评");
        }
        openFromStore("青锋问道");
        BookCommentMoreActivity list = (BookCommentMoreActivity) screens.tap("查看全部16条书评");
        // The loop runs until scrollDown returns false, at the list's end.
        while (screens.scrollDown(list.recyclerView)) {
            // to the end of the list
        }
        screens.layout();

        // Page 2 with 16 items means the second page was loaded and added after the first.
        assertEquals(2, list.page);
        assertEquals(16, list.adapter.getItemCount());
    }

    @Test
    public void aBookWithoutCommentsShowsTheEmptyPanelAndTheEditorSendsOne() throws Exception {
        openFromStore("京城夜巡");
        assertTrue(screens.texts().contains("还没有书评，快来抢先评论吧"));
        assertFalse(screens.find(screens.root(), "tv_moreComment") != null);

        BookCommentSendActivity editor = (BookCommentSendActivity) screens.tap("写书评");
        screens.tap("发表");
        // With no rating and no text, sending only shows a toast, and the server's list for 1003
        // stays empty.
        assertEquals("请打分并写下书评", ShadowToast.getTextOfLatestToast());
        assertTrue(server.comments.get("1003").isEmpty());

        ((RatingBar) editor.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) editor.findViewById(R.id.et_comment)).setText("查案写得很细。");
        screens.tap("发表");

        // With a rating and text the editor finishes, and the server stores the comment under the
        // signed-in user's nickname reader01.
        assertTrue(editor.isFinishing());
        assertEquals("reader01", server.comments.get("1003").get(0).getString("nickName"));
        openFromStore("京城夜巡");
        assertTrue(screens.texts().contains("查案写得很细。"));
    }

    @Test
    public void changeShowsTheNextRecommendedBookAtMostOncePer1300Ms() throws Exception {
        openFromStore("青锋问道");
        assertTrue(screens.texts().contains("赤霄"));

        screens.tap("换一换");
        assertTrue(screens.texts().contains("光阴之外的人"));
        // A second tap inside the 1300 ms window leaves the same book in place.
        screens.tap("换一换");
        assertTrue(screens.texts().contains("光阴之外的人"));

        // Sleeping 1400 ms, past the window, lets the third tap show the next book.
        Thread.sleep(1400);
        screens.tap("换一换");
        assertTrue(screens.texts().contains("长生闲记"));
    }

    @Test
    public void withoutNetworkTheDetailOffersARetry() throws Exception {
        screens.launchMain();
        // The port is kept so the server can come back at the address the app already uses.
        int port = server.http.getAddress().getPort();
        server.stop();

        // With the server down, the detail still opens, shows the failure panel and has no shelf
        // button.
        BookDetailActivity detail = (BookDetailActivity) screens.tap("青锋问道");
        assertTrue(screens.texts().contains("网络连接失败"));
        assertFalse(screens.texts().contains("加入书架"));

        server = StubServer.start(port);
        // Refresh reloads within the same activity: detail keeps bookId 1001 and now shows the
        // author line.
        screens.tap("刷新");
        assertTrue(screens.texts().contains("作者：林间客"));
        assertEquals("1001", detail.bookId);
    }
}
