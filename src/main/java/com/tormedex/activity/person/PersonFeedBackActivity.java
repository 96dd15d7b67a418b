/*
 * The feedback screen that the rating prompt's feedback choice opens. Here it is a bare screen, its
 * title bar; the feedback form comes with the feedback work.
 */
package com.tormedex.activity.person;

import android.os.Bundle;

import com.dianzhong.dxks.R;
import com.tormedex.view.DianZhongCommonTitle;

import b1.BaseActivity;

public class PersonFeedBackActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.title)).setTitle(getString(R.string.str_feedback));
    }

    @Override
    public String getTagName() {
        return "PersonFeedBackActivity";
    }
}
