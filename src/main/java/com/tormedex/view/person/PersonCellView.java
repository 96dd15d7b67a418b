/*
 * The recharge offer row of the personal centre: its title and button; a tap opens its page.
 */
package com.tormedex.view.person;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.CellRechargeBean;

/**
 * Fills a personal-centre row from a CellRechargeBean: its title, its button name as the content,
 * and a tap that opens the bean's url.
 */
public class PersonCellView extends PersonCommonView {

    public PersonCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(final CellRechargeBean bean) {
        setTitle(bean.getTitle());
        setTextViewContent(bean.getButtonName());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the tap do nothing. Each setData call replaces the
                // listener with one that holds the new bean.
                if (!TextUtils.isEmpty(bean.url)) {
                    CenterDetailActivity.show(getContext(), bean.url, bean.getTitle());
                }
            }
        });
    }
}
