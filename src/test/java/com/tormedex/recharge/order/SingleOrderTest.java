package com.tormedex.recharge.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.recharge.RechargeTest;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import n2.SingleOrderPresenterImpl;
import server.StubServer;
import utils.ConfigHelper;

/**
 * SingSingleOrderActivity comes into the build with CommonStorePageActivity (the store's list
 * page), which it opens: until then these tests wait.
 */
@RunWith(RobolectricTestRunner.class)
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
     * Opens the order of the chapter, as the reader does where a chapter needs paying.
     */
    Activity openOrder(String bookId, int chapterIndex) throws Exception {
        SingleOrderPresenterImpl.launch(RuntimeEnvironment.getApplication(), bookId, chapterIndex);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity order = screens.start(intent);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return order;
    }

    @Test
    public void buyingAChapterDeductsItsPriceAndMarksItBought() throws Exception {
        Activity order = openOrder("1001", 12);
        assertEquals(View.VISIBLE, screens.find(screens.root(), "orderChapterView").getVisibility());
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("《青锋问道》第12章", "价格：20看点", "余额：500看点")));

        screens.tap("确定");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("已购买1章", ShadowToast.getTextOfLatestToast());
        assertEquals(480, (int) server.balances.get("10001"));
        assertTrue(server.chaptersBought.get("10001").contains("1001:12"));
        assertTrue(order.isFinishing());
    }

    @Test
    public void shortOfBalanceTheRechargeScreenOpensAndBackCancels() throws Exception {
        server.balances.put("10001", 10);
        Activity order = openOrder("1001", 12);
        assertTrue(screens.tap("余额不足,去充值") instanceof RechargeListActivity);
        screens.back();
        // Leaving unpaid, the server's retention page shows first; the user leaves it too.
        RechargeTest.rrwl((RechargeListActivity) screens.current).onRechargeCancel(0);
        screens.back();
        assertTrue(screens.current == order);

        screens.back();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(order.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(order).getResultCode());
        assertEquals(10, (int) server.balances.get("10001"));
    }
}
