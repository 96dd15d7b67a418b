/*
 * Checks the store's generic list page, opened either through a section's "更多" on the main screen
 * or by starting CommonStorePageActivity directly with type, id and title extras. One test walks
 * the stub server's store JSON for every list id the store links to and asks the stub for each
 * page. The others cover a page with no templates, the retry after a network failure, and how type
 * 6 picks its page id from the config. A stub server is started before and stopped after each
 * test.
 */
package com.tormedex.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tormedex.Screens;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import server.StubServer;
import utils.ConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonStorePageTest {

    StubServer server;
    Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the list page as the store's sections open it.
     */
    CommonStorePageActivity open(String type, String id, String title) throws Exception {
        // An explicit intent by class name, carrying the same three extras the store passes.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CommonStorePageActivity.class.getName())
                .putExtra("type", type).putExtra("id", id).putExtra("title", title);
        return (CommonStorePageActivity) screens.start(intent);
    }

    @Test
    public void aSectionsMoreOpensItsListPage() throws Exception {
        screens.launchMain();

        CommonStorePageActivity page = (CommonStorePageActivity) screens.tap("更多");

        // The section's "更多" carries list id L02, and the page shows its tabs and books.
        assertEquals("L02", page.id);
        assertTrue(screens.texts().contains("分类精选"));
        assertTrue(screens.texts().contains("男生精选"));
        assertTrue(screens.texts().contains("赤霄"));
    }

    /**
     * Adds the list pages the actions under the value name, and the hot categories' (zs0) tabs; a
     * ranking's open the rankings instead.
     */
    void listPages(Object value, List<String> ids) throws JSONException {
        // Arrays recurse into each element; strings and numbers end the walk, and duplicates are
        // kept.
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                listPages(((JSONArray) value).get(i), ids);
            }
        } else if (value instanceof JSONObject && !((JSONObject) value).optString("type").startsWith("phb")) {
            JSONObject object = (JSONObject) value;
            if (object.optString("type").equals("3")) {
                ids.add(object.getString("data_id"));
            }
            // The type is tested on each pass, so "tabs" is only read for zs0 objects and a
            // missing array elsewhere does not throw.
            for (int i = 0; object.optString("type").equals("zs0") && i < object.getJSONArray("tabs").length(); i++) {
                ids.add(object.getJSONArray("tabs").getJSONObject(i).getString("id"));
            }
            // Every value is walked, so list actions nested at any depth are found.
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                listPages(object.get(keys.next()), ids);
            }
        }
    }

    @Test
    public void everyListActionOfTheStoreNamesAPageWithBooks() throws Exception {
        List<String> ids = new ArrayList<>();
        listPages(server.store, ids);
        // Guards against a walk that finds nothing, which would let the loop below pass empty.
        assertTrue(ids.contains("L03"));
        for (String id : ids) {
            // The stub is asked directly, without the app, and the id is the failure message.
            assertTrue(id, server.storePage(id, "3", "", 0).getJSONArray("section").length() > 0);
        }
    }

    @Test
    public void aListPageWithoutTemplatesShowsTheEmptyView() throws Exception {
        // L99 has no templates, so the empty view shows.
        open("3", "L99", "限时免费");

        assertTrue(screens.texts().contains("这里还没有书"));
    }

    @Test
    public void withoutNetworkTheDefaultViewRetriesThePage() throws Exception {
        // The port is kept so that the restarted server answers where the page keeps asking.
        int port = server.http.getAddress().getPort();
        server.stop();
        open("3", "L04", "主编力荐");
        assertTrue(screens.texts().contains("网络连接失败"));

        server = StubServer.start(port);
        screens.tap("刷新");

        assertFalse(screens.texts().contains("网络连接失败"));
        assertTrue(screens.texts().contains("主编力荐全部"));
    }

    @Test
    public void typeSixAsksForTheConfiguredPageOrElseTheTypesPage() throws Exception {
        // Without a configured id, type 6 loads its own page rather than L02's list, so L02's tabs
        // are absent.
        open("6", "L02", "新人专享");
        assertTrue(screens.texts().contains("新人专享"));
        assertFalse(screens.texts().contains("男生精选"));

        // With the config key set, the page asks for L04 in place of the id it was given.
        ConfigHelper.getInstance(RuntimeEnvironment.getApplication()).putString("dz.sp.store.type6.page.id", "L04");
        CommonStorePageActivity page = open("6", "L02", "新人专享");
        assertEquals("L04", page.id);
        assertTrue(screens.texts().contains("主编力荐全部"));
    }
}
