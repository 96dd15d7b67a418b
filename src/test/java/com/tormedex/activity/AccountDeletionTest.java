/*
 * Drives the account deletion screens against StubServer: phone verification by SMS code with its
 * countdown, the agreement and application screen, and the screen that withdraws a pending
 * deletion. Each test starts its own server and stores user 10001 with a known phone. It then taps
 * through the screens by their labels and checks toasts, views and the server's records. Several
 * tests read the code the server recorded as sent and type it back, so no real SMS is involved.
 */
package com.tormedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedex.Screens;
import com.tormedex.activity.guide.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import g2.SmsTimer;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    /**
     * Bare digits of the user's phone; sent codes are looked up under this key, so the spaced form
     * passed by openVerify must reach the server without its spaces.
     */
    static final String PHONE = "13800123456";

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped again in tearDown.
        server = Screens.startServer(0);
        // The countdown is process-wide; each test starts as a new process would.
        SmsTimer.getInstance().endTime = 0;
        // Clearing the listeners stops ticks from reaching screens built by earlier tests.
        SmsTimer.getInstance().listeners.clear();
        // The account the tests verify and delete; the server knows PHONE as bound to it.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_PHONE, PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the verify screen with PHONE written with spaces, so the code request must still use
     * the bare digits.
     */
    LogoutVerifyActivity openVerify() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutVerifyActivity.class);
        intent.putExtra("phone", "138 0012 3456");
        return (LogoutVerifyActivity) screens.start(intent);
    }

    /**
     * Types into the verify field found by that name in the current screen's views.
     */
    void enterCode(String code) {
        ((EditText) screens.find(screens.root(), "et_phone_verify")).setText(code);
    }

    @Test
    public void verifyingThePhoneByCodeOpensTheAgreement() throws Exception {
        LogoutVerifyActivity verify = openVerify();

        screens.tap("获取验证码");
        // Running the queued work shows the first countdown state: the button is disabled and
        // reads the full 60 seconds.
        ShadowLooper.idleMainLooper();
        assertFalse(verify.getSmsCode.isEnabled());
        assertEquals("60s", verify.getSmsCode.getText().toString());

        // The server keeps the last code sent per phone, so the test can type the real one.
        enterCode(server.codesSent.get(PHONE));
        // A correct code opens the application screen, which tap returns, and closes the verify
        // screen.
        assertTrue(screens.tap("下一步") instanceof LogoutApplyActivity);
        assertTrue(verify.isFinishing());
    }

    @Test
    public void theCountdownEndsAndSurvivesLeavingTheScreen() throws Exception {
        LogoutVerifyActivity verify = openVerify();
        screens.tap("获取验证码");
        // 18.5 s of the 60 s countdown have passed, so 41.5 s remain and the label reads 42s.
        ShadowLooper.idleMainLooper(18500, TimeUnit.MILLISECONDS);
        assertEquals("42s", verify.getSmsCode.getText().toString());

        // The reopened screen shows the same remaining time, so the countdown is held outside the
        // closed activity.
        verify.finish();
        LogoutVerifyActivity reopened = openVerify();
        assertEquals("42s", reopened.getSmsCode.getText().toString());
        assertFalse(reopened.getSmsCode.isEnabled());

        // 43 more seconds make 61.5 s in all, past the 60 s end, so the button returns to its idle
        // label and is enabled.
        ShadowLooper.idleMainLooper(43, TimeUnit.SECONDS);
        assertEquals("获取验证码", reopened.getSmsCode.getText().toString());
        assertTrue(reopened.getSmsCode.isEnabled());
    }

    @Test
    public void aWrongOrEmptyCodeIsRefused() throws Exception {
        openVerify();
        screens.tap("获取验证码");

        // Two spaces count as no code, so the input is trimmed before the empty check.
        enterCode("  ");
        screens.tap("下一步");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        enterCode("not-the-code");
        // A wrong code leaves the verify screen in front, and tap returns it.
        assertTrue(screens.tap("下一步") instanceof LogoutVerifyActivity);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhoneWithoutAccountGetsNoCode() throws Exception {
        // A phone with no account on the server, so the code request is refused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutVerifyActivity.class);
        intent.putExtra("phone", "13700000000");
        LogoutVerifyActivity verify = (LogoutVerifyActivity) screens.start(intent);

        screens.tap("获取验证码");

        assertEquals("该手机号未绑定账号", ShadowToast.getTextOfLatestToast());
        // No countdown starts when the server refuses, so the button stays usable and no code is
        // recorded.
        assertTrue(verify.getSmsCode.isEnabled());
        assertEquals(0, server.codesSent.size());
    }

    @Test
    public void applyingDeletesTheAccountAndLeadsBackToTheStart() throws Exception {
        openVerify();
        screens.tap("获取验证码");
        enterCode(server.codesSent.get(PHONE));
        LogoutApplyActivity apply = (LogoutApplyActivity) screens.tap("下一步");
        // The agreement WebView is the first child the apply screen adds to parentLayout.
        WebView webView = (WebView) apply.parentLayout.getChildAt(0);
        assertEquals("file:///android_asset/dz_data/logout_agreement.htm", shadowOf(webView).getLastLoadedUrl());
        // AssetManager.open throws if the asset is missing, so this proves the loaded URL points
        // at a real file.
        apply.getAssets().open("dz_data/logout_agreement.htm").close();

        // With the checkbox unticked the application is refused on the screen and never reaches
        // the server.
        screens.tap("申请注销");
        assertEquals("请先阅读并同意注销协议", ShadowToast.getTextOfLatestToast());
        assertFalse(server.pendingDeletions.contains("10001"));

        screens.tap("checkbox");
        screens.tap("申请注销");
        assertEquals(View.VISIBLE, apply.successLayout.getVisibility());
        assertTrue(server.pendingDeletions.contains("10001"));
        // A successful application clears the stored user id to the empty string.
        assertEquals("", ConfigHelper.getInstance(apply).getUserId());

        // the settings were cleared, so the start shows the first-run guide again
        assertTrue(screens.tap("知道了") instanceof GuideActivity);
        // The start is reached through LogoActivity, started second to last, which must carry
        // openFrom set to logout.
        Intent logo = screens.started.get(screens.started.size() - 2);
        assertEquals(LogoActivity.class.getName(), logo.getComponent().getClassName());
        assertEquals("logout", logo.getStringExtra("openFrom"));
    }

    @Test
    public void backAfterTheDeletionAlsoLeadsToTheStart() throws Exception {
        // Marking 10001 verified on the server lets the test open the apply screen directly,
        // skipping the SMS step.
        server.verifiedUsers.add("10001");
        LogoutApplyActivity apply = (LogoutApplyActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), LogoutApplyActivity.class));
        screens.tap("checkbox");
        screens.tap("申请注销");

        // Back on the success screen takes the same route to the start as the confirm button.
        apply.onBackPressed();

        assertTrue(screens.follow() instanceof GuideActivity);
        Intent logo = screens.started.get(screens.started.size() - 2);
        assertEquals("logout", logo.getStringExtra("openFrom"));
    }

    @Test
    public void applyingWithoutAVerifiedPhoneShowsTheServersMessage() throws Exception {
        // No verifiedUsers entry here, so the server refuses the application with its own message.
        LogoutApplyActivity apply = (LogoutApplyActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), LogoutApplyActivity.class));

        screens.tap("checkbox");
        screens.tap("申请注销");

        assertEquals("请先验证手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, apply.successLayout.getVisibility());
        // The stored user id stays, as it is cleared only after a successful application.
        assertEquals("10001", ConfigHelper.getInstance(apply).getUserId());
    }

    /**
     * Opens the screen that withdraws a pending deletion for the given user id.
     */
    LogoutGiveUpActivity openGiveUp(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoutGiveUpActivity.class);
        intent.putExtra("userId", userId);
        return (LogoutGiveUpActivity) screens.start(intent);
    }

    @Test
    public void givingUpCancelsThePendingDeletion() throws Exception {
        // In the server's data 10002 has a pending deletion.
        LogoutGiveUpActivity giveUp = openGiveUp("10002");

        screens.tap("confirm_give_up");

        assertTrue(giveUp.isFinishing());
        assertFalse(server.pendingDeletions.contains("10002"));
        assertEquals("已放弃注销", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givingUpFailsWithTheServersMessageOrTheRetryToast() throws Exception {
        // 10001 has no pending deletion, so the server's error text is shown and the screen stays
        // open.
        LogoutGiveUpActivity giveUp = openGiveUp("10001");
        screens.tap("confirm_give_up");
        assertFalse(giveUp.isFinishing());
        assertEquals("该账号没有待处理的注销申请", ShadowToast.getTextOfLatestToast());

        // With the server gone the request fails outright; the screen falls back to its own retry
        // toast and hides its progress dialog.
        server.stop();
        screens.tap("confirm_give_up");
        assertFalse(giveUp.isFinishing());
        assertEquals("放弃注销失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(giveUp.progressDialog.isShowing());
    }
}
