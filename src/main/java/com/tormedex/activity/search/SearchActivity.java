/*
 * The book search screen, opened by the search entries of the main tabs. Under its search box it
 * shows what the server offers before a search: the hot words, the ranking block, the blocks of
 * recommended books and the focus carousel. Searching a word (the search button, the keyboard's
 * search key or a hot word) opens the results screen, SearchBooksActivity, through the presenter;
 * an empty word is refused.
 */
package com.tormedex.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.search.SearchHomeInfo;
import com.tormedex.view.DianzhongDefaultView;
import com.tormedex.view.search.SearchFocusView;
import com.tormedex.view.search.SearchHotBlockView;
import com.tormedex.view.search.SearchPhbItemView1;
import com.tormedex.view.search.SearchPhbItemView2;
import com.tormedex.view.search.SearchPhbTitleView;
import com.tormedex.view.search.SearchRecBookItemView;
import com.tormedex.view.search.SearchRecBookView;

import java.util.ArrayList;
import java.util.List;

import b1.BaseActivity;
import presenter.SearchPresenter;

/**
 * SearchBooksActivity extends this screen and overrides initData and load. It reuses the views,
 * listeners, keyword box and no-network view set up here.
 */
public class SearchActivity extends BaseActivity {

    public EditText keywordEdit;
    public TextView searchButton;
    /**
     * Every show method clears this container first, so the home blocks and the no-network state
     * never stack up in it.
     */
    public LinearLayout content;
    public DianzhongDefaultView noNetView;
    public SearchPresenter presenter;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Opens the search for the keyword; source names where it came from ("3": a book's tag).
     */
    public static void toSearch(Context context, String keyword, String source) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchKey", keyword);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initView() {
        keywordEdit = findViewById(R.id.edittext_search);
        searchButton = findViewById(R.id.textview_search);
        content = findViewById(R.id.layout_content);
        noNetView = findViewById(R.id.defaultview_nonet);
    }

    @Override
    public void initData() {
        // The presenter must exist before load runs, because load calls it. The results subclass
        // assigns its own presenter to this same field.
        presenter = new SearchPresenter(this);
        load();
    }

    /**
     * Loads what the screen shows; the retry of the no-network view runs it again.
     */
    public void load() {
        // The retry of the no-network view calls this method, so on the results subclass the retry
        // runs the search again instead of loading the home.
        presenter.loadHome();
    }

    @Override
    public void setListener() {
        findViewById(R.id.textview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result of search is not used here. It matters only for the
                // keyboard's action below.
                presenter.search(keywordEdit.getText().toString());
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is acted on. When search returns false, the
                // event counts as unhandled and the editor applies its default behaviour.
                return actionId == EditorInfo.IME_ACTION_SEARCH && presenter.search(keywordEdit.getText().toString());
            }
        });
        noNetView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-network view is hidden before reloading, so a successful load shows only
                // the content. showNoNetView makes it visible again.
                noNetView.setVisibility(View.GONE);
                load();
            }
        });
    }

    public void setKeyword(String keyword) {
        keywordEdit.setText(keyword);
        // Puts the cursor after the last character; for example, "abc" puts it at 3.
        keywordEdit.setSelection(keyword.length());
    }

    public void showNoNetView() {
        // The content is emptied so that only the no-network view shows. Its image, title and
        // retry label are set again on every call.
        content.removeAllViews();
        noNetView.setImageviewMark(R.drawable.ic_default_nonet);
        noNetView.settextViewTitle(getString(R.string.string_nonetconnect));
        noNetView.setTextviewOper(getString(R.string.string_reference));
        noNetView.setVisibility(View.VISIBLE);
    }

    public void showHome(final SearchHomeInfo info) {
        content.removeAllViews();
        SearchHotBlockView hotView = new SearchHotBlockView(this, null);
        hotView.setSearchPresenter(presenter);
        hotView.bindData(info.hotKeys);
        // The hot words always come first, under their section title, whether or not the server
        // sent any.
        content.addView(sectionTitle(getString(R.string.str_search_hot)));
        content.addView(hotView);
        // The ranking block is optional. Books with order 3 or less use SearchPhbItemView1 and the
        // rest use SearchPhbItemView2; for example, order 3 gets the first view and order 4 the
        // second, while order 0 or a negative order also gets the first view.
        if (info.phbDataInfo != null) {
            SearchPhbTitleView phbTitle = new SearchPhbTitleView(this);
            phbTitle.setDataInfo(info.phbDataInfo);
            content.addView(phbTitle);
            for (BookDetailInfoResBean book : info.phbDataInfo.books) {
                if (book.order <= 3) {
                    SearchPhbItemView1 item = new SearchPhbItemView1(this);
                    item.bindData(book);
                    content.addView(item);
                } else {
                    SearchPhbItemView2 item = new SearchPhbItemView2(this);
                    item.bindData(book);
                    content.addView(item);
                }
            }
        }
        for (int i = 0; i < info.hotBlocks.size(); i++) {
            SearchRecBookView block = new SearchRecBookView(this);
            block.setSearchPresenter(presenter);
            // Each block receives its position i in the list along with its data.
            block.bindHotBlock(info.hotBlocks.get(i), i);
            content.addView(block);
        }
        // The carousel is added only when focusBooks has entries. Each book becomes one page,
        // marked as a search page and titled with focusTitle.
        if (!info.focusBooks.isEmpty()) {
            SearchFocusView focusView = new SearchFocusView(this);
            focusView.setLeftTitle(info.focusTitle);
            List<View> pages = new ArrayList<>();
            for (int i = 0; i < info.focusBooks.size(); i++) {
                SearchRecBookItemView page = new SearchRecBookItemView(this);
                page.setSearchPage(true);
                page.setColumn_title(info.focusTitle);
                page.bindData(info.focusBooks.get(i), i);
                pages.add(page);
            }
            focusView.setViews(pages);
            focusView.setRightClickListener(new SearchFocusView.RightClickListener() {
                @Override
                public void onClick() {
                    // The carousel's right-hand link opens the full list, using the same title
                    // together with focusModuleId.
                    SearchRecommendMoreActivity.lauch(SearchActivity.this, info.focusTitle, info.focusModuleId);
                }
            });
            content.addView(focusView);
        }
    }

    public TextView sectionTitle(String title) {
        // The view is inflated against content so that it takes that container's layout params,
        // but it is not attached; the caller adds it.
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.view_search_section_title, content, false);
        view.setText(title);
        return view;
    }

    @Override
    public String getTagName() {
        return "SearchActivity";
    }
}
