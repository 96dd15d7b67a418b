/*
 * Tests the single chapter order that opens when reading goes past a book's free chapters, in
 * Robolectric against a stub server. readOn goes from the main screen through the store's book
 * into the reader, then swipes until another screen replaces the reader. The tests then either buy
 * the chapter, or run short and leave through recharge, and return to the reader with
 * backToTheReader.
 */
package com.tormedex.recharge.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.recharge.RechargeTest;
import com.tormedex.recharge.ui.RechargeListActivity;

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

import java.util.concurrent.TimeUnit;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SingleOrderTest {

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
    }

    /**
     * From the store's book to the reader, then pages on past its free chapters (two) until the
     * order of the chapter to buy opens.
     */
    Activity readOn() throws Exception {
        screens.launchMain();
        screens.tap("青锋问道");
        screens.tap("免费阅读");
        // Capped at 30 swipes, and stops as soon as the current screen is no longer the reader.
        for (int turn = 0; turn < 30 && screens.current instanceof ReaderActivity; turn++) {
            screens.swipe();
        }
        // Advances the main looper by one second, so work posted with a delay has run before the
        // screen is returned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return screens.current;
    }

    /**
     * The order gone, the reader below it comes back (Screens.below restarts it).
     */
    ReaderActivity backToTheReader() throws Exception {
        return (ReaderActivity) screens.back();
    }

    @Test
    public void readingOnIntoAChapterToBuyOpensItsOrderAndBuyingDeductsItsPriceAndShowsIt() throws Exception {
        Activity order = readOn();
        assertTrue(order instanceof SingSingleOrderActivity);
        assertEquals(View.VISIBLE, screens.find(screens.root(), "orderChapterView").getVisibility());
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("《青锋问道》第3章", "价格：20看点", "余额：500看点")));

        screens.tap("确定");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("已购买1章", ShadowToast.getTextOfLatestToast());
        // One chapter at 20看点 leaves 500 - 20 = 480, and the chapter recorded is book 1001's
        // chapter 3.
        assertEquals(480, (int) server.balances.get("10001"));
        assertTrue(server.chaptersBought.get("10001").contains("1001:3"));
        assertTrue(order.isFinishing());
        assertEquals("第三章 问剑", backToTheReader().readerView.getDocument().chapterName);
        screens.launchMain();
        screens.tap("我的");
        // The personal centre shows the same 480 balance.
        assertTrue(screens.texts().contains("480 看点 + 30 代金券"));
    }

    /**
     * Another account bought the chapter: this one is still asked to buy it, and is short.
     */
    @Test
    public void shortOfBalanceTheRechargeScreenOpensAndBackCancelsTheReaderStaying() throws Exception {
        // The purchase is recorded for 10001 before the account is switched to 10002, who then
        // opens the same chapter with a balance of 0.
        server.buyChapters("10001", "1001", 3, 1);
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10002");
        Activity order = readOn();
        assertTrue(screens.tap("余额不足,去充值") instanceof RechargeListActivity);
        screens.back();
        // Leaving unpaid, the server's retention page shows first; the user leaves it too.
        RechargeTest.rrwl((RechargeListActivity) screens.current).onRechargeCancel(0);
        screens.back();
        // Once recharge and its retention page have been left, the order is current again.
        assertTrue(screens.current == order);

        // Backing out of the order cancels it: the result is RESULT_CANCELED, nothing is spent,
        // and the reader stays on chapter two.
        screens.back();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertEquals(0, (int) server.balances.get("10002"));
        assertEquals("第二章 云台小镇", backToTheReader().readerView.getDocument().chapterName);
    }
}
