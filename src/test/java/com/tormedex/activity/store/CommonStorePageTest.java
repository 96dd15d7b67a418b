package com.tormedex.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tormedex.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonStorePageTest {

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
     * Opens the list page as the store's sections open it.
     */
    CommonStorePageActivity open(String type, String id, String title) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonStorePageActivity.class.getName())
                .putExtra("type", type).putExtra("id", id).putExtra("title", title);
        return (CommonStorePageActivity) screens.start(intent);
    }

    @Test
    public void aSectionsMoreOpensItsListPage() throws Exception {
        screens.launchMain();

        CommonStorePageActivity page = (CommonStorePageActivity) screens.tap("更多");

        assertEquals("L02", page.id);
        assertTrue(screens.texts().contains("分类精选"));
        assertTrue(screens.texts().contains("男生精选"));
        assertTrue(screens.texts().contains("赤霄"));
    }

    @Test
    public void aListPageWithoutTemplatesShowsTheEmptyView() throws Exception {
        open("3", "L03", "限时免费");

        assertTrue(screens.texts().contains("这里还没有书"));
    }

    @Test
    public void withoutNetworkTheDefaultViewRetriesThePage() throws Exception {
        int port = server.http.getAddress().getPort();
        server.stop();
        open("3", "L04", "主编力荐");
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");

        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().contains("主编力荐全部"));
    }

    @Test
    public void typeSixAsksForTheConfiguredPageOrElseTheTypesPage() throws Exception {
        open("6", "L02", "新人专享");
        assertTrue(screens.texts().contains("新人专享"));
        assertFalse(screens.texts().contains("男生精选"));

        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.store.type6.page.id", "L04");
        CommonStorePageActivity page = open("6", "L02", "新人专享");
        assertEquals("L04", page.id);
        assertTrue(screens.texts().contains("主编力荐全部"));
    }
}
