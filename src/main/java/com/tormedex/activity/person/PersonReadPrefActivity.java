/*
 * The reading preference screen of the personal centre. Here it is the bare screen that its row
 * opens, its title bar; the choices come with that screen.
 */
package com.tormedex.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class PersonReadPrefActivity extends BaseActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonReadPrefActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_person_read_pref));
    }

    @Override
    public String getTagName() {
        return "PersonReadPrefActivity";
    }
}
