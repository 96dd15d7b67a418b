/*
 * Hosts a batch-order screen whose bottom panel is chosen by the data the presenter delivers.
 * initData, and onNewIntent for a reused instance, builds a fresh LotOrderPresenterImpl and calls
 * readIntent, initConfig and initState in that order. It then loads the order info, or closes the
 * screen if no params were read. The presenter calls back setSerialLotOrderInfo or
 * setSingleLotOrderInfo, which lazily add one of three panels to the bottom of layoutRoot and
 * slide it in. Back presses slide the shown panel out before asking the presenter to cancel, and a
 * flag set from events decides whether onResume refreshes the order info.
 */
package com.tormedex.recharge.order;

import utils.DeviceUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.event.EventMessage;
import com.tormedex.lib.utils.ALog;
import com.tormedex.view.recharge.OrderAllChapterView;
import com.tormedex.view.recharge.OrderLotChapter2View;
import com.tormedex.view.recharge.OrderLotChapterView;
import com.dzorder.netbean.PayLotOrderPageBeanInfo;

import l8.ActivityNavigator;

import m2.LotOrderView;

import n2.LotOrderPresenter;
import n2.LotOrderPresenterImpl;

public class SingLotOrderPageActivity extends BaseActivity implements LotOrderView {
    public static final String TAG = "LotOrderPageActivity";
    public RelativeLayout layoutRoot;
    /**
     * Set when a matching event arrives while the screen is alive; nothing in this class resets
     * it, so it stays set for the life of the instance.
     */
    public boolean isUserIdUpdate = false;
    public LotOrderPresenter mPresenter;
    public OrderLotChapterView orderLotChapterView;
    public OrderAllChapterView orderAllChapterView;
    public OrderLotChapter2View orderLotChapter2View;
    private View shownPanel;

    public SingLotOrderPageActivity() {
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public ActivityNavigator getHostActivity() {
        return this;
    }

    public LotOrderPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void initData() {
        mPresenter = new LotOrderPresenterImpl(this);
        setSwipeBackEnable(false);
        mPresenter.readIntent();
        // The setup calls run before the params check, so getParams sees whatever readIntent and
        // the init calls produced.
        mPresenter.initConfig();
        mPresenter.initState();

        // Null or empty params leave nothing to load, so the screen logs and closes without making
        // a request.
        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.loadLotOrderInfo();
        } else {
            ALog.log("批量订购页面参数未获取到");
            finish();
        }
    }

    @Override
    public void initView() {
        layoutRoot = findViewById(R.id.layout_root);

    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only one panel is animated out: the one most recently shown; with none, the presenter
        // cancels at once without animation.
        if (shownPanel != null && shownPanel != orderAllChapterView) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            // Fill-after keeps the panel at its slid-out position when the animation ends, so it
            // does not jump back before the screen goes away.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    // Cancelling waits for the slide-out to end; the presenter gets code 2 and the
                    // same reason string as the no-panel branch.
                    mPresenter.cancelOrder(2, "订购SYSTEM_BACK");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Stops any animation still running on the panel, such as the slide-in, so the exit
            // starts from the panel's current state.
            shownPanel.clearAnimation();
            shownPanel.startAnimation(animation);

        } else if (orderAllChapterView != null && shownPanel == orderAllChapterView) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_out);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layoutRoot.setBackgroundColor(Color.TRANSPARENT);
                    mPresenter.cancelOrder(2, "订购SYSTEM_BACK");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            orderAllChapterView.clearAnimation();
            orderAllChapterView.startAnimation(animation);

        } else {
            mPresenter.cancelOrder(2, "订购SYSTEM_BACK");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dz_recharge_lot_singorder);
        // setStatusBarColor exists only from Lollipop on and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, so both calls sit under the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);

            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        super.onEventMainThread(eventMessage);
        int requestCode = eventMessage.getRequestCode();
        // Only events of type "SingleOrderActivity" with request code 30029 matter here. They mark
        // that a refresh is pending, and the isFinishing check ignores them once the screen is
        // closing.
        if ("SingleOrderActivity".equals(eventMessage.getType())) {
            if (requestCode == 30029) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    isUserIdUpdate = true;
                }

            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the new extras instead of the
        // launch intent.
        setIntent(intent);
        dissMissDialog();
        // A reused instance gets a new presenter built the same way as in initData, so the
        // previous presenter's fields are not reused.
        mPresenter = new LotOrderPresenterImpl(this);
        mPresenter.readIntent();
        mPresenter.initConfig();
        mPresenter.initState();

        if (mPresenter.getParams() != null && !mPresenter.getParams().isEmpty()) {
            mPresenter.loadLotOrderInfo();
        } else {
            ALog.log("批量订购页面参数未获取到");
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three calls run on every resume; the refresh below also needs both isNeedRefresh
        // and the event flag to be true.
        mPresenter.updateResumeState();
        mPresenter.refreshViewState();
        mPresenter.checkOrderResult();

        if (mPresenter.isNeedRefresh()) {
            if (isUserIdUpdate) {
                mPresenter.refreshOrderInfo();
            }
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void setSerialLotOrderInfo(final PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean dialogShow, int versionType) {
        // A versionType of 1 picks the fixed-height panel; any other value uses the serial lot
        // panel.
        if (versionType == 1) {
            setVipVersion1View(payLotOrderPageBeanInfo);
        } else {
            // Each panel is created once and reused, so later calls only rebind its data and
            // replay the slide-in.
            if (orderLotChapterView == null) {
                orderLotChapterView = new OrderLotChapterView(this);
                // INVISIBLE rather than GONE keeps the panel measured and laid out while hidden,
                // so the slide-in has a real size; the panel is made visible when the animation
                // starts.
                orderLotChapterView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutRoot.addView(orderLotChapterView, lp);
            }
            orderLotChapterView.bindData(payLotOrderPageBeanInfo);
            shownPanel = orderLotChapterView;

            // post delays the animation until the view's message queue runs, after the panel has
            // been added to layoutRoot and laid out.
            orderLotChapterView.post(new Runnable() {
                @Override
                public void run() {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            if (orderLotChapterView.getVisibility() != View.VISIBLE) {
                                orderLotChapterView.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    orderLotChapterView.startAnimation(animation);
                }
            });
        }
    }

    private void setVipVersion1View(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo) {
        if (orderLotChapter2View == null) {
            orderLotChapter2View = new OrderLotChapter2View(this);
            orderLotChapter2View.setVisibility(View.INVISIBLE);
            // The panel is 65% of the screen height: a 2000 px screen gives 1300 px, and the int
            // cast drops any fraction.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DeviceUtils.getScreenHeight(this) * 0.65));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutRoot.addView(orderLotChapter2View, lp);
        }
        orderLotChapter2View.bindData(payLotOrderPageBeanInfo);
        shownPanel = orderLotChapter2View;
        orderLotChapter2View.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderLotChapter2View.getVisibility() != View.VISIBLE) {
                            orderLotChapter2View.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                orderLotChapter2View.startAnimation(animation);
            }
        });


    }

    @Override
    public void setSingleLotOrderInfo(PayLotOrderPageBeanInfo payLotOrderPageBeanInfo, boolean dialogShow, String screenTypeFrom) {
        if (orderAllChapterView == null) {
            orderAllChapterView = new OrderAllChapterView(this);
            orderAllChapterView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutRoot.addView(orderAllChapterView, lp);
        }

        // screenTypeFrom is passed straight to the panel; this panel is also the second one that
        // onBackPressed looks for.
        orderAllChapterView.bindData(payLotOrderPageBeanInfo, screenTypeFrom);
        shownPanel = orderAllChapterView;
        orderAllChapterView.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_bottom_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        if (orderAllChapterView.getVisibility() != View.VISIBLE) {
                            orderAllChapterView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                orderAllChapterView.startAnimation(animation);
            }
        });
    }

    @Override
    public void showDataError() {
        // Shows the retry message and closes at once, without sliding out any panel.
        showMessage(R.string.data_error_please_retry);
        finish();
    }

}
