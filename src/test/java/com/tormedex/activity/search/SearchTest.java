/*
 * Drives the search flow end to end under Robolectric against a stub HTTP server that each test
 * starts fresh and stops afterwards. The flow covers the search screen, the result list, the
 * feedback form and the "more recommendations" list. Every step goes through the shared Screens
 * helper, which takes either a view id name or a visible text for a tap and reads back the texts
 * on screen. openSearch, search and openFeedback chain those taps, so the screen one step returns
 * is where the next step starts. Network-failure tests stop the server, check the failure text,
 * then start a new server on the same port and tap the retry. Timed behaviour is advanced by
 * idling the main looper, while tap guards are waited out with real sleeps.
 */
package com.tormedex.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;

import com.tormedex.Screens;
import com.tormedex.activity.RankTopActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.view.search.SearchFocusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Replaced by a new instance in the retry tests, so tearDown stops whichever server is running
     * at the end.
     */
    StubServer server;
    /**
     * JUnit builds a new test instance per test method, so each test gets its own Screens and its
     * own notion of the current screen.
     */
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
     * The cast throws ClassCastException if the tap on the search bar lands anywhere but
     * SearchActivity, which turns a wrong navigation into a test failure.
     */
    SearchActivity openSearch() throws Exception {
        screens.launchMain();
        return (SearchActivity) screens.tap("linearlayout_search");
    }

    /**
     * The word is set exactly as given, spaces included, so a caller can check how the screen
     * treats padded or blank input.
     */
    SearchBooksActivity search(String word) throws Exception {
        ((EditText) screens.find(screens.root(), "edittext_search")).setText(word);
        return (SearchBooksActivity) screens.tap("textview_search");
    }

    @Test
    public void theSearchScreenShowsHotWordsRankingRecommendationsAndFocus() throws Exception {
        openSearch();

        // A single snapshot of the screen's texts; index comparisons on it check that the ranking
        // rows appear in their server order.
        List<String> texts = screens.texts();
        // hot words, the ranking in order, the recommended block's first batch, the focus
        assertTrue(texts.contains("白鹿"));
        assertTrue(texts.contains("治愈系小店"));
        assertTrue(texts.indexOf("雾都秘录") < texts.indexOf("京城夜巡"));
        assertTrue(texts.indexOf("京城夜巡") < texts.indexOf("长生闲记"));
        assertTrue(texts.contains("大家都在搜"));
        assertTrue(texts.contains("时间的名字"));
        // Present only in the second recommended batch, so its absence shows that only the first
        // batch is on screen.
        assertFalse(texts.contains("赤霄"));
        assertTrue(texts.contains("编辑推荐"));
        assertTrue(texts.contains("夜半敲门"));

        // Swapping the batch replaces the first batch's titles rather than adding to them, as the
        // next two assertions check.
        screens.tap("换一换");
        assertTrue(screens.texts().contains("赤霄"));
        assertFalse(screens.texts().contains("时间的名字"));
    }

    /**
     * Waits for the carousel's next page and draws the screen once its slide has ended.
     */
    void tick() {
        // Three seconds of main-looper time lets the carousel's timed page change get posted and
        // run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // An offscreen bitmap of the screen's size, so the whole view tree can be drawn without a
        // window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Screens.WIDTH, Screens.HEIGHT, Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms give 640 ms of drawing, so animations that advance while views are
        // drawn can run to their end before the page is read.
        for (int frame = 0; frame < 40; frame++) {
            screens.root().draw(canvas);
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void withoutNetworkTheSearchScreenRetries() throws Exception {
        screens.launchMain();
        // The port is read before the stop so that the replacement server listens where the app is
        // already pointed.
        int port = server.http.getAddress().getPort();
        server.stop();
        // No cast here: the tap still opens the search screen, which shows the failure text in
        // place of its content.
        screens.tap("linearlayout_search");
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");
        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().contains("白鹿"));
    }

    @Test
    public void theFocusCarouselPagesByItselfAndWrapsAround() throws Exception {
        SearchActivity search = openSearch();
        // The focus carousel is taken to be the last child of the content layout.
        SearchFocusView focus = (SearchFocusView) search.content.getChildAt(search.content.getChildCount() - 1);
        // The layout pass gives the pager and its dots a size before they are read.
        screens.layout();
        // The first real page sits at pager index 1, while the dots are indexed from 0, so page p
        // has dot p - 1 (page 3 has dot 2).
        assertEquals(1, focus.autoPager.getCurrentItem());

        // Three real pages: each tick moves the pager one page on, and the one after page 3 wraps
        // around, as checked below.
        for (int page = 2; page <= 3; page++) {
            tick();
            assertEquals(page, focus.autoPager.getCurrentItem());
            assertTrue(focus.dotContainer.getChildAt(page - 1).isSelected());
        }
        // the copy of the first page after the last one leads back to the first
        tick();
        assertEquals(1, focus.autoPager.getCurrentItem());
        assertTrue(focus.dotContainer.getChildAt(0).isSelected());
    }

    @Test
    public void aWordShowsTheMatchingBooksWithTheirShelfState() throws Exception {
        openSearch();
        SearchBooksActivity result = search(" 白鹿 ");

        assertTrue(screens.texts().contains("首次充值6元，得1200看点"));
        // Two books match, in the server's order; the padded word still finds them.
        assertEquals(2, result.rows.size());
        assertEquals("京城夜巡", result.rows.get(0).nameView.getText().toString());
        assertEquals("镜中行者", result.rows.get(1).nameView.getText().toString());
        assertEquals("加入书架", result.rows.get(0).operateButton.getText().toString());

        // Adding the first book to the shelf changes only that row's button; the second row keeps
        // its add label.
        result.rows.get(0).operateButton.performClick();
        assertEquals("继续阅读", result.rows.get(0).operateButton.getText().toString());
        assertEquals("加入书架", result.rows.get(1).operateButton.getText().toString());

        // the book on the shelf opens, once the second has passed in which the button takes no tap
        Thread.sleep(1100);
        result.rows.get(0).operateButton.performClick();
        // follow starts the activity the tap asked for; 1003 is the id of the first row's book.
        assertEquals("1003", ((BookDetailActivity) screens.follow()).bookId);
    }

    @Test
    public void aWordWithoutMatchShowsSuggestionsAndTheFeedbackEntry() throws Exception {
        openSearch();
        SearchBooksActivity result = search("没有这本书");

        List<String> texts = screens.texts();
        assertTrue(texts.contains("没有找到相关书籍，看看大家都在搜"));
        assertTrue(texts.contains("没找到想要的书？告诉我们"));
        assertTrue(texts.contains("搜索“没有这本书”的人还在看"));
        // The results screen stays open with an empty row list and shows the suggestions instead.
        assertTrue(result.rows.isEmpty());

        // a suggested word searches in place
        screens.tap("远山");
        // The rows grow on the same result object, which shows that the suggestion reloads this
        // screen instead of opening another one.
        assertEquals(2, result.rows.size());
        assertTrue(screens.texts().contains("深空尽头"));
    }

    @Test
    public void anEmptyWordIsRefused() throws Exception {
        openSearch();
        ((EditText) screens.find(screens.root(), "edittext_search")).setText("   ");

        // A word of spaces only counts as empty: the tap leaves the search screen current and
        // shows a toast.
        assertTrue(screens.tap("textview_search") instanceof SearchActivity);
        assertFalse(screens.current instanceof SearchBooksActivity);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRankingOpensTheRankingScreenAndItsRowsTheirBooks() throws Exception {
        SearchActivity search = openSearch();
        // The full-ranking link opens RankTopActivity with top id 1 and second id 11.
        RankTopActivity rank = (RankTopActivity) screens.tap("完整榜单");
        assertEquals("1", rank.topId);
        assertEquals("11", rank.secondId);

        // Taps act on screens.current, so it is set back to the search screen before its ranking
        // rows are tapped; the same holds for the next tap.
        screens.current = search;
        assertEquals("1016", ((BookDetailActivity) screens.tap("长生闲记")).bookId);
        screens.current = search;
        assertEquals("1005", ((BookDetailActivity) screens.tap("时间的名字")).bookId);
    }

    @Test
    public void theHeaderOfAFruitlessSearchOpensTheRanking() throws Exception {
        openSearch();
        search("没有这本书");

        assertTrue(screens.tap("没有找到相关书籍，看看大家都在搜") instanceof RankTopActivity);
    }

    /**
     * Reaches the feedback form the only way the screen offers it: search a word with no match,
     * then tap the feedback entry.
     */
    SearchNewFeedBackActivity openFeedback() throws Exception {
        openSearch();
        search("没有这本书");
        return (SearchNewFeedBackActivity) screens.tap("没找到想要的书？告诉我们");
    }

    @Test
    public void theFeedbackRotatesItsHelpOpensItsBookAndSendsTheForm() throws Exception {
        SearchNewFeedBackActivity feedback = openFeedback();
        assertTrue(screens.texts().contains("已有1280位书友通过反馈找到了书"));
        // The help line rotates: the first line, the second after 3 seconds, and the first again
        // after 9 seconds in all.
        assertEquals("填写书名、作者或主角名，我们帮你找书", feedback.textViewHelp2.getText().toString());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("找到后会通知你", feedback.textViewHelp2.getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("填写书名、作者或主角名，我们帮你找书", feedback.textViewHelp2.getText().toString());

        ((EditText) screens.find(screens.root(), "edittext_role")).setText("许七安");
        screens.tap("提交");
        assertEquals("提交成功，我们会全力给你找书", ShadowToast.getTextOfLatestToast());

        // the card, past the half second in which the screen takes no second tap
        Thread.sleep(600);
        // The card opens a search for its book, which finds exactly that one book.
        SearchBooksActivity book = (SearchBooksActivity) screens.tap("京城夜巡");
        assertEquals(1, book.rows.size());
        assertEquals("京城夜巡", book.rows.get(0).nameView.getText().toString());
    }

    @Test
    public void aFeedbackWithoutHelpLinesStaysOpen() throws Exception {
        // Changing the stub's JSON before the screen loads makes the server send an empty
        // feedbackIds list.
        server.search.getJSONObject("feedback").put("feedbackIds", new org.json.JSONArray());
        SearchNewFeedBackActivity feedback = openFeedback();
        // Three seconds is when the help line first rotates; the form must survive that tick with
        // nothing to rotate.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertFalse(feedback.isFinishing());
        assertTrue(screens.texts().contains("已有1280位书友通过反馈找到了书"));
    }

    @Test
    public void withNotificationsOffTheFormIsSentWhenTheDialogCloses() throws Exception {
        SearchNewFeedBackActivity feedback = openFeedback();
        NotificationManager manager = (NotificationManager) feedback.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications turned off on the shadow manager, submitting first shows a dialog
        // instead of the success toast.
        shadowOf(manager).setNotificationsEnabled(false);
        ((EditText) screens.find(screens.root(), "edittext_book")).setText("青锋问道");

        screens.tap("提交");
        // No toast yet: the form has not been sent while the dialog is up.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(com.dianzhong.dxks.R.id.textview_cancel).performClick();
        // Idling runs the work posted when the cancel button closes the dialog, which sends the
        // form and shows the toast.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("提交成功，我们会全力给你找书", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyFormIsNotSent() throws Exception {
        openFeedback();
        ((EditText) screens.find(screens.root(), "edittext_book")).setText("  ");

        screens.tap("提交");

        assertEquals("你还没有填写信息，无法提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreRecommendationsPageInUntilThereAreNoMore() throws Exception {
        openSearch();
        SearchRecommendMoreActivity more = (SearchRecommendMoreActivity) screens.tap("更多");
        assertEquals("编辑推荐", more.commonTitle.titleView.getText().toString());
        // The first page of recommendations holds 20 books.
        assertEquals(20, more.mBookListAdapter.getItemCount());
        assertTrue(screens.texts().contains("夜半敲门"));

        // scrollDown returns true while the list still moved, so the empty loop runs until the
        // end, where the next page loads.
        while (screens.scrollDown(more.pullLoadRecycler.recyclerView)) {
            // to the end of the list, which loads the next page
        }
        // The second page adds 4 books: 20 + 4 = 24.
        assertEquals(24, more.mBookListAdapter.getItemCount());
        while (screens.scrollDown(more.pullLoadRecycler.recyclerView)) {
            // to the end again, past the last page
        }
        // A further scroll to the end loads nothing and shows the end-of-list text instead.
        assertEquals(24, more.mBookListAdapter.getItemCount());
        assertTrue(screens.texts().contains("没有更多了"));

        // a pull refreshes the list from its first page
        more.pullLoadRecycler.listener.onRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(20, more.mBookListAdapter.getItemCount());
    }

    @Test
    public void aFailedLoadOfMoreRecommendationsShowsTheRetry() throws Exception {
        openSearch();
        // Same stop-and-restart pattern as the search screen's retry, applied to the
        // more-recommendations screen.
        int port = server.http.getAddress().getPort();
        server.stop();
        SearchRecommendMoreActivity more = (SearchRecommendMoreActivity) screens.tap("更多");
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");
        assertFalse(screens.texts().contains("网络连接失败"));
        assertEquals(20, more.mBookListAdapter.getItemCount());
    }
}
