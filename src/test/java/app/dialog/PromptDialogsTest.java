/*
 * Tests two prompts against a stub server in Robolectric: the rating dialog that the main screen
 * shows at launch while the stored alert flag is set, and the dialog that the sign tab shows
 * before a download over mobile data. Each test starts the server on a free port with a stored
 * user id and phone, and stops it afterwards. Screens launches the app and taps views by their
 * text, and ShadowDialog.getLatestDialog gives the dialog on screen. The tests poll with sleeps
 * for the award the server records and for the downloaded file.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tormedex.Screens;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.PersonFeedBackActivity;
import com.tormedex.fragment.main.MainSignFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Set;

import server.StubServer;
import util.FileUtils;
import utils.ConfigHelper;

import com.dianzhong.dxks.R;

@RunWith(RobolectricTestRunner.class)
public class PromptDialogsTest {

    StubServer server;
    Screens screens = new Screens();
    ConfigHelper config;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, and startServer points the app at this server's url.
        server = Screens.startServer(0);
        config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // The award check at the end of the rating test looks up this same user id in the server's
        // awardsTaken map.
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets the flag before launching so that the main screen shows the rating dialog, then fails
     * unless the latest dialog is an AppraisalDialog that is still showing.
     */
    AppraisalDialog launchWithRatingAsked() throws Exception {
        config.putBoolean("dz.app.appraisal.alert", true);
        screens.launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppraisalDialog);
        assertTrue(dialog.isShowing());
        return (AppraisalDialog) dialog;
    }

    @Test
    public void rateOpensTheMarketAndTakesTheReviewReward() throws Exception {
        // The stored amount is put into the award text that the next assertion reads.
        config.putString("dz.show.appraisal.amount", "100看点");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.market";
        info.activityInfo.name = "Market";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, info);

        AppraisalDialog dialog = launchWithRatingAsked();
        assertEquals("(评五星送100看点)", dialog.awardView.getText().toString());
        // Showing the dialog has already cleared the flag, which is what keeps the prompt from
        // asking a second time.
        assertFalse(config.getBoolean("dz.app.appraisal.alert", true));

        dialog.goToCommentLayout.performClick();
        assertFalse(dialog.isShowing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.market", opened.getPackage());
        assertEquals(market.getData(), opened.getData());

        // Waits up to 140 × 250 ms = 35 s for the server to record award "2" for user 10001;
        // getOrDefault with an empty set keeps the check working before the user has any award
        // entry.
        for (int i = 0; i < 140 && !server.awardsTaken.getOrDefault("10001", Set.of()).contains("2"); i++) {
            Thread.sleep(250);
        }
        assertTrue(server.awardsTaken.get("10001").contains("2"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreenCloseOnlyClosesAndTheAskIsOnce() throws Exception {
        AppraisalDialog dialog = launchWithRatingAsked();
        // With no amount stored, the award text shows 88.
        assertEquals("(评五星送88看点)", dialog.awardView.getText().toString());

        assertTrue(screens.tap("我要吐槽") instanceof PersonFeedBackActivity);
        assertFalse(dialog.isShowing());

        // Pausing and resuming the first screen opened brings up no new dialog: the latest one is
        // still this dialog, because the flag is now false.
        screens.opened.get(0).pause().resume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // Shows the dialog again by hand only to check that the dismiss button closes it and
        // starts no activity.
        dialog.show();
        screens.tap("以后再说");
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Sets the active network to connected with the given type before launching, so the download
     * check sees it, then opens the sign tab and returns the fragment at the current tab index.
     */
    MainSignFragment openSignTab(int networkType) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true, NetworkInfo.State.CONNECTED));
        Main2Activity main = (Main2Activity) screens.launchMain();
        screens.tap("签到");
        return (MainSignFragment) main.tabFragments[main.currentIndex];
    }

    /**
     * The sign page's link to a file starts its download.
     */
    File startDownload(MainSignFragment sign) {
        // Removes any file left from an earlier run, so a later exists() check reflects only this
        // download.
        new File(FileUtils.getDownloadDir() + "1.png").delete();
        // Calls the web view's download listener directly with a png under the server's cover/
        // path and a content length of 0, as the page's link would.
        shadowOf(sign.webView).getDownloadListener().onDownloadStart(server.url() + "cover/1.png", "", "", "image/png", 0);
        // Runs what the listener posted to the main thread, so that the dialog or the download has
        // started before the method returns.
        ShadowLooper.idleMainLooper();
        return new File(FileUtils.getDownloadDir() + "1.png");
    }

    static void awaitFile(File file) throws InterruptedException {
        // Waits at most 100 × 50 ms = 5 s and returns without failing; the caller's assertTrue
        // decides the result.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void onMobileDataADownloadGoesOnOnlyWhenConfirmed() throws Exception {
        MainSignFragment sign = openSignTab(ConnectivityManager.TYPE_MOBILE);

        File file = startDownload(sign);
        NonWifiDownloadDialog dialog = (NonWifiDownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals("非Wi-Fi环境", dialog.titleView.getText().toString());
        assertEquals("取消", dialog.leftButton.getText().toString());
        dialog.leftButton.performClick();
        assertFalse(dialog.isShowing());
        // The pause gives a download time to write the file, so the file's absence shows that
        // cancelling started nothing.
        Thread.sleep(300);
        assertFalse(file.exists());

        // A second start asks again, so cancelling does not silence the dialog for later
        // downloads.
        startDownload(sign);
        dialog = (NonWifiDownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals("继续下载", dialog.rightButton.getText().toString());
        dialog.rightButton.performClick();
        assertFalse(dialog.isShowing());
        awaitFile(file);
        assertTrue(file.exists());
    }

    @Test
    public void onWifiADownloadAsksNothing() throws Exception {
        MainSignFragment sign = openSignTab(ConnectivityManager.TYPE_WIFI);

        File file = startDownload(sign);

        // Also holds when no dialog has been shown at all, since instanceof is false for null.
        assertFalse(ShadowDialog.getLatestDialog() instanceof NonWifiDownloadDialog);
        awaitFile(file);
        assertTrue(file.exists());
    }
}
