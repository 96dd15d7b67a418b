/*
 * Shows a single-chapter order panel, declared in the layout, that slides in from the bottom once
 * the view is set up. initData and onNewIntent each build a fresh SingleOrderPresenterImpl and
 * call readIntent and initConfig. Only when params were read do they go on to initState and
 * loadSingleOrderInfo, and the presenter then sends results to setViewOrderInfo. Exits run through
 * a slide-out animation, and the order is cancelled either on back or before opening the store.
 * Events and onResume share the isUserIdUpdate flag to decide when the order info is refreshed.
 */
package com.tormedex.recharge.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import b1.BaseSwipeActivity;

import com.dianzhong.dxks.R;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.event.EventMessage;
import com.tormedex.service.OrderRetainManager;
import com.tormedex.view.recharge.OrderChapterView;
import com.dzorder.netbean.PaySingleOrderBeanInfo;

import l8.ActivityNavigator;

import m2.SingleOrderView;

import n2.SingleOrderPresenter;
import n2.SingleOrderPresenterImpl;

public class SingSingleOrderActivity extends BaseSwipeActivity implements SingleOrderView {
    public static final String TAG = "SingleOrderActivity";
    public OrderChapterView orderChapterView;
    public SingleOrderPresenter mPresenter;
    public RelativeLayout relativeLayoutRoot;
    public boolean isUserIdUpdate = false;

    public SingSingleOrderActivity() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void finishWithParam(boolean isNeedAnim) {
        if (isNeedAnim) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    relativeLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    finshNoSystemAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Stops a slide-in that is still running so the exit animation starts from the panel's
            // current state.
            orderChapterView.clearAnimation();
            orderChapterView.startAnimation(animation);
        } else {
            finishNoAnim();
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    public SingleOrderPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    //去书城
    public void gotoBookStore() {
        if (mPresenter != null) {
            // The order is cancelled with code 1 before the store screen opens; this activity is
            // not finished here.
            mPresenter.cancelOrderWithFlags(1, "界面返回键取消", true, false, false);
        }
        CommonStorePageActivity.launch(this, "", "", "书城");
    }

    @Override
    public void initData() {
        mPresenter = new SingleOrderPresenterImpl(this);
        mPresenter.readIntent();
        mPresenter.initConfig();

        // If params are missing, neither initState nor the load runs, and the screen stays open
        // with no order data.
        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.initState();
            mPresenter.loadSingleOrderInfo();
        }
    }

    @Override
    public void initView() {
        orderChapterView = findViewById(R.id.orderChapterView);
        relativeLayoutRoot = findViewById(R.id.relate_root);

        // Posting waits until the view is attached and laid out, so the slide-in uses its measured
        // size; the panel is made visible when the animation starts.
        orderChapterView.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderChapterView.getVisibility() != View.VISIBLE) {
                            orderChapterView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                orderChapterView.startAnimation(animation);
            }
        });
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public void onBackPressed() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
                // Cancelling and closing both wait for the slide-out to end: the order is
                // cancelled first, then the screen closes without the system transition.
                mPresenter.cancelOrder(2, "订购SYSTEM_BACK");
                finshNoSystemAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        orderChapterView.clearAnimation();
        orderChapterView.startAnimation(animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_recharge_single_singorder);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setViewOrderInfo(PaySingleOrderBeanInfo paySingleOrderBeanInfo, boolean isShow) {
        // Null data is ignored, so the panel keeps whatever it showed before.
        if (paySingleOrderBeanInfo == null) {
            return;
        }

        orderChapterView.bindData(paySingleOrderBeanInfo, true);
    }

    @Override
    public void showDataError() {
    }

    @Override
    public void onDestroy() {
        // The shared retain manager, the presenter and the panel are released before
        // super.onDestroy runs.
        OrderRetainManager.getInstance().release();
        mPresenter.onDestroy();
        if (orderChapterView != null) {
            orderChapterView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        int requestCode = eventMessage.getRequestCode();
        // Events of type "SingleOrderActivity" with code 30029 only set the refresh flag; an event
        // of any other type with code 410021 makes the panel refresh its info right away.
        if ("SingleOrderActivity".equals(eventMessage.getType())) {
            if (requestCode == 30029) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isUserIdUpdate = true;
                }
            }
        } else {
            if (requestCode == 410021) {
                if (orderChapterView != null) {
                    orderChapterView.refreshInfo();
                }
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        dissMissDialog();
        mPresenter = new SingleOrderPresenterImpl(this);
        mPresenter.readIntent();
        mPresenter.initConfig();

        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.initState();
            mPresenter.loadSingleOrderInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.updateResumeState();
        mPresenter.refreshViewState();
        mPresenter.checkOrderResult();

        // Here the event flag is checked before isNeedRefresh, and both must be true; the flag is
        // never cleared in this class, so every later resume may refresh.
        if (isUserIdUpdate) {
            if (mPresenter.isNeedRefresh()) {
                mPresenter.refreshOrderInfo();
            }
        }
    }

    /**
     * Passes a task-info callback on to the panel and does nothing if the panel view was not
     * found.
     */
    public void onTaskInfoBack() {
        if (orderChapterView != null) {
            orderChapterView.refreshTaskInfo();
        }
    }

}
