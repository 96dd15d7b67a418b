/*
 * Drives login and phone binding against StubServer: typing a phone, requesting an SMS code,
 * typing the code and submitting it. Tests check the account stored in ConfigHelper, which screen
 * follows and the server's user records. An account with a pending deletion is routed to the
 * give-up screen instead of being logged in. Each test gets its own server and an idle SMS
 * countdown.
 */
package com.tormedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.tormedex.Screens;
import com.tormedex.fragment.LoginPhoneVerifyCodeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import g2.SmsTimer;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        // Reset so the get-code button starts enabled in every test.
        SmsTimer.getInstance().endTime = 0;
        SmsTimer.getInstance().listeners.clear();
        config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * isLogin true opens the login form, false the form that binds a phone to the current account.
     */
    LoginActivity openLogin(boolean isLogin) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra(LoginPhoneVerifyCodeFragment.ARG_IS_LOGIN, isLogin);
        return (LoginActivity) screens.start(intent);
    }

    @Test
    public void loggingInFromThePersonalCentreShowsTheAccount() throws Exception {
        // Starts from the main screen so the personal tab's login entry opens LoginActivity.
        screens.launchMain();
        screens.tap("我的");
        LoginActivity login = (LoginActivity) screens.tap("登录领奖励");

        screens.type("edittext_phone", "13800123456");
        screens.tap("获取验证码");
        // The countdown label lives on the get-code view inside the fragment's phone verify view.
        assertEquals("60s", login.verifyCodeFragment.phoneNumVerifyView.getCodeView.getText().toString());
        screens.type("edittext_verify_code", server.codesSent.get("13800123456"));
        screens.tap("button_login");

        // A successful login closes LoginActivity and stores user 10001 as logged in; the main
        // screen underneath then shows the account's name and ID.
        assertTrue(login.isFinishing());
        assertEquals("10001", config.getUserId());
        assertTrue(config.isLoggedIn());
        assertTrue(screens.below() instanceof Main2Activity);
        // The message lists every text on screen, to show what was there if the name is missing.
        assertTrue(screens.texts().toString(), screens.texts().contains("reader01"));
        assertTrue(screens.texts().contains("ID:10001"));
    }

    @Test
    public void theTipAndButtonSayLoginOrBind() throws Exception {
        LoginActivity login = openLogin(true);
        assertEquals("登录后同步书架与阅读记录", login.verifyCodeFragment.tipsView.getText().toString());
        assertEquals("登录", login.verifyCodeFragment.phoneNumVerifyView.loginButton.getText().toString());

        // A second LoginActivity is started; its fragment reads ARG_IS_LOGIN to pick the bind
        // wording.
        login = openLogin(false);
        assertEquals("绑定后同步书架与阅读记录", login.verifyCodeFragment.tipsView.getText().toString());
        assertEquals("绑定", login.verifyCodeFragment.phoneNumVerifyView.loginButton.getText().toString());
    }

    @Test
    public void aWrongOrEmptyCodeOrPhoneIsRefused() throws Exception {
        LoginActivity login = openLogin(true);

        // Five digits fail the phone check on the screen, so no code request reaches the server.
        screens.type("edittext_phone", "12345");
        screens.tap("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.codesSent.isEmpty());

        screens.type("edittext_phone", "13800123456");
        screens.tap("获取验证码");
        // Whitespace alone counts as no code.
        screens.type("edittext_verify_code", "  ");
        screens.tap("button_login");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The server rejects the wrong code; the screen stays open and nothing is stored.
        screens.type("edittext_verify_code", "wrong");
        screens.tap("button_login");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(config.isLoggedIn());
    }

    @Test
    public void anAccountPendingDeletionOpensTheGiveUpScreen() throws Exception {
        LoginActivity login = openLogin(true);
        // This phone belongs to account 10002, which has a pending deletion on the server.
        screens.type("edittext_phone", "13900654321");
        screens.tap("获取验证码");
        screens.type("edittext_verify_code", server.codesSent.get("13900654321"));

        // Instead of logging in, the give-up screen opens for that account, and LoginActivity
        // stays open.
        LogoutGiveUpActivity giveUp = (LogoutGiveUpActivity) screens.tap("button_login");

        assertEquals("10002", giveUp.userId);
        assertFalse(config.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aNewPhoneIsBoundToTheGuestAccount() throws Exception {
        // Account 10001 loses its phone on the server, so binding attaches the new phone to it.
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        server.users.get("10001").remove("phone");
        openLogin(false);
        screens.type("edittext_phone", "13700000000");
        screens.tap("获取验证码");
        screens.type("edittext_verify_code", server.codesSent.get("13700000000"));
        screens.tap("button_login");

        // Binding keeps the user id and records the phone both locally and on the server.
        assertEquals("10001", config.getUserId());
        assertEquals("13700000000", config.getString(ConfigHelper.KEY_USER_PHONE));
        assertEquals("13700000000", server.users.get("10001").optString("phone"));
    }

    @Test
    public void withoutTheServerTheLoginAsksToRetry() throws Exception {
        openLogin(true);
        screens.type("edittext_phone", "13800123456");
        // The phone is typed before the server stops, so the failure comes from the request, not
        // the phone check.
        server.stop();

        screens.tap("获取验证码");
        assertEquals("获取验证码失败，请重试", ShadowToast.getTextOfLatestToast());
        // Any code will do; with the server down it cannot be checked.
        screens.type("edittext_verify_code", "123456");
        screens.tap("button_login");
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
    }
}
