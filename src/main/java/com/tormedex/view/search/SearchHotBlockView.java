/*
 * The words offered for searching (the search screen's hot words, the suggestions when a search
 * finds nothing), four to a row; a tap on a word searches it through the presenter.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.search.SearchKeyAndHot;

import java.util.List;

import presenter.SearchPresenter;
import utils.DensityUtil;

/**
 * A vertical stack of rows built in code; bindData rebuilds them from scratch on each call.
 */
public class SearchHotBlockView extends LinearLayout {

    /**
     * Words per row, and also the stride used to pad the last row.
     */
    public static final int COLUMNS = 4;

    /**
     * Must be set before any word is tapped.
     */
    public SearchPresenter presenter;

    public SearchHotBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setSearchPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(List<SearchKeyAndHot> keys) {
        // Old rows are removed so that repeated bindData calls do not stack rows.
        removeAllViews();
        LinearLayout row = null;
        int padding = DensityUtil.dip2px(getContext(), 8);
        // A null or empty list builds no rows.
        for (int i = 0; keys != null && i < keys.size(); i++) {
            // A new row starts at i = 0, 4, 8 and so on.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final SearchKeyAndHot key = keys.get(i);
            TextView word = new TextView(getContext());
            word.setText(key.tags);
            word.setGravity(Gravity.CENTER);
            word.setSingleLine();
            word.setPadding(0, padding, 0, padding);
            // Hot words use color_100_fb761f; the others use the main text colour.
            word.setTextColor(ContextCompat.getColor(getContext(), key.hot ? R.color.color_100_fb761f : R.color.color_text_main));
            word.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search uses the word's tags text, the same text that is shown.
                    presenter.search(key.tags);
                }
            });
            // Width 0 with weight 1 gives every cell an equal share of the row.
            row.addView(word, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Pads the last row with blank cells so that words keep the same width. For example, 6
        // keys leave two words in row two, and i = 6 and 7 add two blanks. Counts of 0 or 8 add
        // none.
        for (int i = keys == null ? 0 : keys.size(); row != null && i % COLUMNS != 0; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
        }
    }
}
