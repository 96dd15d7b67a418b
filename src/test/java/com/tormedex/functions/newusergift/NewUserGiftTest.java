/*
 * Drives the new-user gift screen in Robolectric against a stub server, checking what the screen
 * shows, its toasts and what the server records. setUp starts the server and stores user 10001 and
 * a phone number in ConfigHelper before each test, and tearDown stops the server. Screens opens
 * activities and taps views by their text. open() reaches the gift screen directly through its
 * view intent, while the first test reaches it through the personal centre.
 */
package com.tormedex.functions.newusergift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.functions.newusergift.ui.NewUserGiftActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class NewUserGiftTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    NewUserGiftActivity open() throws Exception {
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse("dxks://gift"));
        return (NewUserGiftActivity) screens.start(scheme.setClass(RuntimeEnvironment.getApplication(), NewUserGiftActivity.class));
    }

    @Test
    public void aNewUserClaimsTodaysGiftFromThePersonalCentresMarketingRow() throws Exception {
        screens.launchMain();
        screens.tap("我的");
        NewUserGiftActivity gift = (NewUserGiftActivity) screens.tap("新人福利");
        assertTrue(screens.texts().toString(), screens.texts().contains("新人专享·7天好礼"));
        // Day 1 is already taken and day 3 can be claimed, so the seeded account starts part way
        // through the seven days.
        assertTrue(screens.texts().toString(), screens.texts().contains("第1天 100阅读币 已领取"));
        assertTrue(screens.texts().contains("第3天 50书币 可领取"));

        screens.tap("领取今日福利");
        assertTrue(screens.texts().toString(), screens.texts().contains("50书币\n书币已放入账户"));
        assertTrue(screens.texts().contains("第3天 50书币 已领取"));
        assertFalse(gift.receiveView.isEnabled());
        // The server keeps claimed days per user id, and day 3 is in the set for 10001 once the
        // claim has gone through.
        assertTrue(server.giftsReceived.get("10001").contains(3));
    }

    @Test
    public void aUserWhoIsNotNewIsToldSo() throws Exception {
        // This overrides the id stored in setUp before the screen opens, so the first load is made
        // for 10002.
        config.putString(ConfigHelper.KEY_USER_ID, "10002");
        NewUserGiftActivity gift = open();

        assertEquals("新人福利仅限新用户领取", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, gift.errorView.getVisibility());
    }

    @Test
    public void aClaimTakenOrOfflineSaysWhy() throws Exception {
        NewUserGiftActivity gift = open();
        screens.tap("领取今日福利");
        // A second claim for the same day goes straight to the presenter with these ids, and it is
        // answered as already taken.
        gift.presenter.receiveNewUserGift("nw-7", "g3");
        screens.follow();
        assertEquals("今日福利已领取", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network reported, the claim is refused within the call itself: the toast
        // is read with no follow() in between.
        shadowOf(manager).setActiveNetworkInfo(null);
        gift.presenter.receiveNewUserGift("nw-7", "g3");
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        // Loading with an empty argument while offline leaves the error view shown.
        gift.presenter.loadNewUserGift("");
        screens.follow();
        assertEquals(View.VISIBLE, gift.errorView.getVisibility());
    }
}
