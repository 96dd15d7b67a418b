/*
 * Robolectric tests of the coupon screen, a pager of CouponFragment pages, one per coupon status,
 * each loading the stored account's coupons from the stub server. setUp stores account 10001 and a
 * phone number; the account id selects which coupons the server returns, so 10002 gets none. The
 * tests cover paging with an end-of-list footer, refresh, the no-network view with its retry, the
 * offline pull and the empty view.
 */
package com.tormedex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.tormedex.Screens;
import com.tormedex.activity.person.CouponActivity;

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
public class CouponTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
        ConfigHelper config = ConfigHelper.getInstance(RuntimeEnvironment.getApplication());
        // The stub server returns different coupon sets per user id; 10001 has coupons, and 10002
        // (used below) has none.
        config.putString(ConfigHelper.KEY_USER_ID, "10001");
        config.putString(ConfigHelper.KEY_USER_PHONE, "13800123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    CouponFragment page(CouponActivity coupons, int position) {
        // Fetches a page from the pager's adapter; index 0 is the unused list and index 2 the 已过期
        // list.
        return (CouponFragment) ((FragmentPagerItemAdapter) coupons.viewPager.getAdapter()).getPage(position);
    }

    @Test
    public void eachStatusTabPagesThroughTheAccountsCoupons() throws Exception {
        screens.launchMain();
        screens.tap("我的");
        CouponActivity coupons = (CouponActivity) screens.tap("我的优惠券");
        CouponFragment unused = page(coupons, 0);
        assertTrue(screens.texts().toString(), screens.texts().contains("满30减5"));

        // After scrolling through every page the adapter holds 7 coupons, while the RecyclerView's
        // adapter reports 8: the 7 plus the footer row saying "没有更多了".
        screens.scroll();
        assertEquals(7, unused.adapter.getItemCount());
        assertTrue(unused.footerAdded);
        assertEquals(8, unused.recyclerLayout.recyclerView.getAdapter().getItemCount());
        assertTrue(screens.texts().contains("没有更多了"));

        // A refresh reloads from the start rather than appending, so the counts stay at 7 and 8
        // and the footer is not added twice.
        unused.recyclerLayout.listener.onRefresh();
        screens.scroll();
        assertEquals(7, unused.adapter.getItemCount());
        assertEquals(8, unused.recyclerLayout.recyclerView.getAdapter().getItemCount());

        screens.tap("已过期");
        assertEquals(1, page(coupons, 2).adapter.getItemCount());
        // Expired coupons come back as a single item, "满60减6".
        assertEquals("满60减6", page(coupons, 2).adapter.list.get(0).title);
    }

    @Test
    public void withoutNetworkTheListOffersARetryAndAPullOnlySaysSo() throws Exception {
        // The server is stopped before the screen starts, so the first load fails: the no-network
        // view shows and the loading view is hidden.
        server.stop();
        CouponActivity coupons = (CouponActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));
        CouponFragment unused = page(coupons, 0);
        assertEquals(View.VISIBLE, unused.noNetView.getVisibility());
        assertEquals(View.GONE, unused.loadingView.getVisibility());

        // A new server is started before the retry, so 刷新 can load and hide the no-network view.
        server = Screens.startServer(0);
        screens.tap("刷新");
        assertEquals(View.GONE, unused.noNetView.getVisibility());
        assertTrue(unused.adapter.getItemCount() >= 5);

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network a pull does not reload; it only toasts and stops the refresh
        // spinner.
        shadowOf(manager).setActiveNetworkInfo(null);
        unused.recyclerLayout.listener.onRefresh();
        assertEquals("网络不给力，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(unused.recyclerLayout.refreshLayout.isRefreshing());
    }

    @Test
    public void anAccountWithoutCouponsSeesTheEmptyView() throws Exception {
        // Overrides the account stored in setUp with one that has no coupons.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString(ConfigHelper.KEY_USER_ID, "10002");
        CouponActivity coupons = (CouponActivity) screens.start(new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class));

        assertTrue(screens.texts().contains("暂无优惠券"));
        // The list layout is hidden while the empty view shows.
        assertEquals(View.GONE, page(coupons, 0).recyclerLayout.getVisibility());
    }
}
