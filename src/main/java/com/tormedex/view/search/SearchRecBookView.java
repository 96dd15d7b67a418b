/*
 * Hosts a titled, four-column grid of recommended books backed by SearchRecBookAdapter, plus a
 * change control that asks the adapter for other books. bindHotBlock and bindSystemRec format the
 * title and push page flags, column title and column position into the adapter. They then add the
 * block's books when the bean reports that it has some. Titles with a keyword placeholder need the
 * presenter, so setSearchPresenter must come before binding such a title.
 */
package com.tormedex.view.search;

import utils.FontUtils;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.search.SearchHotBlockBean;
import com.tormedex.activity.search.SearchSystemRecBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import presenter.SearchPresenter;

import adapter.SearchRecBookAdapter;

public class SearchRecBookView extends ConstraintLayout implements View.OnClickListener {

    public SearchRecBookAdapter adapter;

    public Context context;

    public long lastClickTime = 0;

    public View changeView;

    public TextView titleText;

    public RecyclerView recyclerView;

    /**
     * Read only by bindSystemRec, so setHaveSearchResult must be called before that bind to take
     * effect.
     */
    public boolean haveSearchResult;

    /**
     * Supplies the keyword for formatTitle. It must be set before binding any title that contains
     * the placeholder.
     */
    public SearchPresenter presenter;

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public SearchRecBookView(Context context) {
        super(context);
        this.context = context;
        initView();
        initData();
        setListener();
    }

    public final void initData() {
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View rootView = layoutInflater.inflate(R.layout.view_search_rec, this);

        titleText = (TextView) rootView.findViewById(R.id.textview_title);
        FontUtils.applyFont(titleText);
        changeView = rootView.findViewById(R.id.view_change);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Four columns, so eight books lay out as two rows of four.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SearchRecBookAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Change taps within 500 ms of the last accepted one are ignored, so a quick double tap
        // swaps books only once.
        if (currentTime - lastClickTime > 500) {
            if (adapter != null) {
                adapter.changeBooks();
            }
            lastClickTime = currentTime;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setHaveSearchResult(boolean haveSearchResult) {
        this.haveSearchResult = haveSearchResult;
    }

    public final void setListener() {
        // The only control wired to onClick, so only the change view triggers changeBooks.
        changeView.setOnClickListener(this);
    }

    public void bindHotBlock(SearchHotBlockBean searchHotBlockBean, int columnPos) {

        // Hot blocks are always tracked as the search page with no search result, whatever the
        // haveSearchResult field holds.
        adapter.setSearchPage(true);

        String titleStr = formatTitle(searchHotBlockBean.getColumnName());
        adapter.setColumnTitle(titleStr);
        adapter.setColumnPos(columnPos);
        adapter.setHaveSearchResult(false);
        titleText.setText(titleStr);

        // Books are added only when the bean reports that it holds recommendations. Otherwise the
        // adapter keeps its current items.
        if (searchHotBlockBean.contailRecBooks()) {
            adapter.addItems(searchHotBlockBean.recBooks);
        }
    }

    public void bindSystemRec(SearchSystemRecBean systemRecBean, int columnPos) {

        // System recommendations use the result-page labels, with this view's haveSearchResult
        // choosing between the result and no-result variants.
        adapter.setSearchPage(false);

        String titleStr = formatTitle(systemRecBean.itemTitle);
        adapter.setColumnTitle(titleStr);
        adapter.setColumnPos(columnPos);
        titleText.setText(titleStr);
        adapter.setHaveSearchResult(haveSearchResult);
        if (systemRecBean.contailRecBooks()) {
            adapter.addItems(systemRecBean.bookChangelist);
        }
    }

    // Titles containing "%1$s" get the presenter's current search keyword filled in.
    public final String formatTitle(String itemTitle) {
        return itemTitle.contains("%1$s") ? String.format(itemTitle, presenter.getSearchKeyword()) :
                itemTitle;
    }
}
