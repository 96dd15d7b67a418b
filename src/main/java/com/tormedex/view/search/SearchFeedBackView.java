/*
 * Inflates a fixed layout into this RelativeLayout. It keeps no listeners or state, and its init,
 * onShow and onHide hooks do nothing.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dianzhong.dxks.R;

public class SearchFeedBackView extends RelativeLayout {

    public SearchFeedBackView(Context context) {
        this(context, null);
    }

    public SearchFeedBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initState();
        initListeners();
    }

    public final void initState() {

    }


    public final void initViews() {
        // The inflated layout is attached directly to this view, which becomes its parent.
        LayoutInflater.from(getContext()).inflate(R.layout.view_searchfeedback, this);
    }


    public final void initListeners() {

    }

    public void onShow() {

    }


    public void onHide() {

    }


}
