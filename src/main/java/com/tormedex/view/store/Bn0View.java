/*
 * The bn0 banner section: a full-width carousel of the template's banner items; tapping one opens
 * what its action names.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import app.presenter.TempletPresenter2;
import m2.BnCallback;

/**
 * A frame around the FocusView carousel from view_bn0. The carousel does the paging, and this view
 * forwards its taps and shows to the presenter along with the section's templet and index from
 * bindData.
 */
public class Bn0View extends FrameLayout implements BnCallback {

    public TempletPresenter2 presenter;
    public FocusView focusView;
    public TempletInfo templet;
    /**
     * The section's index on the page, passed with every click and exposure log.
     */
    public int sectionIndex;

    public Bn0View(Context context, TempletPresenter2 presenter) {
        super(context);
        this.presenter = presenter;
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.view_bn0, this, true);
        focusView = findViewById(R.id.focusview);
        focusView.setPresenter(presenter);
        // Hands this view to the carousel as its callback, through which the carousel can ask
        // isVisibleToUser.
        focusView.setBn3UI(this);
        focusView.setItemClickListener(new FocusView.ItemClickListener() {
            @Override
            public void onItemClick(SubTempletInfo item, int position) {
                Bn0View.this.presenter.openSubTemplet(item);
                // Opens the item first, then logs it with one less than the carousel's position,
                // under a fixed label.
                Bn0View.this.presenter.logItemClick(templet, sectionIndex, item, position - 1, "轮播图");
            }
        });
        focusView.setReferenceOutSideListener(new FocusView.ReferenceOutSideListener() {
            @Override
            public void onItemShow(SubTempletInfo item, int position) {
                // Exposures are logged only while the presenter is not skipping them, which is the
                // same test isVisibleToUser uses.
                if (!Bn0View.this.presenter.shouldSkipExposure()) {
                    Bn0View.this.presenter.logItemExposure(templet, sectionIndex, item, position - 1);
                }
            }
        });
    }

    public void bindData(TempletInfo templet, int sectionIndex) {
        // The templet and index are stored before focusView.bindData, so carousel callbacks see
        // the current section.
        this.templet = templet;
        this.sectionIndex = sectionIndex;
        focusView.bindData(templet, templet.items, presenter.getChannelId());
    }

    @Override
    public boolean isVisibleToUser() {
        // The view counts as visible exactly when the presenter is not skipping exposure.
        return !presenter.shouldSkipExposure();
    }
}
