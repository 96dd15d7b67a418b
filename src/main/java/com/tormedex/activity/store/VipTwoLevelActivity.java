/*
 * Shows a second-level VIP store page by hosting a ChannelPageFragment and filling it with
 * template data that TwoLevelPresenter loads for an id, an optional tab id and the configured
 * gender. The launch methods pass title, id and tab_id extras, and initData reads them, attaches
 * the fragment and starts the first load. The presenter answers through the TwoLevelView
 * callbacks: setTempletDatas shows the content, and showEmptyView and showNoNetView reuse one
 * default view for errors. A floating image slides away while the fragment scrolls and opens
 * either login or VIP purchase when tapped. initView must run before initData, which uses mTitle,
 * and initData must run before setListener, which uses mFragment.
 */
package com.tormedex.activity.store;

import utils.ConfigHelper;
import a3.LoginHelper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import b1.BaseActivity;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.templet.ChannelPageFragment;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;

import java.util.List;

import l8.ActivityNavigator;

import m2.TwoLevelView;

import app.presenter.TwoLevelPresenter;

import n8.ToastHelper;

import y2.ChannelListener;

public class VipTwoLevelActivity extends BaseActivity implements TwoLevelView {
    public static final String TAG = "CommonTwoLevelActivity";
    public FrameLayout mContent;
    public ChannelPageFragment mFragment;
    public TwoLevelPresenter mPresenter;
    public DianZhongCommonTitle mTitle;
    public LinearLayout mLinearLayoutLoading;
    public DianzhongDefaultView mViewNoNet;
    /**
     * Page id taken from the "id" extra; it is kept so that retries and the fragment receive the
     * same value as the first load.
     */
    public String id;
    /**
     * Taken from the "tab_id" extra; it stays null when the three-argument launch was used.
     */
    public String tabId;
    /**
     * Time in milliseconds of the last accepted retry tap, used to ignore taps less than 1000 ms
     * apart. Both the retry view and the floating image read it, but only the retry handler
     * updates it.
     */
    public long clickDelayTime = 0L;
    public RelativeLayout relativeLayoutContent;
    public ImageView imageViewKt;


    public static void launch(final Activity activity, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(activity, VipTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    /**
     * Same as the three-argument launch, but also puts a "tab_id" extra, which is then passed to
     * the presenter and the fragment.
     */
    public static void launch(final Activity activity, String title, String id, String tabId) {
        Intent intent = new Intent();
        intent.setClass(activity, VipTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("tab_id", tabId);
        activity.startActivity(intent);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void initData() {
        super.initData();
        setSwipeBackEnable(true);
        // The presenter is created before the fragment and the intent are handled, because the
        // load below reports back through this activity's TwoLevelView methods.
        mPresenter = new TwoLevelPresenter(this);
        FragmentManager fmt = getSupportFragmentManager();
        if (fmt != null) {
            FragmentTransaction transaction = fmt.beginTransaction();
            if (transaction != null) {
                mFragment = new ChannelPageFragment();
                // The fragment goes into the fragment_content container under the tag "channel";
                // setListener and setTempletDatas later use this same instance.
                transaction.add(R.id.fragment_content, mFragment, "channel");
                transaction.commit();
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                // An empty or missing title keeps whatever the title bar already shows.
                mTitle.setTitle(title);
            }
            id = intent.getStringExtra("id");
            tabId = intent.getStringExtra("tab_id");
            // The load starts only when an intent is present, so with no intent the loading view
            // stays until something else hides it.
            mPresenter.loadData(id, tabId, ConfigHelper.getInstance(getContext()).getSex());
        }
    }

    @Override
    public void initView() {
        super.initView();
        mTitle = (DianZhongCommonTitle) findViewById(R.id.commontitle);
        mTitle.setViewLineVisible(View.GONE);
        mLinearLayoutLoading = (LinearLayout) findViewById(R.id.linearlayout_loading);
        mViewNoNet = (DianzhongDefaultView) findViewById(R.id.defaultview_nonet);
        relativeLayoutContent = (RelativeLayout) findViewById(R.id.relative_content);
        mContent = (FrameLayout) findViewById(R.id.fragment_content);
        imageViewKt = (ImageView) findViewById(R.id.imageview_kt);

        ConfigHelper config = ConfigHelper.getInstance();
        // The VIP entry image is hidden when VIP is closed or review mode is on; startHideAnim and
        // startShowAnim then do nothing, because they check that the image is visible.
        if (config.isVipClose() || config.isReviewMode()) {
            imageViewKt.setVisibility(View.GONE);
        } else {
            imageViewKt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viptwolevel);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mViewNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // Retries are throttled: with the last accepted tap at 4500 ms, a tap at 5000 ms
                // gives a gap of 500 and is ignored, while one at 5600 ms reloads and stores 5600.
                if ((currentTime - clickDelayTime) >= 1000) {
                    mPresenter.loadData(id, tabId, ConfigHelper.getInstance(getContext()).getSex());
                    clickDelayTime = currentTime;
                }
            }
        });

        // Scrolling in the fragment slides the VIP image down out of the way, and stopping slides
        // it back.
        mFragment.setChannelListener(new ChannelListener() {
            @Override
            public void startScroll() {
                startHideAnim();
            }

            @Override
            public void stopScroll() {
                startShowAnim();
            }
        });

        imageViewKt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // This compares against the retry handler's timestamp, so a tap here is ignored
                // for one second after a retry.
                if ((currentTime - clickDelayTime) >= 1000) {
                    skipToVipOpen();
                }
            }
        });
    }

    /**
     * 去会员开通页面
     */
    private void skipToVipOpen() {
        Activity activity = getActivity();
        ConfigHelper config = ConfigHelper.getInstance();
        // A logged-in user without a bound mobile is sent to LoginActivity, with login source 8
        // set afterwards. All other users, logged in or not, go to the VIP purchase page.
        if (config.isLogin() && !config.isBindMobile()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            ActivityNavigator.showActivity(activity);
            LoginHelper.getInstance().setLoginFrom(8);
        } else {
            activity.startActivity(new Intent(activity, PersonOpenVIpActivity.class));
            ActivityNavigator.showActivity(activity);
        }
    }

    private void startHideAnim() {
        if (imageViewKt == null) {
            return;
        }
        if (imageViewKt.getVisibility() != View.VISIBLE) {
            return;
        }
        // The image is moved down by its own measured height. For a height of 120 px, translationY
        // goes from 0 to 120 over 300 ms, which is 0.4 px per ms at a linear rate.
        float translationY = (float) imageViewKt.getMeasuredHeight();
        float[] translationYFloats = new float[]{0, translationY};
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(imageViewKt, "translationY", translationYFloats);
        translationAnimator.setDuration(300);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationAnimator.start();
    }

    private void startShowAnim() {
        if (imageViewKt == null) {
            return;
        }
        if (imageViewKt.getVisibility() != View.VISIBLE) {
            return;
        }
        float translationY = (float) imageViewKt.getMeasuredHeight();
        // This is the reverse of startHideAnim: from the measured height back to 0. Each call
        // starts a new animator from the start value, so a quick stop after a start makes the
        // image jump to the bottom before rising.
        float[] translationYFloats = new float[]{translationY, 0};
        ObjectAnimator translationAnimatore = ObjectAnimator.ofFloat(imageViewKt, "translationY", translationYFloats);
        translationAnimatore.setDuration(300);
        translationAnimatore.setInterpolator(new LinearInterpolator());
        translationAnimatore.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        translationAnimatore.start();
    }

    @Override
    public void hideLoadding() {
        if (mLinearLayoutLoading == null) {
            return;
        }
        if (mLinearLayoutLoading.getVisibility() == View.VISIBLE) {
            mLinearLayoutLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTempletDatas(List<TempletInfo> templetObj) {
        // The data goes to the fragment first, together with the page id, the tab id and a fixed
        // source string. Then loading and the error view are hidden, and both the content wrapper
        // and the fragment container are made visible.
        mFragment.setTempletData(templetObj, true, id, tabId, "nsczym");
        hideLoadding();
        if (mViewNoNet != null) {
            if (mViewNoNet.getVisibility() == View.VISIBLE) {
                mViewNoNet.setVisibility(View.GONE);
            }
        }
        if (relativeLayoutContent != null) {
            if (relativeLayoutContent.getVisibility() != View.VISIBLE) {
                relativeLayoutContent.setVisibility(View.VISIBLE);
            }
        }
        if (mContent != null) {
            if (mContent.getVisibility() != View.VISIBLE) {
                mContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showEmptyView() {
        if (relativeLayoutContent == null) {
            return;
        }
        // Once content has been shown, later empty results are ignored, so a failed refresh never
        // covers data that is already there.
        if (relativeLayoutContent.getVisibility() == View.VISIBLE) {
            return;
        }
        // The empty state reuses the same default view as the no-network state, swapping only its
        // image, title and action text. Tapping it still triggers the throttled reload.
        mViewNoNet.setImageviewMark(R.drawable.ic_default_empty);
        mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_store_empty));
        mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_store_oper));
        if (mViewNoNet != null) {
            if (mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showNoNetView() {
        if (relativeLayoutContent == null) {
            return;
        }
        // As with the empty view, this only appears when content has not been shown yet.
        if (relativeLayoutContent.getVisibility() == View.VISIBLE) {
            return;
        }
        mViewNoNet.setImageviewMark(R.drawable.ic_default_nonet);
        mViewNoNet.settextViewTitle(getActivity().getString(R.string.string_nonetconnect));
        mViewNoNet.setTextviewOper(getActivity().getString(R.string.string_reference));
        if (mViewNoNet != null) {
            if (mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showToastMsg(final String msg) {
        final Activity activity = getActivity();
        if (activity != null) {
            // The toast is posted to the UI thread, so this can be called from a background
            // callback. It is skipped when no activity is available.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(msg);
                }
            });
        }
    }

}
