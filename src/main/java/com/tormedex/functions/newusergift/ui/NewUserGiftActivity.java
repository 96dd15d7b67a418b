/*
 * The new-user gift, full screen: a cell for each gift day with its award and state, and the claim
 * of the gift that can be claimed today; the claim's result shows under the days. It opens at the
 * app's scheme dxks://gift, which the personal centre's marketing row names.
 */
package com.tormedex.functions.newusergift.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.view.DianzhongDefaultView;

import b1.BaseActivity;
import gift.NewUserGiftPresenter;
import n8.ToastHelper;
import ui.NewUserGiftView;

/**
 * The presenter answers through this view's methods: the gift data, the claim result, messages,
 * and errors.
 */
public class NewUserGiftActivity extends BaseActivity implements NewUserGiftView {

    public NewUserGiftPresenter presenter;
    /**
     * Null until the first showNewUserGift; the claim click checks for that.
     */
    public NewUserGiftBean bean;
    public TextView titleView;
    public LinearLayout daysLayout;
    public TextView receiveView;
    public TextView resultView;
    public DianzhongDefaultView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView's lookups depend on this layout being set.
        setContentView(R.layout.activity_new_user_gift);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_gift_title);
        daysLayout = findViewById(R.id.layout_gift_days);
        receiveView = findViewById(R.id.tv_gift_receive);
        resultView = findViewById(R.id.tv_gift_result);
        errorView = findViewById(R.id.defaultview_nonet);
    }

    @Override
    public void initData() {
        presenter = new NewUserGiftPresenter(this);
        presenter.setFullScreen();
        // The first load passes an empty id; later loads pass bean.newWelfareId.
        presenter.loadNewUserGift("");
    }

    @Override
    public void setListener() {
        receiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no data yet, or no gift claimable today, the tap does nothing.
                NewUserGiftBean.Gift gift = bean == null ? null : bean.getReceiveGiftBean();
                if (gift != null) {
                    presenter.receiveNewUserGift(bean.newWelfareId, gift.id);
                }
            }
        });
        errorView.setOperClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view is hidden before retrying; a new failure shows it again through
                // showError.
                errorView.setVisibility(View.GONE);
                presenter.loadNewUserGift("");
            }
        });
        findViewById(R.id.tv_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Window getActivityWindow() {
        // Hands the presenter this screen's window.
        return getWindow();
    }

    @Override
    public void showNewUserGift(NewUserGiftBean newUserGiftBean) {
        bean = newUserGiftBean;
        titleView.setText(getString(R.string.str_new_user_gift_title, bean.worth));
        String[] states = getResources().getStringArray(R.array.new_user_gift_status);
        // Clearing first makes a reload replace the day cells rather than add to them.
        daysLayout.removeAllViews();
        for (NewUserGiftBean.Gift gift : bean.giftList) {
            TextView day = (TextView) getLayoutInflater().inflate(R.layout.item_new_user_gift_day, daysLayout, false);
            // gift.status indexes new_user_gift_status directly, so it must lie within that array.
            day.setText(getString(R.string.str_new_user_gift_day, gift.day, gift.tips, states[gift.status]));
            // Marks the cell of the current day.
            day.setSelected(gift.day == bean.currentDay);
            daysLayout.addView(day);
        }
        // Disabled when nothing is claimable, matching the null check in the click handler.
        receiveView.setEnabled(bean.getReceiveGiftBean() != null);
    }

    @Override
    public void showReceiveResult(NewUserGiftReceiveBean receiveBean) {
        // Tips and desc go on two lines; Java's string concatenation writes a null one as "null".
        resultView.setText(receiveBean.tips + "\n" + receiveBean.desc);
        resultView.setVisibility(View.VISIBLE);
        // bean is set here, since a claim is only sent after showNewUserGift; the reload redraws
        // the days with their new states.
        presenter.loadNewUserGift(bean.newWelfareId);
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void showError() {
        // Only shows the view; the retry tap hides it.
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getTagName() {
        return "NewUserGiftActivity";
    }
}
