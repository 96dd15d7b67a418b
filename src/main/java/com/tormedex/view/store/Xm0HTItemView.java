/*
 * One tab of the limited-free tab header, showing a title plus a selection indicator and bold text
 * when its SubTempletInfo is flagged as selected. Xm0HTView binds it, flips the flag on taps and
 * calls updateSelectedState. getSubTempletInfo hands back the item stored by bindData so the
 * header can match a tapped tab to its entry.
 */
package com.tormedex.view.store;

import utils.FontUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.Store.SubTempletInfo;

/**
 * 限免标题展示View
 */
public class Xm0HTItemView extends RelativeLayout {

    public Context context;

    public TextView titleView; //标题


    public ImageView selectedView;

    public SubTempletInfo subTempletInfo;


    public Xm0HTItemView(Context context) {
        this(context, null);
    }


    public Xm0HTItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_xm0_itemview, this);

        titleView = (TextView) view.findViewById(R.id.textview_title);

        selectedView = (ImageView) view.findViewById(R.id.view_selected);

    }


    /**
     * Stores the entry so a tap can be traced back to it, then applies the title and the selection
     * look from isXm0Selected.
     */
    public void bindData(SubTempletInfo subTempletInfo) {
        this.subTempletInfo = subTempletInfo;

        titleView.setText(subTempletInfo.title);

        if (subTempletInfo.isXm0Selected) {
            selectedView.setVisibility(View.VISIBLE);
            FontUtils.setTextBold(titleView);
        } else {
            // INVISIBLE, not GONE, keeps the indicator's space so the title does not shift when
            // selection changes. Typeface.DEFAULT undoes the bold.
            selectedView.setVisibility(View.INVISIBLE);
            titleView.setTypeface(Typeface.DEFAULT);
        }

    }

    /**
     * Reapplies only the selection look. The stored entry and the title are not replaced.
     */
    public void updateSelectedState(SubTempletInfo subTempletInfo) {

        if (subTempletInfo.isXm0Selected) {
            selectedView.setVisibility(View.VISIBLE);
            FontUtils.setTextBold(titleView);
        } else {
            selectedView.setVisibility(View.INVISIBLE);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    public SubTempletInfo getSubTempletInfo() {
        return subTempletInfo;
    }


}
