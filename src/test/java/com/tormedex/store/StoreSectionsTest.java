package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelPageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * The store channel's banner, ranking, topic and VIP sections (store2.json), from the store tab.
 */
@RunWith(RobolectricTestRunner.class)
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
        Main2Activity main = (Main2Activity) screens.launch();
        return ((MainCommenFragment) main.tabFragments[0]).channelFragment;
    }

    /**
     * Scrolls down until the text shows.
     */
    void scrollTo(ChannelPageFragment page, String text) {
        while (!screens.texts().contains(text)) {
            assertTrue(text + " never shows", screens.scrollDown(page.recyclerView));
        }
    }

    Intent lastStarted() {
        return screens.started.get(screens.started.size() - 1);
    }

    @Test
    public void aTopicOpensWhatItsItemNames() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "江湖夜雨十年灯");
        assertTrue(screens.texts().contains("独家"));

        screens.tap("江湖夜雨十年灯");
        assertEquals(app.presenter.TempletPresenter2.STORE_PAGE, lastStarted().getComponent().getClassName());
        assertEquals("Z01", lastStarted().getStringExtra("id"));

        scrollTo(page, "星际远航");
        CenterDetailActivity web = (CenterDetailActivity) screens.tap("星际远航");
        assertEquals(server.url() + "web/event.html", web.getIntent().getStringExtra("url"));
    }
}
