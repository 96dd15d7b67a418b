/*
 * Robolectric tests of the personal tab and the screens it opens, run as account 10001 with a
 * stored phone number. The account's details come from the stub server, and stored values are used
 * when the server is down. openPersonal launches the main screen and keeps it in main, which
 * back() uses to return there. Taps are guarded by a time window read from the real clock, so the
 * tests sleep between taps that must both count. The style is set per launch through
 * "dz.app.style" and cleared in tearDown.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.activity.LogoutVerifyActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;
import settings.ReaderSettings;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;
    /**
     * Set by openPersonal; back() makes it the current screen again.
     */
    Main2Activity main;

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
        System.clearProperty("dz.app.style");
    }

    MainPersonalFragment openPersonal() throws Exception {
        main = (Main2Activity) screens.launchMain();
        screens.tap("我的");
        // The personal page is whichever tab is current after tapping 我的.
        return (MainPersonalFragment) main.tabFragments[main.currentIndex];
    }

    /**
     * Back on the main screen after the guard time of the taps (on the wall clock, as the app
     * reads it).
     */
    void back() throws InterruptedException {
        // Points the helper back at the main screen instead of navigating, so what was opened
        // stays in the started list. The sleep of just over a second lets the next tap pass the
        // guard.
        screens.current = main;
        Thread.sleep(1001);
    }

    @Test
    public void thePersonalTabShowsTheStoredAccountFromTheServer() throws Exception {
        MainPersonalFragment personal = openPersonal();

        List<String> texts = screens.texts();
        assertTrue(texts.toString(), texts.contains("reader01"));
        assertTrue(texts.contains("ID:10001"));
        // Level, balance and the message count "4" all come from the server's account 10001.
        assertTrue(texts.contains("Lv3 书童"));
        assertTrue(texts.contains("500 看点 + 30 代金券"));
        assertTrue(texts.contains("4"));
        assertEquals(View.VISIBLE, personal.topViewNew.vipLogoView.getVisibility());
        assertEquals(View.VISIBLE, personal.topViewNew.messageDot.getVisibility());
    }

    @Test
    public void eachStylePicksItsHeaderAndShowsTheAccount() throws Exception {
        String[] styles = {"style2", "style3", "style4", "style5", "style6", "style7", "style8", "style10", "style11",
                "style12", "style13", "style15", "style18", "style20", "style9"};
        for (String style : styles) {
            System.setProperty("dz.app.style", style);
            // Each style needs a fresh Screens and a new launch; the property set here is cleared
            // in tearDown.
            screens = new Screens();
            openPersonal();
            List<String> texts = screens.texts();
            assertTrue(style + ": " + texts, texts.contains("reader01"));
        }
    }

    @Test
    public void theCentresRunningActivitiesShowFromTheServer() throws Exception {
        openPersonal();
        List<String> texts = screens.texts();
        assertTrue(texts.contains("周末阅读赛"));
        assertTrue(texts.contains("新春书单"));
        // Only running activities are listed; 往期活动 is not shown.
        assertFalse(texts.contains("往期活动"));

        Activity opened = screens.tap("周末阅读赛");
        assertTrue(opened instanceof CenterDetailActivity);
        // The opened detail screen is handed a URL whose page parameter names the activity tapped.
        assertTrue(opened.getIntent().getStringExtra("url").endsWith("page=readingRace"));
    }

    @Test
    public void resumingFetchesTheAccountAgain() throws Exception {
        MainPersonalFragment personal = openPersonal();
        // Changing the server's account and calling onResume directly shows that resuming requests
        // the account again.
        server.users.get("10001").put("nickname", "renamed");

        personal.onResume();

        assertTrue(screens.texts().contains("renamed"));
    }

    @Test
    public void withoutTheServerTheStoredAccountShows() throws Exception {
        // The stored nickname is the fallback shown once the server is stopped.
        config.putString("dz.sp.nick.name", "stored name");
        server.stop();

        openPersonal();

        assertTrue(screens.texts().contains("stored name"));
        assertTrue(screens.texts().contains("ID:10001"));
    }

    @Test
    public void theHeaderAndRowsOpenTheirScreens() throws Exception {
        openPersonal();
        // A LinkedHashMap keeps insertion order, so the taps run in a fixed sequence. Each key is
        // shown text or a view id name, and each value is the page parameter the opened URL must
        // end with.
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("circleview_photo", "profile");
        pages.put("Lv3 书童", "grow");
        pages.put("iv_vip_logo", "vip");
        pages.put("我的消息", "messages");
        pages.put("阅读时长", "readTime");
        pages.put("commonview_sign", "sign");
        pages.put("礼品中心", "gift");
        for (Map.Entry<String, String> page : pages.entrySet()) {
            Activity opened = screens.tap(page.getKey());
            assertTrue(page.getKey(), opened instanceof CenterDetailActivity);
            assertTrue(opened.getIntent().getStringExtra("url").endsWith("page=" + page.getValue()));
            back();
        }
        assertTrue(screens.tap("我的优惠券") instanceof CouponActivity);
        back();
        assertTrue(screens.tap("充值") instanceof RechargeListActivity);
        back();
        assertTrue(screens.tap("系统设置") instanceof PersonSetActivity);
    }

    @Test
    public void theLoginPromptOfASignedOutAccountOpensLogin() throws Exception {
        // An empty stored phone makes the account count as signed out, so the login prompt shows.
        config.putString(ConfigHelper.KEY_USER_PHONE, "");
        openPersonal();

        assertTrue(screens.tap("登录领奖励") instanceof LoginActivity);
    }

    @Test
    public void tapsInsideTheGuardTimeAreIgnored() throws Exception {
        openPersonal();
        View messages = screens.find(screens.root(), "commonview_wdmsg");
        // The started count before the taps; two clicks in quick succession add only one screen.
        int started = screens.started.size();

        messages.performClick();
        messages.performClick();
        screens.follow();
        assertEquals(started + 1, screens.started.size());

        // After the guard time has passed, a third tap opens a second screen.
        back();
        assertTrue(screens.tap("commonview_wdmsg") instanceof CenterDetailActivity);
        assertEquals(started + 2, screens.started.size());
    }

    @Test
    public void theNightRowSwitchesTheReadersNightMode() throws Exception {
        MainPersonalFragment personal = openPersonal();
        ReaderSettings settings = ReaderSettings.getInstance(main);

        screens.tap("夜间模式");
        assertTrue(settings.isNightMode());
        // The night row's icon must be built from this drawable resource, checked through the
        // shadow of its drawable.
        assertEquals(com.dianzhong.dxks.R.drawable.ic_night_mode_style18,
                org.robolectric.Shadows.shadowOf(personal.nightView.rightImage.getDrawable()).getCreatedFromResId());

        // The 501 ms sleep lets the second tap fall outside the guard time so it counts and turns
        // night mode off again.
        Thread.sleep(501);
        screens.tap("夜间模式");
        assertFalse(settings.isNightMode());
    }

    @Test
    public void settingsLeadToTheDeletionOfTheStoredAccount() throws Exception {
        openPersonal();

        assertTrue(screens.tap("系统设置") instanceof PersonSetActivity);
        LogoutVerifyActivity verify = (LogoutVerifyActivity) screens.tap("注销账号");

        // The verification screen receives the stored phone, and getting a code sends one to that
        // number on the stub server.
        assertEquals("13800123456", verify.phone);
        screens.tap("获取验证码");
        assertTrue(server.codesSent.containsKey("13800123456"));
    }

    @Test
    public void aSignedOutAccountSignsInBeforeItsDeletion() throws Exception {
        config.putString(ConfigHelper.KEY_USER_PHONE, "");
        // Starts the settings screen directly, without the main screen, while signed out.
        screens.start(new Intent(RuntimeEnvironment.getApplication(), PersonSetActivity.class));

        assertTrue(screens.tap("注销账号") instanceof LoginActivity);
    }
}
