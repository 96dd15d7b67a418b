/*
 * Tests the network-check screen that settings open: the connectivity check, the network fix and
 * the error-report test row. Before each test, setUp starts the stub server, sets NetworkFixer's
 * IP and stores a user id and phone in the config; the reports carry the user id. The check runs
 * off the main thread and posts its dialog back, so awaitMessage polls with real sleeps while
 * draining the main looper. Error reports go to the stub, which collects them in a list the test
 * polls.
 */
package com.tormedex.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tormedex.Screens;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.dialog.MessageDialog;
import o2.NetworkFixer;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class UserTestActivityTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        // NetworkFixer is called statically, so its IP is set before each test instead of being
        // left from an earlier one.
        NetworkFixer.setIp("");
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // This id comes back in the userId field of the bare error report.
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The message of the dialog that the background check shows once it ends.
     */
    String awaitMessage() throws InterruptedException {
        // Up to 200 rounds of 25 ms, about 5 seconds; each round drains the main looper so a
        // result posted from the background can show.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a showing MessageDialog counts, so an earlier or closed dialog is not taken for
            // the check's result.
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return shadowOf(dialog).getMessage().toString();
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no message shown");
    }

    @Test
    public void theSettingsNetworkCheckFindsTheServerAndTheFixReportsIt() throws Exception {
        screens.launchMain();
        screens.tap("我的");
        screens.tap("系统设置");
        UserTestActivity test = (UserTestActivity) screens.tap("网络检测");

        screens.tap("检测网络连通性");
        // The message starts with a newline, which the expected text keeps.
        assertEquals("\n网络状态：连通正常", awaitMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        screens.tap("尝试修复网络");
        AlertDialog fixed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("尝试修复已完成，请返回重试网络请求", shadowOf(fixed).getMessage().toString());
        // A successful fix stores the loopback address, where the stub server listens.
        assertEquals("127.0.0.1", NetworkFixer.getIp());
        fixed.dismiss();
        // Idling runs the dismiss handling, which closes the screen.
        ShadowLooper.idleMainLooper();
        assertTrue(test.isFinishing());
    }

    @Test
    public void withoutTheServerTheCheckFailsAndTheFixToo() throws Exception {
        // The server is stopped after the screen opens, so only the check and the fix meet it
        // down.
        UserTestActivity test = (UserTestActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), UserTestActivity.class));
        server.stop();

        screens.tap("检测网络连通性");
        assertEquals("\n网络状态：连通异常", awaitMessage());
        // The confirm button closes the failure dialog before the fix is tried.
        screens.tap("确定");

        screens.tap("尝试修复网络");
        assertEquals("修复失败,请稍后重试", ShadowToast.getTextOfLatestToast());
        // A failed fix shows a toast and leaves the screen open.
        assertFalse(test.isFinishing());
    }

    @Test
    public void theErrorRowSendsTwoSampleReports() throws Exception {
        screens.start(new Intent(RuntimeEnvironment.getApplication(), UserTestActivity.class));

        screens.tap("错误上报测试");

        // Polls up to 200 times 25 ms until two reports have reached the stub.
        for (int i = 0; i < 200 && server.errorReports.size() < 2; i++) {
            Thread.sleep(25);
        }
        assertEquals(2, server.errorReports.size());
        // The two reports may arrive in either order, so the one with "des" is the full report and
        // the other is the bare one.
        JSONObject full = server.errorReports.get(0).has("des") ? server.errorReports.get(0) : server.errorReports.get(1);
        JSONObject bare = full == server.errorReports.get(0) ? server.errorReports.get(1) : server.errorReports.get(0);
        assertEquals("recharge_error", full.getString("type"));
        assertEquals("异常测试", full.getString("des"));
        assertEquals("param1", full.getJSONObject("extend").getString("extend1"));
        assertEquals("value2", full.getJSONObject("extend").getString("key2"));
        // The full report's extend holds exactly 4 keys, two of them checked by value.
        assertEquals(4, full.getJSONObject("extend").length());
        assertEquals("recharge_error", bare.getString("type"));
        // The bare report has an empty extend but still the user id stored in setUp.
        assertEquals(0, bare.getJSONObject("extend").length());
        assertEquals("10001", bare.getString("userId"));
    }
}
