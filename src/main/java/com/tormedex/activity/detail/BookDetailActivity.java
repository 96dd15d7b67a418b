/*
 * A book's detail screen, opened with the book's id. Here it is the bare screen that the store
 * opens: a title bar naming the book's id; the detail views come with the book detail screen.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class BookDetailActivity extends BaseActivity {

    public DianZhongCommonTitle mCommonTitle;
    public String bookId;

    public static void launch(Context context, String bookId) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("bookId", bookId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void initView() {
        mCommonTitle = findViewById(R.id.title);
    }

    @Override
    public void initData() {
        bookId = getIntent().getStringExtra("bookId");
        mCommonTitle.setTitle(getString(R.string.str_book_detail) + " " + bookId);
    }

    @Override
    public String getTagName() {
        return "BookDetailActivity";
    }
}
