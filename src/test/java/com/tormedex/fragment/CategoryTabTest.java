package com.tormedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dz.app.style");
    }

    /**
     * Launches the app in the style and taps the category tab of the bottom bar.
     */
    Main2Activity openCategoryTab(String style) throws Exception {
        System.setProperty("dz.app.style", style);
        Main2Activity main = (Main2Activity) screens.launch();
        main.navigationLayout.getChildAt(2).performClick();
        screens.follow();
        return main;
    }

    @Test
    public void style11ShowsTheCategoriesAsTabsWithTheReadersGenderSelected() throws Exception {
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.read.pref", "2");

        Main2Activity main = openCategoryTab("style11");

        MainTypeStyle11Fragment page = (MainTypeStyle11Fragment) main.tabFragments[2];
        assertEquals(1, page.viewPager.getCurrentItem());
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("男生", "女生", "出版", "悬疑", "3本")));
    }

    @Test
    public void aSubCategoryOpensItsBooksAndABookItsDetail() throws Exception {
        openCategoryTab("style11");

        MainTypeDetailActivity detail = (MainTypeDetailActivity) screens.tap("仙侠");
        assertEquals("101", detail.categoryId);
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("仙侠", "青锋问道", "赤霄", "长生闲记")));

        BookDetailActivity book = (BookDetailActivity) screens.tap("赤霄");
        assertEquals("1009", book.bookId);
    }

    @Test
    public void theSearchButtonOpensSearch() throws Exception {
        openCategoryTab("style11");

        assertTrue(screens.tap("img_type") instanceof SearchActivity);
    }
}
