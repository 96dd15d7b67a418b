/*
 * The first-run guide: the launch screen opens it on the first start. It shows the gender choice
 * (GuideGenderBookView), which goes on to the main screen through GuidePresenter.
 */
package com.tormedex.activity.guide;

import android.os.Bundle;

import com.dianzhong.dxks.R;

import b1.BaseActivity;
import presenter.GuidePresenter;

public class GuideActivity extends BaseActivity {

    public GuideGenderBookView guideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

    @Override
    public void initView() {
        guideView = findViewById(R.id.guide_gender_view);
    }

    @Override
    public void initData() {
        guideView.setPresenter(new GuidePresenter(this));
    }

    @Override
    public String getTagName() {
        return "GuideActivity";
    }
}
