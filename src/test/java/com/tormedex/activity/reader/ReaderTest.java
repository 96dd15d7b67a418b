/*
 * Tests the reader with real text layout and native drawing on a fixed 360×640dp xxhdpi screen.
 * The tests cover how chapter text is cut into pages of TextChar and opening at a stored chapter
 * and position. They also cover turning by swipe, side tap and drag in several animation styles,
 * and relayout on a size change. Selecting text to copy, underline or note is tested too, along
 * with the panels shown on leaving and at a chapter's end. Most tests reach the reader as a user
 * does, through openReader; others start it with ReaderUtils.intoReader and pick up the new
 * activity with screens.follow.
 */
package com.tormedex.activity.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dianzhong.dxks.R;
import com.tormedex.Screens;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchRecommendMoreActivity;
import com.tormedex.bean.ChapterBusinessInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;
import com.tormedex.reader.widget.DzReaderView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import a3.BookDao;
import selection.SelectionController;
import server.StubServer;
import text.TextChar;
import utils.ConfigHelper;
import widget.PageContainer;

/**
 * Native graphics give Paint and Bitmap real metrics and pixels, which the font-spacing and pixel
 * checks need. The fixed qualifiers keep page counts and tap positions the same on every run, with
 * a width of 1080 px at xxhdpi's density of 3.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ReaderTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * From the store's book to its detail, then its read button.
     */
    DzReaderView openReader() throws Exception {
        screens.launchMain();
        screens.tap("青锋问道");
        ReaderActivity reader = (ReaderActivity) screens.tap("免费阅读");
        // A layout pass gives the reader its size, so its pages exist before tests read them.
        screens.layout();
        return reader.readerView;
    }

    static String pageText(List<TextChar> page) {
        StringBuilder text = new StringBuilder();
        for (TextChar ch : page) {
            // appendText writes the character into the builder, so joining a page's characters
            // gives the page's text.
            ch.appendText(text);
        }
        return text.toString();
    }

    @Test
    public void theReadButtonShowsTheFirstChapterInPagesOfTheStoredFontSize() throws Exception {
        // Font size is kept as a string, in sp.
        config.putString("dz.reader.font.size", "22");
        DzReaderView view = openReader();

        DzFile chapter = view.getDocument();
        assertEquals("第一章 背剑下山", chapter.chapterName);
        assertTrue(chapter.pages.size() > 1);
        assertTrue(pageText(chapter.pages.get(0)).startsWith("第一章 背剑下山青石镇的清晨"));
        Paint paint = new Paint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, view.getResources().getDisplayMetrics()));
        // At xxhdpi density 3, 22 sp is a 66 px text size. An ordinary character's height, here
        // index 10 on the first page, must equal that paint's font spacing.
        assertEquals(paint.getFontSpacing(), chapter.pages.get(0).get(10).height, 0.01);
        StringBuilder all = new StringBuilder();
        for (List<TextChar> page : chapter.pages) {
            all.append(pageText(page));
        }
        // All pages joined must equal the chapter name plus its content without newlines, so no
        // character is lost or repeated at a page break.
        assertEquals(chapter.chapterName + chapter.content.replace("\n", ""), all.toString());
        Bitmap shown = view.getRenderManager().getCurrentBitmap();
        TextChar first = chapter.pages.get(0).get(0);
        // The pixel under the first character's middle differs from the one at corner (5, 5), so
        // text was drawn into the shown bitmap.
        assertNotEquals(shown.getPixel(5, 5), shown.getPixel((int) (first.left + first.width / 2), (int) (first.top + first.height * 0.6f)));
        // Opening also stores chapter 1001-1 in the table.
        assertNotNull(BookDao.findChapter(RuntimeEnvironment.getApplication(), "1001", "1001-1"));
    }

    @Test
    public void theReaderOpensAtTheChapterAndPositionGivenFromTheTableOnceKept() throws Exception {
        screens.launchMain();
        CatelogInfo chapter = new CatelogInfo();
        chapter.bookid = "1001";
        chapter.catelogid = "1001-2";
        // 200 is a position within the chapter; the shown page must hold it between its first and
        // last characters.
        ReaderUtils.intoReader(screens.current, chapter, 200);
        PageContainer pages = ((ReaderActivity) screens.follow()).readerView.getReaderContainer();
        screens.layout();
        assertEquals("第二章 云台小镇", pages.file.chapterName);
        List<TextChar> shown = pages.file.pages.get(pages.page);
        assertTrue(shown.get(0).position <= 200 && shown.get(shown.size() - 1).position >= 200);

        // the chapter kept in the book table is the one shown
        pages.file.chapterName = "第二章（已存）";
        // After a renamed copy is saved, opening again shows the saved name, so a kept chapter is
        // taken from the table.
        BookDao.saveChapter(RuntimeEnvironment.getApplication(), pages.file);
        ReaderUtils.intoReader(screens.current, chapter, 0);
        assertEquals("第二章（已存）", ((ReaderActivity) screens.follow()).readerView.getDocument().chapterName);

        chapter.bookid = "1002";
        ReaderUtils.intoReader(screens.current, chapter, 0);
        // For book 1002 with this chapter id, the reader shows no document and a failure toast.
        assertNull(((ReaderActivity) screens.follow()).readerView.getDocument());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipesAndSideTapsTurnTheCurlAcrossTheChapterEnd() throws Exception {
        DzReaderView view = openReader();
        PageContainer pages = view.getReaderContainer();

        // swipe turns forward. A tap at x 1000, near the right edge of the 1080 px width, turns
        // forward, and one at x 80, near the left edge, turns back.
        screens.swipe();
        assertEquals(1, pages.page);
        screens.tapAt(1000);
        assertEquals(2, pages.page);
        screens.tapAt(80);
        assertEquals(1, pages.page);

        int chapterPages = view.pageCount(pages.file);
        // From page 1, chapterPages - 1 swipes pass the last page. With 5 pages, they reach
        // indexes 2, 3 and 4, and the fourth swipe opens the next chapter at page 0.
        for (int page = 1; page < chapterPages; page++) {
            screens.swipe();
        }
        assertEquals("第二章 云台小镇", pages.file.chapterName);
        assertEquals(0, pages.page);
        // A back tap at a chapter's first page opens the previous chapter at its last page.
        screens.tapAt(80);
        assertEquals("第一章 背剑下山", pages.file.chapterName);
        assertEquals(chapterPages - 1, pages.page);
    }

    @Test
    public void atTheBooksFirstPageNoTurnGoesBack() throws Exception {
        DzReaderView view = openReader();

        screens.tapAt(80);
        // Neither a left tap nor a rightward drag moves off page 0, and the toast 已经是第一页了 is
        // shown.
        screens.drag(200, 900, 900, 900);

        assertEquals(0, view.getReaderContainer().page);
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inTheSlideTurnADragThatMovesNoPageLeavesNoPage() throws Exception {
        config.putString("dz.reader.anim.style", "5");
        DzReaderView view = openReader();
        // In style 5, a leftward drag leaves the reader open and on page 0.
        screens.drag(900, 900, 200, 900);

        assertTrue(screens.current instanceof ReaderActivity);
        assertEquals(0, view.getReaderContainer().page);
    }

    @Test
    public void aNewSizeLaysThePagesOutAgainAtThePlaceBeingRead() throws Exception {
        DzReaderView view = openReader();
        PageContainer pages = view.getReaderContainer();
        screens.swipe();
        screens.swipe();
        // The position of the first character on page 2 marks the place being read.
        long read = pages.file.pages.get(pages.page).get(0).position;
        int before = pages.file.pages.size();

        // Halving the width forces a relayout: there must be more pages, and the current page must
        // still hold that position.
        view.layout(0, 0, view.getWidth() / 2, view.getHeight());

        List<TextChar> shown = pages.file.pages.get(pages.page);
        assertTrue(shown.get(0).position <= read && shown.get(shown.size() - 1).position >= read);
        assertTrue(pages.file.pages.size() > before);
    }

    @Test
    public void pastTheBooksLastPageItsFollowUpRecommendationsOpen() throws Exception {
        // the book's last chapter is one to buy
        server.buyChapters("10001", "1001", 3, 1);
        openReader();
        // Swipes until the reader gives way to another screen, capped at 200 turns so a stuck
        // reader fails the assert instead of looping.
        for (int turn = 0; turn < 200 && screens.current instanceof ReaderActivity; turn++) {
            screens.swipe();
        }

        assertTrue(screens.current instanceof SearchRecommendMoreActivity);
        // The recommendations that open carry module id m3.
        assertEquals("m3", screens.current.getIntent().getStringExtra("search_recommend_moduleid"));
    }

    @Test
    public void aMiddleTapOffersTheVoiceChoiceWhereTheChapterReadsAloud() throws Exception {
        openReader();
        // A tap at mid-width, then 选择声音, opens AudioPartActivity with the voices listed.
        screens.tapAt(Screens.WIDTH / 2);
        screens.tap("选择声音");
        assertTrue(screens.current instanceof AudioPartActivity);
        assertTrue(screens.texts().containsAll(Arrays.asList("小燕", "楠楠")));

        CatelogInfo chapter = new CatelogInfo();
        chapter.bookid = "1004";
        chapter.catelogid = "1004-1";
        ReaderUtils.intoReader(screens.current, chapter, 0);
        ReaderActivity reader = (ReaderActivity) screens.follow();
        screens.tapAt(Screens.WIDTH / 2);
        // For book 1004, the same tap leaves voiceView gone.
        assertEquals(View.GONE, reader.voiceView.getVisibility());
    }

    /**
     * Each of the other page turns the settings offer, in a reader opened as the app opens it.
     */
    @Test
    public void theOtherAnimationsTurnToo() throws Exception {
        screens.launchMain();
        // Page scale is set once and holds for every style in the loop.
        config.putString("dz.reader.page.scale", "60");
        CatelogInfo chapter = new CatelogInfo();
        chapter.bookid = "1001";
        chapter.catelogid = "1001-1";
        // Each style reopens the reader on chapter 1001-1. Styles 0 and 5 turn on a swipe, while 3
        // and 4 get no swipe and reach page 1 after frames(1000).
        for (int style : new int[]{0, 5, 3, 4}) {
            config.putString("dz.reader.anim.style", String.valueOf(style));
            ReaderUtils.intoReader(screens.current, chapter, 0);
            PageContainer pages = ((ReaderActivity) screens.follow()).readerView.getReaderContainer();
            if (style == 0) {
                screens.swipe();
            } else if (style == 5) {
                screens.swipe();
            } else {
                screens.frames(1000);
            }
            assertEquals("style " + style, 1, pages.page);
        }
    }

    static int[] middle(TextChar ch) {
        // Centre of a character's box in whole pixels, used for touch events.
        return new int[]{(int) (ch.left + ch.width / 2), (int) (ch.top + ch.height / 2)};
    }

    /**
     * Presses the first character long, drags to the last and lifts.
     */
    SelectionController select(DzReaderView view, TextChar first, TextChar last) {
        screens.touch(MotionEvent.ACTION_DOWN, middle(first)[0], middle(first)[1]);
        // Idling 100 ms past the long-press timeout fires the long press, which selects just the
        // pressed character, with both handles on it.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        SelectionController selection = view.animView.selection;
        assertEquals(Collections.singletonList(first), selection.getItems());
        assertEquals(first, selection.startHandle.getChar());
        assertEquals(first, selection.endHandle.getChar());
        // Moving to the last character grows the selection up to it, and lifting ends the drag.
        screens.touch(MotionEvent.ACTION_MOVE, middle(last)[0], middle(last)[1]);
        screens.touch(MotionEvent.ACTION_UP, middle(last)[0], middle(last)[1]);
        return selection;
    }

    @Test
    public void aLongPressSelectsADragGrowsItAndCopyPutsItOnTheClipboard() throws Exception {
        DzReaderView view = openReader();
        List<TextChar> page = view.getReaderContainer().file.pages.get(0);
        // Characters 12 to 17 inclusive, six in all, which is subList(12, 18) because its end is
        // exclusive.
        TextChar first = page.get(12);
        TextChar last = page.get(17);

        SelectionController selection = select(view, first, last);

        assertEquals(page.subList(12, 18), selection.getItems());
        assertEquals(last, selection.endHandle.getChar());
        assertTrue(selection.isMenuShowing());
        selection.getMenu().getContentView().findViewById(R.id.textView_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pageText(page.subList(12, 18)), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copy puts the six characters' text on the clipboard and clears the selection.
        assertEquals(0, selection.selectionSize());
    }

    @Test
    public void lineAndNoteReachTheReaderWithTextAndRangeAndALineClears() throws Exception {
        DzReaderView view = openReader();
        List<TextChar> page = view.getReaderContainer().file.pages.get(0);
        DzFile chapter = view.getDocument();

        // The line stores the selected text and the positions of its first and last characters, 12
        // and 15, both inclusive.
        select(view, page.get(12), page.get(15)).getMenu().getContentView().findViewById(R.id.textView_line).performClick();
        DzSelection line = chapter.selections.get(0);
        assertEquals(pageText(page.subList(12, 16)), line.text);
        assertEquals(page.get(12).position, line.startPosition);
        assertEquals(page.get(15).position, line.endPosition);
        assertEquals("已划线", ShadowToast.getTextOfLatestToast());

        // a tap on the line offers to clear it
        SelectionController selection = view.animView.selection;
        // A short press and lift on character 13, inside the line, opens the menu with its line
        // button turned to 清除划线.
        screens.touch(MotionEvent.ACTION_DOWN, middle(page.get(13))[0], middle(page.get(13))[1]);
        screens.touch(MotionEvent.ACTION_UP, middle(page.get(13))[0], middle(page.get(13))[1]);
        assertEquals("清除划线", selection.getMenu().lineButton.getText().toString());
        selection.getMenu().lineButton.performClick();
        // Clearing removes the line, so the note below is again at index 0.
        assertTrue(chapter.selections.isEmpty());

        select(view, page.get(20), page.get(21)).getMenu().getContentView().findViewById(R.id.textView_note).performClick();
        assertEquals(page.get(20).position, chapter.selections.get(0).startPosition);
        assertEquals("已添加笔记", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingShowsTheRecommendedBooksToChangeAndReceive() throws Exception {
        openReader();

        // Back from the reader opens the recommendation panel instead of leaving; "2" is the
        // number of books still to receive.
        screens.back();
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("免费领好书", "2", "星海余烬", "京城夜巡")));
        assertFalse(texts.contains("雾都秘录"));
        screens.tap("换一换");
        assertTrue(screens.texts().containsAll(Arrays.asList("雾都秘录", "时间的名字")));
        assertFalse(screens.texts().contains("星海余烬"));

        screens.tap("免费领取");
        // Receiving puts book 1004 on the shelf with isAddBook 2 and lowers the count to 1.
        assertEquals(2, BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1004").isAddBook);
        assertTrue(screens.texts().containsAll(Arrays.asList("1", "已领取")));
    }

    @Test
    public void noMoreBooksThanTheCountAndTheNextBackLeaves() throws Exception {
        ReaderActivity reader = (ReaderActivity) openReader().getContext();
        screens.back();

        screens.tap("免费领取");
        screens.tap("免费领取");
        // Two receipts use the count up, down to 0. After a change, a third attempt only shows
        // 领取次数已用完 and stores no book 1005.
        assertTrue(screens.texts().contains("0"));
        screens.tap("换一换");
        screens.tap("免费领取");
        assertEquals("领取次数已用完", ShadowToast.getTextOfLatestToast());
        assertNull(BookDao.findBookInfo(reader, "1005"));

        screens.back();
        // With the panel shown, a second back finishes the reader.
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theChapterEndShowsTheServersBooksRewardAndVideoAfterTheText() throws Exception {
        DzReaderView view = openReader();
        // The chapter-end panel is not on the first page.
        assertFalse(screens.texts().contains("本章完，喜欢这本书的人也在读"));

        // pageCount - 1 swipes from page 0 reach the chapter's last page, where the panel follows
        // the text.
        for (int page = 1; page < view.pageCount(view.getDocument()); page++) {
            screens.swipe();
        }
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("本章完，喜欢这本书的人也在读", "雾都秘录", "星海余烬",
                "京城夜巡", "看书送零钱，读满本章可领\n零钱 0.1元\n免广告 30分钟", "看一段视频，免费读下一章")));
        // A recommended book opens its own detail, here book 1004.
        assertEquals("1004", ((BookDetailActivity) screens.tap("雾都秘录")).bookId);
    }

    @Test
    public void aChapterEndWithoutRewardOrWithItsVideoOffShowsNeither() throws Exception {
        ReaderActivity reader = (ReaderActivity) openReader().getContext();
        // The reply has a prompt, an empty book_info, no reward fields and video_ad status 1.
        JSONObject reply = new JSONObject().put("pub", new JSONObject().put("status", "0")).put("pri", new JSONObject()
                .put("prompt_tips", "本章完").put("book_info", new JSONObject()).put("video_ad", new JSONObject().put("status", 1)));

        // The chapter-end view is built straight from the parsed info, without turning any pages;
        // neither the reward row nor the video row shows.
        View end = reader.chapterEndView(new ChapterBusinessInfo().parseJSON(reply));

        assertEquals(View.GONE, end.findViewById(R.id.tv_award).getVisibility());
        assertEquals(View.GONE, end.findViewById(R.id.tv_video).getVisibility());
    }
}
