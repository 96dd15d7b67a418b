/*
 * The books of a jjsj0 item section in one left-to-right row: the Jjsj0View list row, fed the
 * whole template.
 */
package com.tormedex.view.store;

import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import app.presenter.TempletPresenter2;

public class JJSJEJ0ItemView extends Jjsj0View {

    public int sectionIndex;

    public JJSJEJ0ItemView(Context context, TempletPresenter2 listener, int sectionIndex) {
        super(context, listener);
        this.sectionIndex = sectionIndex;
    }

    public void bindData(TempletInfo templet) {
        setData(templet, templet.items, 29, sectionIndex);
    }
}
