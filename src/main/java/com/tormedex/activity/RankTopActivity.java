/*
 * The ranking screen, opened with a ranking's parent and own ids (none: the first ranking). Here
 * it is the bare screen that the search screen opens, its title bar naming the ranking; the rank
 * lists come with the ranking screen.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class RankTopActivity extends BaseActivity {

    public String parentId;
    public String rankId;

    public static void lauch(Activity activity) {
        lauch(activity, "", "");
    }

    public static void lauch(Activity activity, String parentId, String rankId) {
        Intent intent = new Intent(activity, RankTopActivity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("rankId", rankId);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
    }

    @Override
    public void initData() {
        parentId = getIntent().getStringExtra("parentId");
        rankId = getIntent().getStringExtra("rankId");
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_rank_title) + " " + rankId);
    }

    @Override
    public String getTagName() {
        return "RankTopActivity";
    }
}
