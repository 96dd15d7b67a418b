/*
 * Robolectric tests for the sign tab, whose web page is served by a stub server. Robolectric's
 * WebView loads nothing, so pageLoads and pageEnds play the page's lifecycle through the shadow's
 * clients. They ask the stub over HTTP whether the last loaded url is served, then report either
 * progress and a finished page or a connection error. Other tests drive the page's JavaScript
 * bridge directly. They check the title bar, share info and task awards against the stub's
 * per-user records, read the scripts evaluated back into the page, and check back navigation
 * through web history.
 */
package com.tormedex.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.net.WebManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class SignTabTest {

    StubServer server;
    Screens screens = new Screens();
    Main2Activity main;
    /**
     * Reload count already handled by pageEnds, so that each call sees only the reloads made since
     * the previous call.
     */
    int reloadsSeen;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    MainSignFragment openSignTab() throws Exception {
        main = (Main2Activity) screens.launchMain();
        screens.tap("签到");
        return (MainSignFragment) main.tabFragments[main.currentIndex];
    }

    /**
     * What the web view does with the url it was last given (the robolectric one fetches
     * nothing): it asks the server for the page and reports it to its clients, a new page
     * (not a reload) going into its history.
     */
    void pageLoads(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        pageEnds(web);
    }

    void pageEnds(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        // A reload is counted only once. Because of that, a reload served by the stub adds no
        // history entry, while a new url does, and back navigation in the page depends on this.
        boolean reload = shadow.getReloadInvocations() > reloadsSeen;
        reloadsSeen = shadow.getReloadInvocations();
        if (served(url)) {
            if (!reload) {
                shadow.pushEntryToHistory(url);
            }
            shadow.getWebChromeClient().onProgressChanged(web, 30);
            shadow.getWebChromeClient().onProgressChanged(web, 100);
        } else {
            // -6 matches WebViewClient.ERROR_CONNECT, which together with the refused description
            // stands in for an unreachable server.
            client.onReceivedError(web, -6, "net::ERR_CONNECTION_REFUSED", url);
        }
        client.onPageFinished(web, url);
        // Runs the work that the clients posted to the main thread, so view visibility is up to
        // date before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static boolean served(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Only an HTTP 200 counts as served. Any IOException, such as a refused connection
                // after server.stop(), returns false.
                return connection.getResponseCode() == 200;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The page's script calls the bridge as window.DzBridge.
     */
    static WebManager bridge(MainSignFragment sign) {
        return (WebManager) shadowOf(sign.webView).getJavascriptInterface("DzBridge");
    }

    static String lastScript(MainSignFragment sign) {
        return shadowOf(sign.webView).getLastEvaluatedJavascript();
    }

    /**
     * Lets the main thread run until the condition holds (work of the background pool).
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds. Each round idles the main looper so that
        // results posted from background threads get delivered.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked once more, so a timeout fails the test rather than returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    static JSONObject pageParams(String url) throws Exception {
        // Expects the url to carry "json=". Everything after it is URL-decoded as UTF-8 and parsed
        // as one JSON object.
        String json = url.substring(url.indexOf("json=") + "json=".length());
        return new JSONObject(URLDecoder.decode(json, "UTF-8"));
    }

    @Test
    public void theSignTabLoadsTheSignPageWithTheCommonParams() throws Exception {
        MainSignFragment sign = openSignTab();
        String url = shadowOf(sign.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "h5/sign/index.html?json="));
        JSONObject params = pageParams(url);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), params.getJSONObject("pub").getString("pname"));
        assertEquals("2", params.getJSONObject("pri").getString("isLogin"));
        assertEquals("1", params.getJSONObject("pri").getString("shareSupport"));
        assertEquals("dxks", params.getJSONObject("pri").getString("app_scheme"));

        // The page start is fired by hand here so the progress bar can be checked while it is
        // visible; pageEnds then finishes the same load.
        shadowOf(sign.webView).getWebViewClient().onPageStarted(sign.webView, url, null);
        assertEquals(View.VISIBLE, sign.progressBar.getVisibility());
        pageEnds(sign.webView);
        assertEquals(View.GONE, sign.progressBar.getVisibility());
        assertEquals(View.GONE, sign.noNetView.getVisibility());
        assertTrue(screens.texts().contains("福利中心"));

        sign.onRefresh();
        // A pull to refresh reloads the current page instead of loading a new url.
        assertEquals(1, shadowOf(sign.webView).getReloadInvocations());
    }

    @Test
    public void withoutNetworkTheDefaultViewRetriesThePage() throws Exception {
        // The port is kept because the page url holds the server's address. A new stub on the same
        // port therefore serves the very url that failed.
        int port = server.http.getAddress().getPort();
        server.stop();
        MainSignFragment sign = openSignTab();
        pageLoads(sign.webView);
        assertTrue(screens.texts().contains("网络连接失败"));
        assertFalse(sign.webView.isShown());

        server = StubServer.start(port);
        screens.tap("刷新");
        pageLoads(sign.webView);

        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(sign.webView.isShown());
    }

    @Test
    public void thePagesBridgeSetsTheTitleBarAndTakesATaskAward() throws Exception {
        MainSignFragment sign = openSignTab();
        pageLoads(sign.webView);
        WebManager bridge = bridge(sign);
        // a device without an account got one from the server when the tab opened
        waitFor(() -> !TextUtils.isEmpty(ConfigHelper.getInstance(main).getUserId()));
        String userId = ConfigHelper.getInstance(main).getUserId();
        assertNotNull(server.users.get(userId));

        bridge.setTitle("每日福利");
        bridge.setRightAction("签到规则", server.url() + "h5/sign/rule.html");
        bridge.setShareInfo("来读书，领看点", 11);
        ShadowLooper.idleMainLooper();
        assertTrue(screens.texts().contains("每日福利"));
        // The share count is kept as text, so the number 11 is compared as "11".
        assertEquals("11", sign.shareCountText);

        bridge.getTaskAward("1");
        // The award result is posted from a background thread. The callback script is the sign
        // that it has been handled.
        waitFor(() -> "window.taskCallback(1)".equals(lastScript(sign)));
        assertEquals("「每日签到」完成，获得10看点", ShadowToast.getTextOfLatestToast());
        assertTrue(server.awardsTaken.get(userId).contains("1"));

        // A second claim for the same task gets the already-taken message, which is checked on the
        // toast because the stub keeps the first award.
        bridge.getTaskAward("1");
        waitFor(() -> "「每日签到」的奖励已经领过了".equals(ShadowToast.getTextOfLatestToast()));

        CenterDetailActivity rule = (CenterDetailActivity) screens.tap("签到规则");
        assertEquals(server.url() + "h5/sign/rule.html", rule.getIntent().getStringExtra("url"));
        assertTrue(screens.texts().contains("签到规则"));
    }

    @Test
    public void anAwardWithoutAnAccountShowsTheServersAnswer() throws Exception {
        // The id "99999" is stored before launch; the stub answers the award with its no-user
        // message and records nothing.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "99999");
        MainSignFragment sign = openSignTab();
        pageLoads(sign.webView);

        bridge(sign).getTaskAward("20");

        waitFor(() -> "window.taskCallback(20)".equals(lastScript(sign)));
        assertEquals("无用户id", ShadowToast.getTextOfLatestToast());
        assertTrue(server.awardsTaken.isEmpty());
    }

    @Test
    public void aShareThatQqCannotTakeIsNotDoneAndGivesNoAward() throws Exception {
        MainSignFragment sign = openSignTab();
        pageLoads(sign.webView);
        waitFor(() -> !TextUtils.isEmpty(ConfigHelper.getInstance(main).getUserId()));
        bridge(sign).setShareInfo("来读书，领看点", 11);

        bridge(sign).share("福利中心", server.url() + "h5/sign/index.html", "");
        ShadowLooper.idleMainLooper();

        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("window.shareCallBack(false)", lastScript(sign));
        // Waits so that any late award request would have reached the stub before its records are
        // checked.
        Thread.sleep(200);
        assertTrue(server.awardsTaken.isEmpty());
    }

    @Test
    public void backGoesBackInThePageThenLeavesTheMainScreen() throws Exception {
        MainSignFragment sign = openSignTab();
        pageLoads(sign.webView);
        String signUrl = sign.webView.getUrl();
        // Following a link in the page goes through the client's url override, and the load after
        // it adds a second history entry.
        shadowOf(sign.webView).getWebViewClient().shouldOverrideUrlLoading(sign.webView, server.url() + "h5/sign/rule.html");
        pageLoads(sign.webView);

        // The first back steps the web view back to the sign page and leaves the main screen open.
        // Only the second back, with no history left, finishes it.
        pressBack();
        assertEquals(signUrl, sign.webView.getUrl());
        assertFalse(main.isFinishing());

        pressBack();
        assertTrue(main.isFinishing());
    }

    void pressBack() {
        // Both key-down and key-up are sent, so that handlers acting on either action see a full
        // press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }
}
