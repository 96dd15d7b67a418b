/*
 * Tests VipTwoLevelActivity, the second-level page that books in the VIP tab open, against a stub
 * server started and stopped around each test. It checks that the page loads what its id and
 * tab_id extras name and sends the stored user gender with the request. It also covers the retry
 * after a network failure and the floating image, which slides away during a drag and opens the
 * VIP purchase when tapped. Direct opens use an explicit intent with the extras title, id and
 * tab_id.
 */
package com.tormedex.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.fragment.main.MainVipFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class VipTwoLevelTest {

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
     * Opens the page as the VIP tab's books open it.
     */
    VipTwoLevelActivity open(String title, String id, String tabId) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), VipTwoLevelActivity.class.getName())
                .putExtra("title", title).putExtra("id", id).putExtra("tab_id", tabId);
        return (VipTwoLevelActivity) screens.start(intent);
    }

    @Test
    public void aBookOfTheVipTabsLibraryOpensItsSecondLevelPage() throws Exception {
        Main2Activity main = (Main2Activity) screens.launchMain();
        screens.tap("会员");
        // Index 1 of the tab fragments is the VIP tab just tapped; its channel list is scrolled
        // until the book shows.
        RecyclerView list = ((MainVipFragment) main.tabFragments[1]).channelFragment.recyclerView;
        while (!screens.texts().contains("星海余烬")) {
            // Fails once a scroll no longer moves the list, so a missing book ends the loop
            // instead of hanging it.
            assertTrue(screens.scrollDown(list));
        }

        VipTwoLevelActivity page = (VipTwoLevelActivity) screens.tap("星海余烬");

        // The book opens page V01 with tab vt1.
        assertEquals("V01", page.id);
        assertEquals("vt1", page.tabId);
        assertTrue(screens.texts().contains("会员书库"));
        assertTrue(screens.texts().contains("会员男生书库"));
        assertFalse(screens.texts().contains("男生会员新书"));
    }

    @Test
    public void thePageIsAskedForWithTheUsersGender() throws Exception {
        // The gender is written straight into the preferences before the page opens, so the first
        // request already carries it.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).preferences.edit().putInt("dz.sp.user.sex", 1).apply();

        open("会员书库", "V01", "vt1");

        // With gender 1 the male list is shown and the female one is not.
        assertTrue(screens.texts().contains("男生会员新书"));
        assertFalse(screens.texts().contains("女生会员新书"));
    }

    @Test
    public void withoutNetworkTheDefaultViewRetriesThePage() throws Exception {
        // The port is kept so that the restarted server answers where the page keeps asking.
        int port = server.http.getAddress().getPort();
        server.stop();
        open("会员书库", "V01", "vt2");
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");

        // Tab vt2 loads the female library once the retry succeeds.
        assertTrue(screens.texts().contains("会员女生书库"));
    }

    @Test
    public void theFloatSlidesAwayWhileScrollingAndOpensTheVipPurchase() throws Exception {
        VipTwoLevelActivity page = open("会员书库", "V01", "vt1");
        // The layout pass gives the list and the floating image their sizes, which the touches and
        // the height check need.
        screens.layout();

        RecyclerView list = page.mFragment.recyclerView;
        long down = SystemClock.uptimeMillis();
        // One gesture: every event shares the down time, starting at y 1200.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 500, 1200, 0));
        // Ten moves, from 1150 up to 700 in steps of 50, drag the finger upward through the list.
        for (int y = 1150; y >= 700; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        // One second lets the slide finish: the image's translation equals its own height, so it
        // sits one full height below its place.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(page.imageViewKt.getHeight(), page.imageViewKt.getTranslationY(), 0f);

        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, 700, 0));
        // After the finger lifts, two seconds bring the image back to a translation of 0.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, page.imageViewKt.getTranslationY(), 0f);

        page.imageViewKt.performClick();
        // getNextStartedActivity reads the intent the tap sent without starting the purchase
        // screen.
        assertEquals(PersonOpenVIpActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
