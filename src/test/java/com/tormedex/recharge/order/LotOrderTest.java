/*
 * Tests the batch chapter order screen in Robolectric against a stub server, for user 10001, whose
 * balance starts at 500看点. Tests reach the order either from the reader's menu or through
 * LotOrderPresenterImpl.launch with a book id and a chapter index. They check the offered batches,
 * the balance and the chapters the server records, the way to recharge when the balance is short,
 * the seek bar's steps, and an order for a chapter that does not exist.
 */
package com.tormedex.recharge.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import com.tormedex.Screens;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.recharge.RechargeTest;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.view.OrderLotChapterSeekBar2View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import n2.LotOrderPresenterImpl;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LotOrderTest {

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
     * Opens the batch order of the book from the chapter, as the reader's menu does.
     */
    SingLotOrderPageActivity openLotOrder(String bookId, int chapterIndex) throws Exception {
        // As with recharge, launch only records a start intent, which is taken here and handed to
        // Screens to create the activity.
        LotOrderPresenterImpl.launch(RuntimeEnvironment.getApplication(), bookId, chapterIndex);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (SingLotOrderPageActivity) screens.start(intent);
    }

    @Test
    public void theReadersMenuOpensTheBatchOrderWhoseChaptersBoughtThenOpen() throws Exception {
        screens.launchMain();
        screens.tap("青锋问道");
        ReaderActivity reader = (ReaderActivity) screens.tap("免费阅读");
        // A tap at the middle of the screen width brings up the menu that holds 批量订购.
        screens.tapAt(Screens.WIDTH / 2);
        SingLotOrderPageActivity order = (SingLotOrderPageActivity) screens.tap("批量订购");
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("后10章", "200看点", "后50章", "9折", "原价1000看点", "900看点",
                "后100章", "8折", "1600看点", "余额：500看点", "确定")));

        screens.tap("后50章");
        // 50 chapters at 900看点 cost more than the 500 balance, so the confirm area turns into a
        // recharge prompt.
        assertTrue(screens.texts().contains("余额不足,点击充值"));
        screens.tap("后10章");
        screens.tap("确定");

        assertEquals("已购买10章", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
        // Ten chapters for 200 leave 500 - 200 = 300. Counting from chapter 3, the tenth chapter
        // is 12, so chapter 13 stays unbought.
        assertEquals(300, (int) server.balances.get("10001"));
        assertTrue(server.chaptersBought.get("10001").contains("1001:12"));
        assertFalse(server.chaptersBought.get("10001").contains("1001:13"));

        // back in the reader, reading on opens the first chapter bought
        screens.back();
        // At most 30 swipes, so a reader that never reaches chapter three fails the assertion
        // below instead of looping forever.
        for (int turn = 0; turn < 30 && !"第三章 问剑".equals(reader.readerView.getDocument().chapterName); turn++) {
            screens.swipe();
        }
        assertEquals("第三章 问剑", reader.readerView.getDocument().chapterName);
        assertTrue(screens.current == reader);
    }

    @Test
    public void aBatchBeyondTheBalanceOpensRechargeAndIsOfferedAnewOnReturn() throws Exception {
        SingLotOrderPageActivity order = openLotOrder("1001", 11);
        screens.tap("后100章");
        // The recharge prompt opens the recharge screen and spends nothing.
        assertTrue(screens.tap("余额不足,点击充值") instanceof RechargeListActivity);
        assertEquals(500, (int) server.balances.get("10001"));

        // Writes 2000 straight into the server's balance, so the order seen after returning shows
        // the new sum only if it has reloaded.
        server.balances.put("10001", 2000);
        screens.back();
        // Leaving unpaid, the server's retention page shows first; the user leaves it too.
        RechargeTest.rrwl((RechargeListActivity) screens.current).onRechargeCancel(0);
        screens.back();
        // back on the order, which Screens.below restarted
        assertTrue(screens.current == order);
        assertTrue(screens.texts().contains("余额：2000看点"));
    }

    @Test
    public void theSeekBarPicksTheCountInStepsOfTenUpToThreeHundred() throws Exception {
        SingLotOrderPageActivity order = openLotOrder("1002", 1);
        OrderLotChapterSeekBar2View seekBarView = order.orderLotChapter2View.seekBarView;
        SeekBar seekBar = seekBarView.seekBar;
        // The bar goes up to 300 and starts at 10 chapters.
        assertEquals(300, seekBar.getMax());
        assertEquals(10, seekBar.getProgress());
        assertTrue(screens.texts().contains("确定"));

        // A drag let go at 57 chapters settles on 60, at the 9折 of 50 and more.
        seekBar.setProgress(57);
        seekBarView.onStopTrackingTouch(seekBar);
        // 57 rounds to the nearest ten, which is 60. Sixty chapters of book 1002 at the 9折 come to
        // 1620看点, which is 1800 before the discount and more than the 500 balance.
        assertEquals(60, seekBar.getProgress());
        assertEquals("9", seekBarView.getSeekBarDiscount());
        assertEquals("1620", seekBarView.getCurrentPrice());
        assertTrue(screens.texts().contains("余额不足,点击充值"));

        seekBar.setProgress(14);
        // 14 rounds down to 10; ten chapters are shown as ¥3.0, and buying them takes 500 - 200 =
        // 300看点.
        seekBarView.onStopTrackingTouch(seekBar);
        assertEquals(10, seekBar.getProgress());
        assertEquals("¥3.0", seekBarView.payMoneyNumView.getText().toString());
        screens.tap("确定");
        assertEquals("已购买10章", ShadowToast.getTextOfLatestToast());
        assertEquals(200, (int) server.balances.get("10001"));
    }

    @Test
    public void aBookSoldWholeOffersTheRestAsOneBatch() throws Exception {
        openLotOrder("1003", 5);
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("京城夜巡", "余额：500看点", "360看点 确定")));
        // Book 1003 offers only the rest, from chapter 5 through chapter 40, as one batch: 36
        // chapters for 360看点, leaving 500 - 360 = 140.
        screens.tap("360看点 确定");
        assertEquals("已购买36章", ShadowToast.getTextOfLatestToast());
        assertEquals(140, (int) server.balances.get("10001"));
        assertTrue(server.chaptersBought.get("10001").contains("1003:40"));
    }

    @Test
    public void anOrderOfAChapterTheBookLacksClosesTheScreen() throws Exception {
        // Book 1001 has no chapter 500, so loading fails with a toast and the screen finishes.
        SingLotOrderPageActivity order = openLotOrder("1001", 500);
        assertEquals("数据加载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }
}
