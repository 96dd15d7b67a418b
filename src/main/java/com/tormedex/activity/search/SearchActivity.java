/*
 * The book search screen. Here it is the bare screen that the store's title bar opens, its title
 * bar; the search box and results come with the search screen.
 */
package com.tormedex.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;

import b1.BaseActivity;

public class SearchActivity extends BaseActivity {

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
    public String getTagName() {
        return "SearchActivity";
    }
}
