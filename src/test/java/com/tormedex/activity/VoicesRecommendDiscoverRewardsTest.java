/*
 * The read-aloud voices, the follow-up recommendations, discover and the order rewards,
 * each from where a user starts it, with the stub server running.
 */
package com.tormedex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tormedex.Screens;
import com.tormedex.activity.discover.DiscoverActivity;
import com.tormedex.activity.reader.AudioPartActivity;
import com.tormedex.bean.ChaseRecommendBeanInfo;
import com.tormedex.bean.PluginTts;
import com.tormedex.activity.search.SearchRecommendMoreActivity;
import com.tormedex.recharge.ui.EquityAwardActivity;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.dz.lib.bridge.declare.pay.PayBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import a3.BookDao;
import net.BookApi;
import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class VoicesRecommendDiscoverRewardsTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        // paid is a static flag seen by all tests, so it is reset after each one.
        PayBridge.paid = false;
        server.stop();
    }

    @Test
    public void theStoresDiscoverEntryShowsTheDiscoverPage() throws Exception {
        screens.launchMain();
        DiscoverActivity discover = (DiscoverActivity) screens.tap("发现");

        assertTrue(screens.texts().contains("新春书单"));
        assertTrue(screens.texts().contains("听写书的人讲故事"));
        // Clicking the first item without a view opens its event page, whose URL is built from the
        // server's base address.
        discover.listView.performItemClick(null, 0, 0);
        CenterDetailActivity page = (CenterDetailActivity) screens.follow();
        assertEquals(server.url() + "web/event.html?page=readingRace", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void aFailedLoadShowsTheFailViewAndItsRetryLoadsAgain() throws Exception {
        screens.launchMain();
        // Kept so the server can be restarted where the app already sends requests.
        int port = server.http.getAddress().getPort();
        server.stop();
        DiscoverActivity discover = (DiscoverActivity) screens.tap("发现");
        // With the server down the first load fails and the default view shows the failure text.
        assertEquals(View.VISIBLE, discover.defaultView.getVisibility());
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");
        assertEquals(View.GONE, discover.defaultView.getVisibility());
        assertTrue(screens.texts().contains("新春书单"));
    }

    /** The follow-up list of a module, opened as the end of a finished book opens it. */
    SearchRecommendMoreActivity openFollowUp(String name, String moduleId) throws Exception {
        // The name becomes the title and the module id picks the list; an empty id closes the
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRecommendMoreActivity.class)
                .putExtra("search_recommend_more_name", name).putExtra("search_recommend_moduleid", moduleId);
        return (SearchRecommendMoreActivity) screens.start(intent);
    }

    @Test
    public void aModulesFollowUpBooksPageInTwentyAtATime() throws Exception {
        SearchRecommendMoreActivity more = openFollowUp("编辑推荐", "m3");
        assertEquals("编辑推荐", more.commonTitle.titleView.getText().toString());
        // Module m3 holds 24 books and the first page brings 20.
        assertEquals(20, more.mBookListAdapter.getItemCount());

        // Scrolling to the end triggers load more, which appends the remaining 4 for 24; the loop
        // ends when scrollDown reports false.
        screens.scrollDown(more.pullLoadRecycler.recyclerView);
        while (screens.scrollDown(more.pullLoadRecycler.recyclerView)) {
            // to the end, which loads the next page
        }
        assertEquals(24, more.mBookListAdapter.getItemCount());
    }

    @Test
    public void aFailedLoadMoreAsksForTheSamePageAgain() throws Exception {
        SearchRecommendMoreActivity more = openFollowUp("编辑推荐", "m3");
        int port = server.http.getAddress().getPort();
        server.stop();
        // onLoadMore is called directly so the failure does not depend on scrolling; the list
        // stays at 20.
        more.pullLoadRecycler.listener.onLoadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(20, more.mBookListAdapter.getItemCount());

        // Restarted on the same port so the retry reaches the server.
        server = StubServer.start(port);
        more.pullLoadRecycler.listener.onLoadMore();
        ShadowLooper.idleMainLooper();
        // page 2 again: the last four books, not an empty page 3
        assertEquals(24, more.mBookListAdapter.getItemCount());
    }

    @Test
    public void anEmptyModuleIdClosesTheFollowUpList() throws Exception {
        assertTrue(openFollowUp("编辑推荐", "").isFinishing());
    }

    @Test
    public void aPaidSuperVipRechargeShowsItsRewardsAndShelvesTheirBooks() throws Exception {
        // Account 10001 receives the rewards, and paid makes the payment report success.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
        PayBridge.paid = true;
        // Book 1001 is not stored yet, so the later check shows the reward added it.
        assertNull(BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1001"));
        RechargeListActivity.launch(RuntimeEnvironment.getApplication());
        // launch only starts an intent; the test takes it from the application and brings it up
        // through Screens.
        screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Picks the plan that the recharge buys.
        screens.tap("超级会员月卡");

        assertTrue(screens.tap("立即充值") instanceof EquityAwardActivity);
        assertTrue(screens.texts().contains("权益到账"));
        assertTrue(screens.texts().toString().contains("会员书库赠书\n已放入书架，会员期内免费读\n《青锋问道》\n《雾都秘录》"));
        // Shelving finishes after the award screen shows, so the test polls up to 50 times every
        // 100 ms, 5 s in all, for the last book, 1004.
        for (int i = 0; i < 50 && BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1004") == null; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1001").isAddBook);
        assertEquals(2, BookDao.findBookInfo(RuntimeEnvironment.getApplication(), "1004").isAddBook);
    }

    @Test
    public void anOrderNotPaidShowsNoRewards() throws Exception {
        // An order the server has not marked paid, so the award layout stays empty.
        screens.start(new Intent(RuntimeEnvironment.getApplication(), EquityAwardActivity.class).putExtra("orderId", "R1-0"));
        assertEquals(0, ((EquityAwardActivity) screens.current).awardLayout.getChildCount());
    }

    /** The voice choice of account 10001 (500 coins), opened as the reader's read-aloud settings open it. */
    AudioPartActivity openVoices() throws Exception {
        // Setting the speech model to xiaoyan makes that voice the one in use.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_SPEECH_MODEL_ID, "xiaoyan");
        return (AudioPartActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), AudioPartActivity.class));
    }

    void tapVoiceRow(String name, String label) throws Exception {
        // The row is the parent of the name's view; searching only that row hits the voice's own
        // button.
        View row = (View) screens.find(screens.root(), name).getParent();
        screens.clickable(screens.find(row, label)).performClick();
        screens.follow();
    }

    @Test
    public void theVoiceListPreviewsUsesAndBuysVoices() throws Exception {
        // ShadowMediaPlayer needs media info for a data source before it can play it; this
        // registers the xiaofeng preview file with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new PluginTts().dirPath + "/xiaofeng.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioPartActivity voices = openVoices();
        assertTrue(screens.texts().containsAll(java.util.Arrays.asList("小燕", "免费", "楠楠", "300看点", "老孙", "5000看点")));

        // Tapping the voice already in use only shows a toast.
        screens.tap("小燕");
        assertEquals("正在使用该声音", ShadowToast.getTextOfLatestToast());

        tapVoiceRow("小峰", "试听");
        assertTrue(screens.texts().contains("停止"));
        tapVoiceRow("小峰", "停止");
        assertTrue(screens.texts().contains("试听"));

        // Buying nannan for 300 of the 500 coins leaves 200, and the screen returns RESULT_OK with
        // the voice type.
        screens.tap("楠楠");
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(200, (int) server.balances.get("10001"));
        assertEquals(Activity.RESULT_OK, shadowOf(voices).getResultCode());
        assertEquals("nannan", shadowOf(voices).getResultIntent().getStringExtra("voiceType"));
    }

    @Test
    public void aVoiceBeyondTheBalanceGoesToBillingWhichLeavesItUnpaid() throws Exception {
        openVoices();
        // 5000 exceeds the 500 coin balance, so the dialog offers to recharge first.
        screens.tap("老孙");
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("充值并购买", pay.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        pay.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // paid is false here, so the recharge is not completed and neither the balance nor the
        // bought voices change.
        assertEquals("支付未完成，未开通会员", ShadowToast.getTextOfLatestToast());
        assertEquals(500, (int) server.balances.get("10001"));
        assertTrue(server.voicesBought.isEmpty());
    }

    @Test
    public void theEndOfABookGetsItsFollowUpModulesWhoseMoreListsPageIn() throws Exception {
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10001");
        // Calls the API directly, without a screen, for the recommendations shown after book 1001.
        ChaseRecommendBeanInfo finished = BookApi.getInstance(RuntimeEnvironment.getApplication()).getChaseRecommendInfo("1001");
        assertTrue(finished.isEndBook());
        assertEquals("本书已完结，看看这些好书", finished.showTips);
        ChaseRecommendBeanInfo.ChaseRecommendBean module = finished.recommendBeans.get(0);
        assertEquals("编辑推荐", module.moreName);
        assertEquals(4, module.simpleBeans.size());
        // The module's url field is passed as the module id of the follow-up list.
        assertEquals(20, openFollowUp(module.moreName, module.url).mBookListAdapter.getItemCount());

        // The same call for book 1002, which is not finished, reports a serial book.
        assertTrue(BookApi.getInstance(RuntimeEnvironment.getApplication()).getChaseRecommendInfo("1002").isSerialBook());
    }

    @Test
    public void aRetiredPackageShowsItsTipsAtTheStart() throws Exception {
        // Listing this package as retired in the server's data makes the start show a dialog with
        // that message.
        server.chase.getJSONObject("retired").put(RuntimeEnvironment.getApplication().getPackageName(), "此版本已停止服务");
        screens.launchMain();
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("此版本已停止服务", ((TextView) tips.findViewById(android.R.id.message)).getText().toString());
    }
}
