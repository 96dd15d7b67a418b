/*
 * Robolectric tests for the share-coupon screen, with a user already stored as logged in and a
 * stub server that records coupons per user. They open the screen from the "mine" tab or directly
 * by intent. They check the batch header, countdown label and item count, then take a coupon and
 * ask to share it. They also advance the main looper past the countdown to force a reload, and
 * check the retry view when the server is down.
 */
package com.tormedex.functions.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareCouponsTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // The stub records taken coupons under this user id, as the check on "10001" below relies
        // on.
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theShareCouponsRowShowsTheBatchAndItsCouponsToTakeAndShare() throws Exception {
        screens.launchMain();
        screens.tap("我的");
        ShareCouponsActivity coupons = (ShareCouponsActivity) screens.tap("分享券");
        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.contains("限时抢券"));
        // The label depends on the bean: a positive distanceMs shows the time until the next
        // batch, otherwise the time until the current one ends.
        assertTrue(texts.contains(coupons.couponsBean.distanceMs > 0 ? "距上新:" : "距结束:"));
        assertEquals(4, coupons.adapter.getItemCount());
        // Of the four coupons in the batch, at least one is shown as sold out.
        assertTrue(texts.contains("已抢光"));

        screens.tap("立即领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.texts().contains("申请分享"));
        assertTrue(server.couponsTaken.get("10001").contains("s1"));

        screens.tap("申请分享");
        assertEquals("申请成功，快去分享给好友吧", ShadowToast.getTextOfLatestToast());
        assertTrue(screens.texts().contains("已申请"));
    }

    @Test
    public void theCountdownsEndReloadsTheBatch() throws Exception {
        ShareCouponsActivity coupons = (ShareCouponsActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), ShareCouponsActivity.class));
        CouponsBean first = coupons.couponsBean;
        String[] shown = {coupons.hourText.getText().toString(), coupons.minuteText.getText().toString()};
        // Hours and minutes are always shown with two digits, for example "05".
        assertTrue(shown[0].matches("\\d\\d") && shown[1].matches("\\d\\d"));

        // Advances the clock past whichever wait is longer, plus a second. For example, a
        // distanceMs of 0 and a countdown of 3600000 ms idle for 3601000 ms. A new bean object
        // then shows that the batch was fetched again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(first.distanceMs, first.countdown) + 1000));
        assertNotSame(first, coupons.couponsBean);
    }

    @Test
    public void withoutTheServerTheScreenOffersARetry() throws Exception {
        server.stop();
        ShareCouponsActivity coupons = (ShareCouponsActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), ShareCouponsActivity.class));
        assertEquals(View.VISIBLE, coupons.defaultView.getVisibility());

        // A new stub on a fresh port; the refresh must then hide the default view and show all
        // four coupons.
        server = Screens.startServer(0);
        screens.tap("刷新");
        assertEquals(View.GONE, coupons.defaultView.getVisibility());
        assertEquals(4, coupons.adapter.getItemCount());
    }
}
