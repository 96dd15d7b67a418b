/*
 * An operation cell: the image of a CellRechargeBean that opens the cell's page (its url, as a web
 * page) when tapped, logging the tap with the page and place it was shown on; setShowTime hides it
 * after the cell's showing time.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.bean.CellRechargeBean;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageLoader;

public class ActionImageCellView extends ImageView {

    public CellRechargeBean cellBean;

    public ActionImageCellView(Context context) {
        super(context);
    }

    public ActionImageCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the cell on the page pi (key ps, named pageName), at position, as an elementType.
     */
    public void bindData(CellRechargeBean bean, final String pi, final String ps, final String pageName, final String position, final String elementType) {
        cellBean = bean;
        ImageLoader.getInstance().loadImage(getContext(), this, bean.getImgUrl());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SensorsDataAPI.sharedInstance().track("cell_click", new JSONObject().put("pi", pi).put("ps", ps)
                            .put("page", pageName).put("position", position).put("element", elementType)
                            .put("title", cellBean.getTitle()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(cellBean.getUrl())) {
                    CenterDetailActivity.show(getContext(), cellBean.getUrl(), cellBean.getTitle());
                }
            }
        });
    }

    /**
     * Shows the cell for seconds, then hides it; 0 keeps it.
     */
    public void setShowTime(int seconds) {
        hideAfterDelay(seconds);
    }

    public void hideAfterDelay(int seconds) {
        if (seconds > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            }, seconds * 1000L);
        }
    }
}
