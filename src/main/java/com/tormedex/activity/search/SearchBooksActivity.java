/*
 * The search results screen, opened with the word searched. Under an offer cell, if the server
 * sends one, its rows show the matching books, each offering to add its book to the shelf or, once
 * there, to read it. When nothing matches, the empty header offers other words. Below come the feedback entry, which opens
 * SearchNewFeedBackActivity, and the system's recommended books. A new word searches in place.
 */
package com.tormedex.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormedex.bean.search.SearchResultInfo;
import com.tormedex.view.search.SearchBooksView;
import com.tormedex.view.search.SearchCellView;
import com.tormedex.view.search.SearchEmptyView;
import com.tormedex.view.search.SearchFeedBackView;
import com.tormedex.view.search.SearchRecBookView;

import java.util.ArrayList;
import java.util.List;

import presenter.SearchBooksPresenter;

public class SearchBooksActivity extends SearchActivity {

    public SearchBooksPresenter booksPresenter;
    public List<SearchBooksView> rows = new ArrayList<>();

    public static void launch(Activity activity, String keyword) {
        Intent intent = new Intent(activity, SearchBooksActivity.class);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }

    @Override
    public void initData() {
        presenter = booksPresenter = new SearchBooksPresenter(this);
        load();
    }

    @Override
    public void load() {
        presenter.search(getIntent().getStringExtra("keyword"));
    }

    public void showResult(final SearchResultInfo info) {
        content.removeAllViews();
        rows.clear();
        if (info.cell != null) {
            SearchCellView cellView = new SearchCellView(this);
            cellView.bindData(info.cell);
            content.addView(cellView);
        }
        for (int i = 0; i < info.books.size(); i++) {
            SearchBooksView row = new SearchBooksView(this);
            row.setSearchBooksPresenter(booksPresenter);
            row.bindData(info.books.get(i), i);
            rows.add(row);
            content.addView(row);
        }
        if (info.books.isEmpty()) {
            SearchEmptyView emptyView = new SearchEmptyView(this);
            emptyView.setSearchPresenter(presenter);
            emptyView.bindData(info.suggestKeys, info.emptyTitle);
            content.addView(emptyView);
        }
        if (info.feedBackInfo != null) {
            SearchFeedBackView feedBackView = new SearchFeedBackView(this);
            feedBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchNewFeedBackActivity.launch(SearchBooksActivity.this, info.feedBackInfo);
                }
            });
            content.addView(feedBackView);
        }
        for (int i = 0; i < info.systemRecs.size(); i++) {
            SearchRecBookView recView = new SearchRecBookView(this);
            recView.setSearchPresenter(presenter);
            recView.setHaveSearchResult(!info.books.isEmpty());
            recView.bindSystemRec(info.systemRecs.get(i), i);
            content.addView(recView);
        }
    }

    /**
     * The rows show again whether their books are on the shelf.
     */
    public void refreshShelfState() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).bindData(rows.get(i).bookDetail, i);
        }
    }

    @Override
    public String getTagName() {
        return "SearchBooksActivity";
    }
}
