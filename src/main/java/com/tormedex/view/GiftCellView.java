/*
 * The gift cell at the top of the personal centre (style7): the title of the recharge offer that
 * the server gave; a tap opens its page.
 */
package com.tormedex.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.CellRechargeBean;

public class GiftCellView extends AppCompatTextView {

    public GiftCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The offer, shown on the page (module, zone, name) that holds the cell.
     */
    public void bindData(final CellRechargeBean bean, String module, String zone, final String pageName) {
        setText(bean.getTitle());
        setVisibility(TextUtils.isEmpty(bean.getTitle()) ? GONE : VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.url)) {
                    CenterDetailActivity.show(getContext(), bean.url, bean.getTitle());
                }
            }
        });
    }
}
