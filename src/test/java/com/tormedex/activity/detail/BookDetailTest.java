package com.tormedex.activity.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tormedex.Screens;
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

import java.util.List;

import a3.BookDao;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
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
        screens.launch();
        return (BookDetailActivity) screens.tap(title);
    }

    @Test
    public void aStoreBookShowsItsDetail() throws Exception {
        BookDetailActivity detail = openFromStore("青锋问道");

        assertEquals("1001", detail.bookId);
        assertTrue(detail.topView instanceof DetailTopViewStyle8);
        List<String> texts = screens.texts();
        String[] shown = {"青锋问道", "作者：林间客", "9.6", "仙侠", "热血", "升级", "江湖", "连载中", "235.6万字",
                "128.6万人在读", "1万+赞", "4条评论", "开通会员，本书免费读"};
        for (String text : shown) {
            assertTrue(text + " missing from " + texts, texts.contains(text));
        }
    }

    @Test
    public void eachStyleShowsItsOwnHeader() throws Exception {
        System.setProperty("dz.app.style", "style7");
        assertTrue(openFromStore("青锋问道").topView instanceof DetailTopViewStyle7);
        assertTrue(screens.texts().contains("1万+赞"));

        System.setProperty("dz.app.style", "style12");
        assertTrue(openFromStore("青锋问道").topView instanceof DetailTopViewStyle12);
        assertTrue(screens.texts().contains("4条评论"));
        assertFalse(screens.texts().contains("1万+赞"));
    }

    @Test
    public void addingToTheShelfAndReadingStoreTheBook() throws Exception {
        BookDetailActivity detail = openFromStore("青锋问道");
        assertNull(BookDao.findBookInfo(detail, "1001"));
        assertTrue(screens.texts().contains("免费阅读"));

        screens.tap("加入书架");
        BookInfo stored = BookDao.findBookInfo(detail, "1001");
        assertEquals("青锋问道", stored.bookname);
        assertEquals(2, stored.isAddBook);
        assertTrue(screens.texts().contains("已在书架"));
        assertFalse(detail.addShelfView.isEnabled());

        // reading a book on the shelf keeps it there
        screens.tap("tv_read");
        assertEquals(2, BookDao.findBookInfo(detail, "1001").isAddBook);
        assertTrue(screens.texts().contains("继续阅读"));
    }

    @Test
    public void readingFromTheButtonOrTheCoverStoresTheBookOffTheShelf() throws Exception {
        BookDetailActivity detail = openFromStore("星海余烬");
        screens.tap("免费阅读");
        assertEquals(1, BookDao.findBookInfo(detail, "1002").isAddBook);
        assertTrue(screens.texts().contains("继续阅读"));
        assertTrue(screens.texts().contains("加入书架"));

        detail = openFromStore("京城夜巡");
        screens.tap("imageView_cover");
        assertEquals(1, BookDao.findBookInfo(detail, "1003").isAddBook);

        // the table survives the screen: a new detail shows the stored state
        openFromStore("星海余烬");
        assertTrue(screens.texts().contains("继续阅读"));
    }
}
