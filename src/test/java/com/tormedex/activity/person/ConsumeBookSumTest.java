/*
 * Tests the spend-records screen. When a phone number is stored, the 我的 tab's account row opens
 * it, and it lists book spending page by page from the stub server. Its other tab holds entries
 * that open web pages, and it shows panels for empty and offline cases. setUp stores both a user
 * id and a phone number; single tests change either one before the screen opens.
 */
package com.tormedex.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormedex.Screens;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;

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
public class ConsumeBookSumTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    ConsumeBookSumActivity open() throws Exception {
        // Starts the screen directly, without going through the main screen.
        return (ConsumeBookSumActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), ConsumeBookSumActivity.class));
    }

    @Test
    public void theAccountRowOfThePersonalCentreShowsTheSpendRecordsPageByPage() throws Exception {
        screens.launchMain();
        screens.tap("我的");
        ConsumeBookSumActivity records = (ConsumeBookSumActivity) screens.tap("我的账户");

        // The first page brings 20 records.
        assertEquals(20, records.mAdapter.getItemCount());
        assertTrue(screens.texts().toString(), screens.texts().contains("青锋问道"));
        assertTrue(screens.texts().contains("购买1章 消费10看点"));

        screens.scroll();
        // One scroll adds the last 5, 25 in all, after which hasMore is false and index 24 is the
        // final record.
        assertEquals(25, records.mAdapter.getItemCount());
        assertFalse(records.pullLoadMoreRecyclerView.hasMore);
        assertEquals("京城夜巡", records.mAdapter.getDataList().get(24).bookName);
    }

    @Test
    public void aSignedOutAccountSignsInFirst() throws Exception {
        // An empty phone number makes the account row open the sign-in screen.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_PHONE, "");
        screens.launchMain();
        screens.tap("我的");

        assertTrue(screens.tap("我的账户") instanceof LoginActivity);
    }

    @Test
    public void theOtherTabsEntriesOpenTheirRecords() throws Exception {
        ConsumeBookSumActivity records = open();
        screens.tap("其他消费");
        // The other tab hides the book list and disables its own tab button.
        assertEquals(View.GONE, records.bookLayout.getVisibility());
        assertFalse(records.tvConsumeOther.isEnabled());

        Activity vip = screens.tap("会员消费记录");
        assertTrue(vip instanceof CenterDetailActivity);
        // Each entry opens CenterDetailActivity with a url ending in its own page name.
        assertTrue(vip.getIntent().getStringExtra("url").endsWith("page=consumeVip"));
        // tap acts on screens.current, so it is set back to the records screen before each further
        // tap.
        screens.current = records;
        Activity activity = screens.tap("活动消费记录");
        assertTrue(activity.getIntent().getStringExtra("url").endsWith("page=consumeActivity"));

        screens.current = records;
        screens.tap("书籍消费");
        assertEquals(View.VISIBLE, records.bookLayout.getVisibility());
        // Back on the book tab, the list shows its first 20 again.
        assertEquals(20, records.mAdapter.getItemCount());
    }

    @Test
    public void anAccountWithoutRecordsSaysSo() throws Exception {
        // User 10002 has no records on the stub server.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10002");
        ConsumeBookSumActivity records = open();

        assertTrue(screens.texts().contains("暂无内容"));
        assertEquals(View.GONE, records.pullLoadMoreRecyclerView.getVisibility());
        // In the empty state, the no-network view's operView stays hidden.
        assertEquals(View.GONE, records.mNoNetView.operView.getVisibility());
        // the other records are the account's own: it has none
        screens.tap("其他消费");
        screens.tap("会员消费记录");
        // For this account the entry shows a toast instead of opening a page.
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheRecordsOfferARetry() throws Exception {
        server.stop();
        ConsumeBookSumActivity records = open();
        assertTrue(screens.texts().contains("网络连接失败"));
        assertEquals(View.GONE, records.pullLoadMoreRecyclerView.getVisibility());

        server = Screens.startServer(0);
        screens.tap("刷新");
        // Refresh in the same activity hides the failure panel and loads the first 20.
        assertEquals(View.GONE, records.mNoNetView.getVisibility());
        assertEquals(20, records.mAdapter.getItemCount());
    }
}
