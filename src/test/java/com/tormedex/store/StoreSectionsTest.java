package com.tormedex.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.fragment.main.MainCommenFragment;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.store.BannnerStoreAdView;
import com.tormedex.view.store.FocusView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;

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
    public void theBannerTurnsAndOpensWhatItsItemNamesWhileTheAdSlotStaysEmpty() throws Exception {
        ChannelPageFragment page = openStore();
        scrollTo(page, "会员书库上新");
        // the page below loads (and lays the sections out again) before the banner is looked at
        ShadowLooper.idleMainLooper();
        screens.layout();
        boolean adSlot = false;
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
        ShadowLooper.idleMainLooper(FocusView.TURN_MILLIS, TimeUnit.MILLISECONDS);
        assertEquals(2, banner.viewPager.getCurrentItem());

        screens.tap("悬疑推理周");
        assertEquals(app.presenter.TempletPresenter2.STORE_PAGE, lastStarted().getComponent().getClassName());
        assertEquals("B02", lastStarted().getStringExtra("id"));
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
