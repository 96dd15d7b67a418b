/*
 * The discover screen, opened from the store's title bar: DiscoverPresenter loads the page and
 * this screen lists its entries (title over description); an entry opens its page. A failed load
 * shows the no-network view with its retry, a page without content the no-data view.
 */
package com.tormedex.activity.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.DiscoverPresenter;
import b1.BaseActivity;
import ui.DiscoverUI;

public class DiscoverActivity extends BaseActivity implements DiscoverUI {

    public DianZhongCommonTitle commonTitle;
    public ListView listView;
    public DianzhongDefaultView defaultView;
    public DiscoverPresenter presenter;
    /**
     * Holds the same entries, in the same order, as the list's rows, so a clicked position maps
     * straight to its entry. setDiscoverInfo replaces the whole list.
     */
    public List<JSONObject> items = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, DiscoverActivity.class));
    }

    @Override
    public String getTagName() {
        return "DiscoverActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        listView = findViewById(R.id.listview_discover);
        defaultView = findViewById(R.id.defaultview_nonet);
    }

    @Override
    public void initData() {
        presenter = new DiscoverPresenter(this);
        // initData only builds the presenter and starts it. The results come back through the
        // DiscoverUI methods below.
        presenter.init();
    }

    @Override
    public void setListener() {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry view is hidden before the reload, so it does not stay over the list
                // while the page loads.
                defaultView.setVisibility(View.GONE);
                presenter.loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, which works because the adapter's rows were
                // built from items in the same order. Both the address and the title go to
                // CenterDetailActivity.
                CenterDetailActivity.show(DiscoverActivity.this, items.get(position).optString("url"), items.get(position).optString("title"));
            }
        });
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showLoadDataDialog() {
        showDialog();
    }

    @Override
    public void dismissLoadDataDialog() {
        dissMissDialog();
    }

    @Override
    public void showLoadFailView() {
        // The loading dialog is closed here too, so the failure view is not left under a dialog.
        dissMissDialog();
        listView.setVisibility(View.GONE);
        defaultView.setImageviewMark(R.drawable.ic_default_nonet);
        defaultView.settextViewTitle(getString(R.string.string_nonetconnect));
        // The retry button is shown only for a failed load. showNoDataView hides it and keeps
        // whatever image the view last had.
        defaultView.setOprateTypeState(View.VISIBLE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView() {
        listView.setVisibility(View.GONE);
        defaultView.settextViewTitle(getString(R.string.str_no_consumption_record));
        defaultView.setOprateTypeState(View.GONE);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDiscoverInfo(DiscoverInfo discoverInfo) {
        // The page's own list is kept rather than copied, so items and the rows built below match
        // index by index.
        items = discoverInfo.items;
        List<Map<String, String>> rows = new ArrayList<>();
        for (JSONObject item : items) {
            Map<String, String> row = new HashMap<>();
            row.put("title", item.optString("title"));
            row.put("desc", item.optString("desc"));
            rows.add(row);
        }
        // simple_list_item_2 has two text views. The "title" key fills text1 and "desc" fills
        // text2, matching the keys put into each row map.
        listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "desc"}, new int[]{android.R.id.text1, android.R.id.text2}));
        // The default view is hidden in case an earlier failure or empty page left it showing.
        defaultView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }
}
