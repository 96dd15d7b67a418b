/*
 * Tests the recharge screen in Robolectric against a stub server. The checks cover the amounts and
 * payment methods it lists, how a coupon lowers the sum to pay, what paying or not paying leaves
 * on the server, and the retention web page shown when the user leaves without paying. setUp
 * starts the server, stores user 10001 and clears the static PayBridge.paid flag, which decides
 * whether a payment goes through; tearDown clears the flag again and stops the server. Helpers
 * open the screen the way the app does, read the sum, run the coupon picker and reach the
 * retention page's script interface.
 */
package com.tormedex.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dz.lib.bridge.declare.pay.PayBridge;
import com.tormedex.Screens;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.tormedex.recharge.ui.RechargeListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.StubServer;
import utils.ConfigHelper;
import v3.RechargeJsInterface;
import v3.RechargeManager;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        PayBridge.paid = false;
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
    }

    @After
    public void tearDown() {
        PayBridge.paid = false;
        server.stop();
    }

    /**
     * Opens the recharge screen as the personal centre's recharge row does.
     */
    RechargeListActivity openRecharge() throws Exception {
        // launch() only asks the application to start the screen; Robolectric records that intent,
        // and the next line takes it so Screens can create the activity.
        RechargeListActivity.launch(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (RechargeListActivity) screens.start(intent);
    }

    String paySum(RechargeListActivity recharge) {
        // The text of operView's price, such as "25.0" for the 30 yuan amount less the 5 yuan
        // coupon.
        return recharge.operView.priceText.getText().toString();
    }

    /**
     * Taps the row in the coupon picker and brings its choice back to the recharge screen.
     */
    void pickCoupon(RechargeListActivity recharge, String row) throws Exception {
        // The row ignores a tap within half a second of the one before.
        Thread.sleep(510);
        assertTrue(screens.tap("ll_coupon") instanceof RechargeCouponActivity);
        Activity picker = screens.current;
        screens.tap(row);
        assertTrue(picker.isFinishing());
        // Robolectric does not carry the picker's result back by itself, so the recharge screen is
        // handed the picker's result code and intent, matched to the intent that started the
        // picker, which is the last one in screens.started.
        shadowOf(recharge).receiveResult(screens.started.get(screens.started.size() - 1),
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The picker is dropped from Screens' list of open screens and the recharge screen is made
        // current again, so later taps and text reads go to it.
        screens.opened.remove(screens.opened.size() - 1);
        screens.current = recharge;
    }

    @Test
    public void choosingAnAmountAndACouponSetsTheSumAndUnpaidBillingAddsNothing() throws Exception {
        RechargeListActivity recharge = openRecharge();
        assertTrue(screens.texts().contains("余额：500看点"));
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("600看点", "3000看点", "微信支付", "支付宝")));
        assertTrue(screens.texts().contains("5.充值看点仅限本账号使用，不可提现或转赠"));
        // The server's chosen 30 yuan takes the 5 yuan coupon.
        assertEquals("25.0", paySum(recharge));

        // 10000看点 is the 100 yuan amount; at that amount the 10 yuan coupon for 100 and over
        // applies, so 100 - 10 = 90.0.
        screens.tap("10000看点");
        assertEquals(100, recharge.getSelectMoneyBean().recharge_num);
        assertEquals("90.0", paySum(recharge));
        assertTrue(screens.texts().contains("[充值满100减10元满减券] -￥10"));

        // An explicit choice replaces the automatic one: the 2 yuan coupon gives 98.0, and
        // choosing no coupon leaves the full 100.0.
        pickCoupon(recharge, "立减2 -￥2");
        assertEquals("98.0", paySum(recharge));
        pickCoupon(recharge, "不使用优惠券");
        assertEquals("100.0", paySum(recharge));
        assertTrue(screens.texts().contains("你有3张券待使用，最高直减10元"));

        // PayBridge.paid is false, so the order is created on the server but stays unpaid, and the
        // balance stays at 500.
        screens.tap("立即充值");
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(500, (int) server.balances.get("10001"));
        assertEquals(1, server.rechargeOrders.size());
        assertFalse(server.rechargeOrders.values().iterator().next().optBoolean("paid"));
    }

    @Test
    public void aCouponFitsOnlyAmountsFromItsLimit() throws Exception {
        RechargeListActivity recharge = openRecharge();
        screens.tap("600看点");
        // Neither coupon's limit is reached at this amount, so the sum is its plain price of 4.0,
        // and the picker marks both coupons as unusable.
        assertEquals("4.0", paySum(recharge));
        assertTrue(screens.tap("ll_coupon") instanceof RechargeCouponActivity);
        assertTrue(screens.texts().contains("满30减5（不满足使用条件）"));
        assertTrue(screens.texts().contains("满100减10（不满足使用条件）"));
    }

    @Test
    public void aSuperVipAmountListsItsBenefitsAndTakesNoCoupon() throws Exception {
        RechargeListActivity recharge = openRecharge();
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("超级会员月卡", "会员书库", "每日看点", "免广告")));
        // The benefit details show only while the VIP amount is selected.
        assertFalse(screens.texts().contains("十万本会员书免费读"));

        screens.tap("超级会员月卡");
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("十万本会员书免费读", "每天签到多领50看点", "阅读时不出现广告")));
        assertEquals("68.0", paySum(recharge));
        // For this amount the coupon row is not in the view tree at all.
        assertTrue(screens.find(screens.root(), "ll_coupon") == null);

        screens.tap("3000看点");
        assertFalse(screens.texts().contains("十万本会员书免费读"));
        // Going back to 3000看点 hides the benefits and takes the 5 yuan coupon again: 30 - 5 =
        // 25.0.
        assertEquals("25.0", paySum(recharge));
    }

    @Test
    public void aPaidRechargeAddsTheCoinsAndUsesUpTheCoupon() throws Exception {
        PayBridge.paid = true;
        RechargeListActivity recharge = openRecharge();
        screens.tap("立即充值");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The paid 30 yuan amount raises the balance from 500 to 3800, which is 3300 more, and the
        // screen's balance line shows the new sum.
        assertEquals(3800, (int) server.balances.get("10001"));
        assertTrue(screens.texts().contains("余额：3800看点"));
        // The 5 yuan coupon is gone: 30 yuan now takes the 2 yuan one.
        assertEquals("28.0", paySum(recharge));
    }

    @Test
    public void anUnknownAccountGetsNoRechargeList() throws Exception {
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "99999");
        RechargeListActivity recharge = openRecharge();
        // For this account the toast is the only answer, and the amount list stays empty.
        assertEquals("无用户id", ShadowToast.getTextOfLatestToast());
        assertEquals(0, recharge.selectMoneyView.adapter.getItemCount());
    }

    /**
     * The retention page's script calls window.rrwl as the page's buttons do.
     */
    public static RechargeJsInterface rrwl(RechargeListActivity recharge) {
        // The object the activity registered on its WebView under the name rrwl; the tests call
        // its methods directly instead of running the page's script.
        return (RechargeJsInterface) shadowOf(recharge.wlView.webView).getJavascriptInterface("rrwl");
    }

    RechargeJsInterface leaveUnpaid(RechargeListActivity recharge) throws Exception {
        // Back with nothing paid does not finish the screen; it shows the retention page instead.
        screens.back();
        assertFalse(recharge.isFinishing());
        assertTrue(recharge.wlView.isWebViewVisible());
        return rrwl(recharge);
    }

    @Test
    public void leavingUnpaidShowsTheServersRetentionPageWhichMayKeepTheUserOn() throws Exception {
        RechargeListActivity recharge = openRecharge();
        RechargeJsInterface rrwl = leaveUnpaid(recharge);
        String url = shadowOf(recharge.wlView.webView).getLastLoadedUrl();
        // The page address is the stub server's retain.html, with the page's data passed in the
        // json query parameter.
        assertTrue(url.startsWith(server.url() + "h5/recharge/retain.html?json="));
        // Fetching the same address over HTTP checks the page the server actually serves, not just
        // its address.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("确定要离开吗？"));
        }
        // The offer's time from the server's recharge data.
        assertEquals("window.showWebview(600)", shadowOf(recharge.wlView.webView).getLastEvaluatedJavascript());

        // 继续充值: the page goes and the screen stays; leaving again is not held up.
        rrwl.onRechargeCancel(1);
        // Runs whatever the call posted to the main thread before the views are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, recharge.wlView.getVisibility());
        assertFalse(recharge.isFinishing());
        screens.back();
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void theRetentionPagesOtherAnswersLetTheScreenClose() throws Exception {
        RechargeListActivity recharge = openRecharge();
        // An answer of 0 from onRechargeCancel lets the screen finish, unlike the 1 that kept it
        // open.
        leaveUnpaid(recharge).onRechargeCancel(0);
        ShadowLooper.idleMainLooper();
        assertTrue(recharge.isFinishing());

        recharge = openRecharge();
        RechargeJsInterface rrwl = leaveUnpaid(recharge);
        // A success answer also finishes the screen, and it leaves its outcome in the
        // RechargeManager singleton: rechargeResult becomes 1 and showFlag is cleared.
        rrwl.onRechargeSuccess(1);
        ShadowLooper.idleMainLooper();
        assertTrue(recharge.isFinishing());
        assertFalse(recharge.wlView.isWebViewVisible());
        assertEquals(1, RechargeManager.getInstance().rechargeResult);
        assertFalse(RechargeManager.getInstance().showFlag);
        // The side marker comes back, and the page learns where it is.
        screens.layout();
        assertEquals(View.VISIBLE, recharge.wlView.markOneView.getVisibility());
        // getNativeViewPoint returns JSON with string fields; y must equal the marker's top, which
        // is set only after the layout above.
        JSONObject point = new JSONObject(rrwl.getNativeViewPoint());
        assertEquals("0", point.getString("type"));
        assertEquals(String.valueOf(recharge.wlView.markOneView.getTop()), point.getString("y"));
        assertTrue(Integer.parseInt(point.getString("x")) > 0);
    }

    @Test
    public void aUserWhoHasRechargedIsSentNoRetentionPage() throws Exception {
        PayBridge.paid = true;
        RechargeListActivity recharge = openRecharge();
        screens.tap("立即充值");
        // After a paid recharge the server's recharge data has an empty retainUrl, so back
        // finishes the screen at once.
        assertEquals("", recharge.presenter.info.retainUrl);
        screens.back();
        assertTrue(recharge.isFinishing());
        assertFalse(recharge.wlView.isWebViewVisible());
    }
}
