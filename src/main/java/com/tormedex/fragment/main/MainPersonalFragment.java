/*
 * Builds the personal-center screen in one of many layout styles chosen by
 * ChannelUtils.getPersonStyle(), wires its rows and header views to a PersonPresenter, and
 * refreshes them from configuration flags. The lifecycle path runs in order: inflate picks a
 * layout, and initView looks up whichever views that layout holds (absent ones stay null, hence
 * the null checks everywhere). Then initData creates the presenter and hands it to the header
 * views, and setListener routes taps to onClick. Each resume asks the presenter for fresh user
 * info, and the PersonalView callback updateUserInfo fans the result out to the refresh methods.
 * Shared state includes the VIP and ad-free flags read from ConfigHelper, the static
 * Interface9000BeanInfo configs, one debounce timestamp used by several click handlers, and
 * event-bus messages handled in onEventMainThread.
 */
package com.tormedex.fragment.main;

import a3.ChannelUtils;
import utils.ConfigHelper;
import utils.DensityUtil;
import a3.DeviceUtil;
import utils.DeviceUtils;
import utils.EventTracker;
import a3.ImmersionHelper;
import a3.LoginHelper;
import utils.SensorsInfoUtils;
import a3.UserRightsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonReadPrefActivity;
import com.tormedex.activity.person.PersonReadSetActivity;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CenterBean;
import com.tormedex.bean.Interface9000BeanInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.router.SchemeRouter;
import com.tormedex.view.GiftCellView;
import com.tormedex.view.ScrollListenerScrollView;
import com.tormedex.view.person.PersonCellView;
import com.tormedex.view.person.PersonCommon2View;
import com.tormedex.view.person.PersonCommon3View;
import com.tormedex.view.person.PersonCommon4View;
import com.tormedex.view.person.PersonCommon5View;
import com.tormedex.view.person.PersonCommon6View;
import com.tormedex.view.person.PersonCommonView;
import com.tormedex.view.person.PersonNumView;
import com.tormedex.view.person.PersonTop11View;
import com.tormedex.view.person.PersonTop12View;
import com.tormedex.view.person.PersonTop13View;
import com.tormedex.view.person.PersonTop15View;
import com.tormedex.view.person.PersonTop18View;
import com.tormedex.view.person.PersonTop20View;
import com.tormedex.view.person.PersonTop2View;
import com.tormedex.view.person.PersonTop4View;
import com.tormedex.view.person.PersonTop5View;
import com.tormedex.view.person.PersonTop6View;
import com.tormedex.view.person.PersonTop8View;
import com.tormedex.view.person.PersonTopStyle10;
import com.tormedex.view.person.PersonTopStyle6;
import com.tormedex.view.person.PersonTopStyle7;
import com.tormedex.view.person.PersonTopView;
import com.tormedex.view.person.PersonTopViewNew;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import f4.NavigationHelper;

import g2.ResourceCompat;

import i2.SensorsTracker;
import statistics.StatisticsManager;

import m2.PersonalView;

import n2.PersonPresenter;
import n2.PersonPresenterImpl;

import n8.ToastHelper;

import o2.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.dialog.LoadingDialog;

import settings.ReaderSettings;

/**
 * Implements both the click listener and PersonalView, so every row's taps and the presenter's
 * callbacks land on this one object. For any given style most view fields stay null, because each
 * layout contains only some of the ids looked up in initView.
 */
@SensorsDataFragmentTitle(title = "MainPersonalFragment")
public class MainPersonalFragment extends AbsFragment implements View.OnClickListener, PersonalView {


    /**
     * Created once in initData and shared with the header views through bindPresenter; the click
     * handlers and onResume call it without a null check, so it must exist before the first tap or
     * resume.
     */
    public PersonPresenter presenter;
    public TextView vipStyle8TextView;
    public TextView accountStyle8TextView;
    public View titleView;
    public TextView vipTextView;
    public PersonTopView topView;
    public PersonTopViewNew topViewNew;
    public PersonTop2View top2View;
    public PersonNumView numView;
    public PersonTop4View top4View;
    public PersonTop5View top5View;
    public PersonTop6View top6View;
    public PersonTop11View top11View;
    public PersonTop13View top13View;
    public PersonTopStyle6 topStyle6;
    public PersonTopStyle7 topStyle7;
    public PersonTopStyle10 topStyle10;
    public PersonTop8View top8View;
    public PersonTop12View top12View;
    public PersonTop15View top15View;
    public PersonTop18View top18View;
    public PersonTop20View top20View;
    public ScrollListenerScrollView scrollView;
    public PersonCommonView userRightsView;
    /**
     * Grid cell built at runtime by setUserRightsVisible for style20; it stays null until that
     * method first runs with isShow true.
     */
    public PersonCommon5View rightsView5;
    public PersonCommon4View wdmsgView4;
    public PersonCommon4View redEnvelopeView;
    public PersonCommon4View shareCouponsView4;
    public PersonCommon5View myAccountView5;
    public PersonCommon5View wdmsgView5;
    public PersonCommon5View marketingView;
    public PersonCommonView cloudSelfView;
    public PersonCommon5View cloudSelfView5;
    public PersonCommon5View expectView;
    /**
     * Built at runtime by updateShareCoupons rather than found in a layout, then reused on later
     * calls.
     */
    public PersonCommon5View shareCouponsView;
    public PersonCommonView giftView;
    public PersonCommonView secView;
    public PersonCommon5View giftView5;
    public PersonCommon4View wdmsgView4Bottom;
    public PersonCommonView nightView;
    public PersonCommonView readPrefView;
    public PersonCommon5View systemSetView5;
    public PersonCommonView systemSetView;
    public PersonCommon5View phoneView5;
    public PersonCommon5View ruleView5;
    public PersonCommon5View userCenterView5;
    public PersonCommon5View secView5;
    public PersonCommonView readerTimeView;
    public PersonCommonView signView;
    public PersonCommon5View redEnvelopeView5;
    public PersonCommon6View myVipView6;
    public PersonCommon3View myVipView3;
    public PersonCommon5View signView5;
    public PersonCommon5View vipView5;
    public PersonCommonView exchangeView;
    public PersonCommon5View nightModeView;
    public PersonCommon2View phoneView;
    public PersonCommonView phoneStyle6View;
    public PersonCommonView growView;
    public PersonCommonView accountStyle6View;
    public PersonCommonView myVipStyle6View;
    public PersonCommon6View accountView6;
    public PersonCommon3View accountView3;
    public PersonCellView personCellView;
    public LinearLayout accountLinearLayout;
    public LinearLayout lineLayout;
    public LinearLayout rechargeLayout;
    public View zxkfView;
    public View lineView;
    public ImageView signImage;
    public LoadingDialog loadingDialog;
    public GridLayout gridContent;
    public GridLayout gridContentStyle10;
    /**
     * Last state applied by updateStatusBar: true once the style1 scroll has passed
     * scrollThreshold. onResume reapplies it so the bar matches the scroll position.
     */
    public boolean statusBarImmersed = false;
    /**
     * Latest vertical offset reported by the style1 scroll listener.
     */
    public int scrollY;
    /**
     * 71 dp converted to pixels, set in setListener only for style1; it stays 0 for every other
     * style.
     */
    public int scrollThreshold;
    /**
     * Time in milliseconds of the last accepted tap. onClick and the two VIP right-click listeners
     * share it, so a tap on any of them blocks the others for 500 ms.
     */
    public long lastClickTime = 0L;
    /**
     * Top gift cell, looked up and filled only when the style is style7.
     */
    public GiftCellView giftCell;
    /**
     * Holds a row for each activity of the centre that setCenterActivities gets.
     */
    public LinearLayout centerActivitiesLayout;

    /**
     * 初始化数据。
     *
     * @param view view
     */
    @Override
    public void initData(View view) {
        // Registers for event-bus delivery to onEventMainThread; the matching unregister is in
        // onDestroy, so the two calls must stay paired.
        EventBusUtils.register(this);
        // The presenter is created only once, even if initData runs again. bindPresenter reads the
        // header fields set in initView, so initView must already have run or no header receives
        // the presenter.
        if (presenter == null) {
            presenter = new PersonPresenterImpl(this);
            bindPresenter();
        }

        // The exchange row is shown only when an exchange URL is configured; an empty or null URL
        // hides it, and onClick also ignores taps on it in that case.
        String exchangeUrl = UrlHelper.getExchangeUrl();
        if (exchangeView != null) {
            if (!TextUtils.isEmpty(exchangeUrl)) {
                exchangeView.setVisibility(View.VISIBLE);
            } else {
                exchangeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化views。
     *
     * @param view view
     */
    @Override
    public void initView(View view) {
        // Any of these lookups may return null, because each style's layout holds only some of the
        // ids; the rest of the class treats null as meaning the current style has no such view.
        scrollView = view.findViewById(R.id.scroll_view_personal_style1);
        accountLinearLayout = view.findViewById(R.id.linearlayout_account);
        lineLayout = view.findViewById(R.id.linearlayout_line);
        lineView = view.findViewById(R.id.view_line);
        topView = view.findViewById(R.id.persontopview);
        topViewNew = view.findViewById(R.id.persontopviewnew);
        top2View = view.findViewById(R.id.persontopview2);
        numView = view.findViewById(R.id.personnumview);
        top4View = view.findViewById(R.id.persontopview4);
        top5View = view.findViewById(R.id.persontopview5);
        top6View = view.findViewById(R.id.persontopview6);
        top11View = view.findViewById(R.id.persontopview11);
        top13View = view.findViewById(R.id.persontopview13);
        topStyle6 = view.findViewById(R.id.persontopviewstyle6);
        topStyle7 = view.findViewById(R.id.persontopviewstyle7);
        topStyle10 = view.findViewById(R.id.persontopviewstyle10);
        top8View = view.findViewById(R.id.persontopview8);
        top12View = view.findViewById(R.id.persontopview12);
        top15View = view.findViewById(R.id.persontopview15);
        top18View = view.findViewById(R.id.persontopview18);
        top20View = view.findViewById(R.id.persontopview20);
        wdmsgView4 = view.findViewById(R.id.commonview_wdmsg);
        cloudSelfView = view.findViewById(R.id.commonview_cloudself);
        userRightsView = view.findViewById(R.id.commonview_user_rights);
        readPrefView = view.findViewById(R.id.commonview_readpref);
        systemSetView = view.findViewById(R.id.commonview_systemset);
        nightView = view.findViewById(R.id.commonview_night);
        secView = view.findViewById(R.id.commonview_sec);
        giftView = view.findViewById(R.id.commonview_gift);
        personCellView = view.findViewById(R.id.person_view);
        phoneView = view.findViewById(R.id.phoneview);
        zxkfView = view.findViewById(R.id.zxkf_view);
        titleView = view.findViewById(R.id.titleview);
        // Built with getContext, which returns the host activity, so the dialog belongs to that
        // activity.
        loadingDialog = new LoadingDialog(getContext());
        readerTimeView = view.findViewById(R.id.commonview_reader_time);
        redEnvelopeView = view.findViewById(R.id.commonview_red_envelope);
        shareCouponsView4 = view.findViewById(R.id.commonview4_share_coupons);
        myAccountView5 = view.findViewById(R.id.commonview_my_account5);
        wdmsgView5 = view.findViewById(R.id.commonview_wdmsg5);
        cloudSelfView5 = view.findViewById(R.id.commonview_cloudself5);
        systemSetView5 = view.findViewById(R.id.commonview_systemset5);
        secView5 = view.findViewById(R.id.commonview_sec5);
        giftView5 = view.findViewById(R.id.commonview_gift5);
        ruleView5 = view.findViewById(R.id.commonview_rule5);
        expectView = view.findViewById(R.id.commonview_expect);
        nightModeView = view.findViewById(R.id.commonview_night_mode);
        phoneView5 = view.findViewById(R.id.phoneview5);
        signView5 = view.findViewById(R.id.commonview_sign5);
        redEnvelopeView5 = view.findViewById(R.id.commonview_red_envelope5);
        vipView5 = view.findViewById(R.id.commonview_vip5);
        vipStyle8TextView = view.findViewById(R.id.tv_my_vip_style8);
        accountStyle8TextView = view.findViewById(R.id.tv_my_account_style8);
        gridContent = view.findViewById(R.id.grid_content);
        rechargeLayout = view.findViewById(R.id.ll_person_recharge);
        accountStyle6View = view.findViewById(R.id.commonview_account_style6);
        myVipStyle6View = view.findViewById(R.id.commonview_myvip_style6);
        phoneStyle6View = view.findViewById(R.id.phoneview_style6);
        growView = view.findViewById(R.id.commonview_grow);
        vipTextView = view.findViewById(R.id.textview_vip_style11);
        gridContentStyle10 = view.findViewById(R.id.grid_content_style10);
        // Equivalent to the style being non-null and equal to style7. Only that style looks up the
        // top gift cell, and it is filled from the cached config straight away.
        if (!(ChannelUtils.getPersonStyle() == null || !(ChannelUtils.getPersonStyle()
                .equals("style7")))) {
            giftCell = view.findViewById(R.id.iv_top_gift);
            loadGiftCell();
        }
        // The ids commonview_sign, commonview_myvip and commonview_account are bound to different
        // view classes per branch. Style5 gets signImage and the Common6 rows, style20 gets only
        // the Common3 account row, and all other styles get the sign row plus the Common3 rows.
        // onClick matches by id, so both variants of each id share one click case.
        if (TextUtils.equals(ChannelUtils.getPersonStyle(), "style5")) {
            userCenterView5 = view.findViewById(R.id.tv_user_center5);
            signImage = view.findViewById(R.id.commonview_sign);
            myVipView6 = view.findViewById(R.id.commonview_myvip);
            accountView6 = view.findViewById(R.id.commonview_account);
        } else if (DeviceUtil.isStyle20()) {
            userCenterView5 = view.findViewById(R.id.tv_user_center5);
            accountView3 = view.findViewById(R.id.commonview_account);
        } else {
            signView = view.findViewById(R.id.commonview_sign);
            myVipView3 = view.findViewById(R.id.commonview_myvip);
            accountView3 = view.findViewById(R.id.commonview_account);
        }
        exchangeView = view.findViewById(R.id.commonview_exchange);
        // Fills the phone rows with the contact text now that the lookups above have found them.
        refreshContactInfo();
        // The user-rights row starts hidden; setUserRightsVisible decides later whether to show
        // it.
        if (null != userRightsView) {
            userRightsView.setVisibility(View.GONE);
        }
        wdmsgView4Bottom = view.findViewById(R.id.commonview4_wdmsg);
        marketingView = view.findViewById(R.id.bottom_marketing_view);
        centerActivitiesLayout = view.findViewById(R.id.layout_center_activities);
    }

    /**
     * 绑定logic。
     */
    public final void bindPresenter() {
        // Header views are grouped. At most one view from this first chain receives the presenter,
        // checked in the order shown, so if a layout held two of them only the earlier one would
        // be bound.
        if (null != topView) {
            topView.setPresenter(presenter);
        } else if (topStyle7 != null) {
            topStyle7.setPresenter(presenter);
        } else if (top8View != null) {
            top8View.setPresenter(presenter);
        } else if (null != topStyle6) {
            topStyle6.setPresenter(presenter);
        } else if (null != top2View) {
            top2View.setPresenter(presenter);
        } else if (null != top4View) {
            top4View.setPresenter(presenter);
        }
        // The new header is bound independently of the chain above.
        if (null != topViewNew) {
            topViewNew.setPresenter(presenter);
        }
        // Second group: again only the first non-null view in this order receives the presenter.
        if (null != top5View) {
            top5View.setPresenter(presenter);
        } else if (null != top6View) {
            top6View.setPresenter(presenter);
        } else if (null != topStyle10) {
            topStyle10.setPresenter(presenter);
        } else if (top12View != null) {
            top12View.setPresenter(presenter);
        } else if (top15View != null) {
            top15View.setPresenter(presenter);
        } else if (top18View != null) {
            top18View.setPresenter(presenter);
        } else if (top20View != null) {
            top20View.setPresenter(presenter);
        }
        // top11View, top13View, numView, wdmsgView4 and redEnvelopeView are each bound on their
        // own whenever present.
        if (null != top11View) {
            top11View.setPresenter(presenter);
        }
        if (null != top13View) {
            top13View.setPresenter(presenter);
        }


        if (null != numView) {
            numView.setPresenter(presenter);
        }

        if (null != wdmsgView4) {
            wdmsgView4.setPresenter(presenter);
        }

        if (null != redEnvelopeView) {
            redEnvelopeView.setPresenter(presenter);
        }
    }

    /**
     * 设置listener。
     *
     * @param view view
     */
    @Override
    public void setListener(View view) {
        // Plain rows all route to onClick, which dispatches by view id; rows missing from the
        // current layout are skipped.
        if (null != exchangeView) {
            exchangeView.setOnClickListener(this);
        }

        if (null != signView) {
            signView.setOnClickListener(this);
        }
        if (readerTimeView != null) {
            readerTimeView.setOnClickListener(this);
        }
        if (null != wdmsgView4) {
            wdmsgView4.setOnClickListener(this);
        }
        if (null != cloudSelfView) {
            cloudSelfView.setOnClickListener(this);
        }

        if (null != userRightsView) {
            userRightsView.setOnClickListener(this);
        }
        if (null != readPrefView) {
            readPrefView.setOnClickListener(this);
        }
        if (null != systemSetView) {
            systemSetView.setOnClickListener(this);
        }
        if (null != nightView) {
            nightView.setOnClickListener(this);
        }
        if (null != secView) {
            secView.setOnClickListener(this);
        }
        if (null != giftView) {
            giftView.setOnClickListener(this);
        }

        if (null != phoneView) {
            phoneView.setOnClickListener(this);
        }
        if (null != zxkfView) {
            zxkfView.setOnClickListener(this);
        }

        if (null != redEnvelopeView) {
            redEnvelopeView.setOnClickListener(this);
        }
        if (null != shareCouponsView4) {
            shareCouponsView4.setOnClickListener(this);
        }

        // shareCouponsView is only assigned in updateShareCoupons, which gives it its own
        // listener, so this registration has an effect only if that method ran first.
        if (null != shareCouponsView) {
            shareCouponsView.setOnClickListener(this);
        }

        if (null != ruleView5) {
            ruleView5.setOnClickListener(this);
        }

        if (null != vipStyle8TextView) {
            vipStyle8TextView.setOnClickListener(this);
        }
        if (null != accountStyle8TextView) {
            accountStyle8TextView.setOnClickListener(this);
        }
        if (null != giftView5) {
            giftView5.setOnClickListener(this);
        }

        if (null != secView5) {
            secView5.setOnClickListener(this);
        }

        if (null != wdmsgView5) {
            wdmsgView5.setOnClickListener(this);
        }

        if (null != userCenterView5) {
            userCenterView5.setOnClickListener(this);
        }
        if (null != cloudSelfView5) {
            cloudSelfView5.setOnClickListener(this);
        }
        if (null != phoneView5) {
            phoneView5.setOnClickListener(this);
        }
        if (null != myAccountView5) {
            myAccountView5.setOnClickListener(this);
        }
        if (null != redEnvelopeView5) {
            redEnvelopeView5.setOnClickListener(this);
        }
        if (null != systemSetView5) {
            systemSetView5.setOnClickListener(this);
        }
        if (null != expectView) {
            expectView.setOnClickListener(this);
        }
        if (null != nightModeView) {
            nightModeView.setOnClickListener(this);
        }
        if (null != signView5) {
            signView5.setOnClickListener(this);
        }
        // signImage carries the commonview_sign id in style5, so its taps take the same onClick
        // case as the sign row.
        if (null != signImage) {
            signImage.setOnClickListener(this);
        }
        if (null != vipView5) {
            vipView5.setOnClickListener(this);
        }
        if (null != myVipView6) {
            myVipView6.setOnClickListener(this);
        }
        if (null != accountView6) {
            accountView6.setOnClickListener(this);
        }
        if (null != myVipView3) {
            myVipView3.setOnClickListener(this);
        }
        if (null != accountView3) {
            accountView3.setOnClickListener(this);
        }
        if (null != vipTextView) {
            vipTextView.setOnClickListener(this);
        }
        // The account row's right-hand action opens recharge directly. Unlike the VIP actions
        // below it is not debounced and does not touch lastClickTime.
        if (null != accountView3) {
            accountView3.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    presenter.openRecharge();
                    StatisticsManager.getInstance().logClick("wd", "wdcz", "", null, null);
                    StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", SensorsInfoUtils.getSessionId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (null != myVipView3) {
            myVipView3.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Shares lastClickTime with onClick. Example: an accepted tap at 10,000 ms and
                    // the next at 10,300 ms give 300, which is not above 500, so the tap is
                    // ignored and lastClickTime stays 10,000; a tap at 10,501 passes.
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime > 500) {
                        // A stored value of 1 under dz.sp.is.vip means VIP. Any other value,
                        // including the default 0, counts as not VIP and logs the other analytics
                        // keys.
                        int spVipIs = ConfigHelper.getInstance(getActivity()).getInt("dz.sp.is.vip", 0);
                        boolean isVip = spVipIs == 1;
                        if (isVip) {
                            StatisticsManager.getInstance().logClick("wd", "vipxf", null, null, null);
                            StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", SensorsInfoUtils.getSessionId());
                        } else {
                            StatisticsManager.getInstance().logClick("wd", "vipkt", null, null, null);
                            StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", SensorsInfoUtils.getSessionId());
                        }
                        // The timestamp is updated only after an accepted tap, so rejected taps do
                        // not extend the blocking window.
                        presenter.openVip();
                        lastClickTime = currentTimeMillis;
                    }
                    // Tracking runs for every tap, including the ones the debounce rejected.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (null != accountView6) {
            accountView6.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    presenter.openRecharge();
                    StatisticsManager.getInstance().logClick("wd", "wdcz", "", null, null);
                    StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "wdcz", "充值", "0", "wdcz", "充值", "0", "10", SensorsInfoUtils.getSessionId());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Same debounced VIP action as the Common3 row above, for the Common6 row used by style5.
        if (null != myVipView6) {
            myVipView6.setRightClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime > 500) {
                        int spVipIs = ConfigHelper.getInstance(getActivity()).getInt("dz.sp.is.vip", 0);
                        boolean isVip = spVipIs == 1;
                        if (isVip) {
                            StatisticsManager.getInstance().logClick("wd", "vipxf", null, null, null);
                            StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "vipxf", "续费", "0", "vipxf", "续费", "0", "10", SensorsInfoUtils.getSessionId());
                        } else {
                            StatisticsManager.getInstance().logClick("wd", "vipkt", null, null, null);
                            StatisticsManager.getInstance().logClickWithPosition("wd", "2", "wd", "个人中心", "0", "vipkt", "开通", "0", "vipkt", "开通", "0", "10", SensorsInfoUtils.getSessionId());
                        }
                        presenter.openVip();
                        lastClickTime = currentTimeMillis;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (null != accountStyle6View) {
            accountStyle6View.setOnClickListener(this);
        }
        if (null != myVipStyle6View) {
            myVipStyle6View.setOnClickListener(this);
        }
        if (null != phoneStyle6View) {
            phoneStyle6View.setOnClickListener(this);
        }
        if (null != growView) {
            growView.setOnClickListener(this);
        }
        // Only style1 tracks scrolling. Each scroll change stores the offset and lets
        // updateTitleAlpha switch the status bar when the offset crosses the threshold.
        if (DeviceUtil.isStyle1()) {
            scrollThreshold = DensityUtil.dip2px(getContext(), 71);
            if (null != scrollView) {
                scrollView.setListener(new ScrollListenerScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int scrollx, int scrolly, int oldscrollx, int oldscrolly) {
                        scrollY = scrolly;
                        updateTitleAlpha(scrolly);
                    }
                });
            }
        }
        if (wdmsgView4Bottom != null) {
            wdmsgView4Bottom.setOnClickListener(this);
        }
        if (marketingView != null) {
            marketingView.setOnClickListener(this);
        }
    }

    /**
     * 更新消息dot。
     *
     * @param wdmsgUnreadCount wdmsgUnreadCount
     */
    public final void updateMessageDot(int wdmsgUnreadCount) {

        // Headers with a message dot show it for any count above zero and hide it for zero or a
        // negative count.
        if (topView != null) {
            if (wdmsgUnreadCount > 0) {
                topView.showMessageDot();
            } else {
                topView.hideMessageDot();
            }
        }

        if (topViewNew != null) {
            if (wdmsgUnreadCount > 0) {
                topViewNew.showMessageDot();
            } else {
                topViewNew.hideMessageDot();
            }
        }
        if (null != top20View) {
            if (wdmsgUnreadCount > 0) {
                top20View.selectMsg();
            } else {
                top20View.deselectMsg();
            }
        }
        // wdmsgView5 and top15View receive the raw count and decide the dot themselves.
        if (null != wdmsgView5) {
            wdmsgView5.setDotVisiable(wdmsgUnreadCount);
        }

        // wdmsgView4's dot is shown for a positive count and hidden for zero or a negative count.
        if (null != wdmsgView4) {
            if (wdmsgUnreadCount > 0) {
                wdmsgView4.setDotVisiable(true);
            } else {
                wdmsgView4.setDotVisiable(false);
            }
        }
        if (top15View != null) {
            top15View.setMessageDot(wdmsgUnreadCount);
        }


    }

    /**
     * 根据滚动距离切换状态栏样式。
     *
     * @param y y
     */
    public final void updateTitleAlpha(int y) {
        // Maps the offset to 255 or 0 with nothing in between. With a scrollThreshold of 213 px, y
        // = 213 gives 0 and y = 214 gives 255. updateStatusBar only acts when the result changes
        // between zero and non-zero.
        if (y > scrollThreshold) {
            updateStatusBar(255);
        } else {
            updateStatusBar(0);
        }
    }

    /**
     * 按个人中心样式加载布局。
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return 布局
     */
    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the layout from the channel's personal-center style. Styles with no case here,
        // such as style9, fall back to the default layout. The style must be non-null, since a
        // switch on a null String throws NullPointerException.
        switch (ChannelUtils.getPersonStyle()) {
            case "style1":
                return inflater.inflate(R.layout.fragment_main_personal_style1, container, false);
            case "style2":
                return inflater.inflate(R.layout.fragment_main_personal_style2, container, false);
            case "style3":
                return inflater.inflate(R.layout.fragment_main_personal_style3_new, container, false);
            case "style4":
                return inflater.inflate(R.layout.fragment_main_personal_style4, container, false);
            case "style5":
                return inflater.inflate(R.layout.fragment_main_personal_style5, container, false);
            case "style6":
                return inflater.inflate(R.layout.fragment_main_personal_style6, container, false);
            case "style7":
                return inflater.inflate(R.layout.fragment_main_personal_style7, container, false);
            case "style10":
                return inflater.inflate(R.layout.fragment_main_personal_style10, container, false);
            case "style8":
                return inflater.inflate(R.layout.fragment_main_personal_style8, container, false);
            case "style11":
                return inflater.inflate(R.layout.fragment_main_personal_style11, container, false);
            case "style12":
                return inflater.inflate(R.layout.fragment_main_personal_style12, container, false);
            case "style13":
                return inflater.inflate(R.layout.fragment_main_personal_style13, container, false);
            case "style15":
                return inflater.inflate(R.layout.fragment_main_personal_style15, container, false);
            case "style18":
                return inflater.inflate(R.layout.fragment_main_personal_style18, container, false);
            case "style20":
                return inflater.inflate(R.layout.fragment_main_personal_style20, container, false);
            default:
                return inflater.inflate(R.layout.fragment_main_personal, container, false);
        }
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null while the fragment is detached; refreshVipViews
        // checks for that before using it.
        return getActivity();
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Dispatches on the request code. Only the avatar case also checks the message type, and
        // codes not listed here are ignored.
        if (message.getRequestCode() == 400004) {
            refreshReaderTime();
        } else if ("type_selectphoto".equals(message.getType()) && 110014 == message.getRequestCode()) {
            Bundle bundle = message.getBundle();
            // The avatar is refreshed only when the bundle's isReferencePhoto flag is true, and
            // only on the first non-null header in the order below, so at most one header reloads
            // it.
            if (bundle != null && bundle.getBoolean("isReferencePhoto")) {
                if (null != topView) {
                    topView.refreshAvatar();
                } else if (null != topViewNew) {
                    topViewNew.refreshAvatar();
                } else if (null != top2View) {
                    top2View.refreshAvatar();
                } else if (null != top4View) {
                    top4View.refreshAvatar();
                } else if (null != top5View) {
                    top5View.refreshAvatar();
                } else if (null != top6View) {
                    top6View.refreshAvatar();
                } else if (null != top11View) {
                    top11View.refreshAvatar();
                } else if (null != top13View) {
                    top13View.refreshAvatar();
                } else if (null != topStyle6) {
                    topStyle6.refreshAvatar();
                } else if (null != topStyle7) {
                    topStyle7.refreshAvatar();
                } else if (null != topStyle10) {
                    topStyle10.refreshAvatar();
                } else if (null != topStyle10) {
                    topStyle10.refreshAvatar();
                } else if (null != top8View) {
                    top8View.refreshAvatar();
                } else if (null != top12View) {
                    top12View.refreshAvatar();
                } else if (null != top15View) {
                    top15View.refreshAvatar();
                } else if (null != top18View) {
                    top18View.refreshAvatar();
                } else if (null != top20View) {
                    top20View.refreshAvatar();
                }
            }
        } else if (410009 == message.getRequestCode()) {
            refreshAll();
        } else if (410020 == message.getRequestCode()) {
            refreshSignView();
        } else if (410026 == message.getRequestCode()) {
            // Has no null check, so it relies on initData having already created the presenter.
            presenter.refreshUserInfo();
        }

    }

    public final void refreshAll() {
        // Updates the VIP rows first, then asks the three headers that support it to reload user
        // info; other header styles are not refreshed by this path.
        refreshVipViews();
        if (null != topView) {
            topView.refreshData();
        }
        if (null != topViewNew) {
            topViewNew.refreshData();
        }
        if (null != top5View) {
            top5View.refreshData();
        }
    }

    /**
     * 客服联系方式使用后台返回的。
     */
    public final void refreshContactInfo() {
        // The contact text comes from ConfigHelper and is set on whichever of the two phone rows
        // exists; phoneView5 is not filled here.
        String dzContactInfo = ConfigHelper.getInstance(getContext()).getContactInfo();
        if (null != phoneView) {
            phoneView.setContentText(dzContactInfo);
        }
        if (null != phoneStyle6View) {
            phoneStyle6View.setTextViewContent(dzContactInfo);
        }
    }

    /**
     * 刷新会员信息。
     */
    public final void refreshVipViews() {
        // Returns early while detached, because every branch below needs the context's resources.
        Context context = getContext();
        if (context == null) {
            return;
        }
        ConfigHelper configHelper = ConfigHelper.getInstance(context);
        // Same VIP rule as the click handlers: only the stored value 1 counts. The right-hand
        // label reads renew for VIPs and open for everyone else, and myVipView3 is also forced to
        // show its right view.
        int spVipIs = configHelper.getInt("dz.sp.is.vip", 0);
        boolean isVip = spVipIs == 1;
        if (null != myVipView3) {
            if (isVip) {
                myVipView3.setRightClickContent(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                myVipView3.setRightClickContent(context.getResources().getString(R.string.vip_open));
            }
            myVipView3.setRightViewVisible(true);
        }
        if (null != myVipView6) {
            if (isVip) {
                myVipView6.setRightClickContent(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                myVipView6.setRightClickContent(context.getResources().getString(R.string.vip_open));
            }
        }
        if (null != vipTextView) {
            if (isVip) {
                vipTextView.setText(context.getResources().getString(R.string.vip_renew_fee));
            } else {
                vipTextView.setText(context.getResources().getString(R.string.vip_open));
            }
        }
        // The account-and-security row appears only when login is supported. The award hint then
        // shows only for a logged-out user while LoginHelper reports the login award as on, and is
        // hidden in every other case.
        boolean isSupportLogin = LoginHelper.isLoginEnabled(getActivity());
        ALog.f("initData: isSupportLogin: " + isSupportLogin);
        if (isSupportLogin && null != secView) {
            ALog.f("显示账户与安全");
            secView.setVisibility(View.VISIBLE);
            if (!ConfigHelper.getInstance(mActivity).isLogin()) {
                if (LoginHelper.getInstance().hasLoginAward()) {
                    secView.setTextViewContentShowStatus(View.VISIBLE);
                    secView.setTextViewContent(getString(R.string.login_give_award));
                } else {
                    secView.setTextViewContentShowStatus(View.GONE);
                }
            } else {
                secView.setTextViewContentShowStatus(View.GONE);
            }

        } else if (null != secView) {
            secView.setVisibility(View.GONE);
        }
        ALog.f("显示我的账户");
        // Ad-free users lose the account, VIP, growth and phone rows, and other users get them
        // back. Style1 always hides myVipView3, even for users who are not ad-free.
        if (configHelper.isAdFreeUser()) {
            if (null != accountStyle6View) {
                accountStyle6View.setVisibility(View.GONE);
            }
            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.GONE);
            }
            if (null != accountLinearLayout) {
                accountLinearLayout.setVisibility(View.GONE);
            }
            if (null != lineLayout) {
                lineLayout.setVisibility(View.GONE);
            }
            if (null != accountView3) {
                accountView3.setVisibility(View.GONE);
            }
            if (null != myVipView3) {
                myVipView3.setVisibility(View.GONE);
            }

            if (null != lineView) {
                lineView.setVisibility(View.GONE);
            }

            if (null != growView) {
                growView.setVisibility(View.GONE);
            }

            if (null != phoneView) {
                phoneView.setVisibility(View.GONE);
            }
            if (null != phoneView5) {
                phoneView5.setVisibility(View.GONE);
            }
            if (null != phoneStyle6View) {
                phoneStyle6View.setVisibility(View.GONE);
            }
            if (null != accountStyle6View) {
                accountStyle6View.setVisibility(View.GONE);
            }
            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.GONE);
            }
        } else {
            if (null != accountStyle6View) {
                accountStyle6View.setVisibility(View.VISIBLE);
            }
            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.VISIBLE);
            }
            if (null != accountLinearLayout) {
                accountLinearLayout.setVisibility(View.VISIBLE);
            }
            if (null != lineLayout) {
                lineLayout.setVisibility(View.VISIBLE);
            }
            if (null != accountView3) {
                accountView3.setVisibility(View.VISIBLE);
            }
            if (DeviceUtil.isStyle1()) {
                if (null != myVipView3) {
                    myVipView3.setVisibility(View.GONE);
                }
            } else {
                if (null != myVipView3) {
                    myVipView3.setVisibility(View.VISIBLE);
                }
            }
            if (null != lineView) {
                lineView.setVisibility(View.VISIBLE);
            }
            if (null != growView) {
                growView.setVisibility(View.VISIBLE);
            }
            // This method only ever shows the online-service row, and only when the static flag
            // equals "1"; it never hides it.
            if (TextUtils.equals("1",
                    AppContextHolder.onlineServiceFlag)) {
                if (null != zxkfView) {
                    zxkfView.setVisibility(View.VISIBLE);
                }
            }
            if (null != phoneView5) {
                phoneView5.setVisibility(View.VISIBLE);
            }
            if (null != phoneStyle6View) {
                phoneStyle6View.setVisibility(View.VISIBLE);
            }
            if (null != accountStyle6View) {
                accountStyle6View.setVisibility(View.VISIBLE);
            }
            if (null != myVipStyle6View) {
                myVipStyle6View.setVisibility(View.VISIBLE);
            }
        }
        // The sign row is hidden when the server sign config exists with isShow "0". A missing
        // config leaves the row as it is, and nothing here shows it again.
        if (signView != null) {
            if (Interface9000BeanInfo.personalSignConfigInfo != null
                    && "0".equals(Interface9000BeanInfo.personalSignConfigInfo.isShow)) {
                signView.setVisibility(View.GONE);
            }
        }
        refreshSignView();
        // The exchange tip image stays until the exchange tap in onClick calls
        // markExchangeTipRead.
        if (exchangeView != null) {
            if (ConfigHelper.getDefaultInstance().isExchangeTipRead()) {
                exchangeView.hideTipImg();
            } else {
                exchangeView.showTipImg(R.drawable.ic_person_exchange_tip, false);
            }
        }
    }

    public final void refreshSignView() {
        // The sign tip stays until onClick marks it read on a tap of a commonview_sign view;
        // refreshVipViews and event code 410020 both re-run this check.
        if (signView != null) {
            if (ConfigHelper.getDefaultInstance().isSignTipRead()) {
                signView.hideTipImg();
            } else {
                signView.showTipImg(R.drawable.ic_sign_person, true);
            }
        }
    }

    /**
     * 刷新广告。
     */
    public final void refreshMarketing() {
        // Hides the bottom marketing row when the server config or its mine item is missing. The
        // title and icon are set only when non-empty, so an empty value keeps whatever the row
        // showed before.
        if (marketingView == null) {
            return;
        }
        if (Interface9000BeanInfo.marketingConfig == null
                || Interface9000BeanInfo.marketingConfig.mineItem == null) {
            marketingView.setVisibility(View.GONE);
            return;
        }
        marketingView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.title)) {
            marketingView.setTitle(Interface9000BeanInfo.marketingConfig.mineItem.title);
        }
        if (!TextUtils.isEmpty(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl)) {
            marketingView.setImageUrl(Interface9000BeanInfo.marketingConfig.mineItem.iconUrl);
        }
    }

    /**
     * 用缓存的配置加载顶部礼品位。
     */
    public void loadGiftCell() {
        // Reads the JSON cached under GIFT_CELL. Nothing happens while detached, without a gift
        // cell, or when the cache is empty, and a parse error is printed and leaves the cell
        // unbound.
        if (giftCell != null && getActivity() != null) {
            String response = ConfigHelper.getInstance(mActivity).getString("GIFT_CELL");
            if (!TextUtils.isEmpty(response)) {
                CellRechargeBean cellRechargeBean = new CellRechargeBean();
                try {
                    cellRechargeBean.parse(new JSONObject(response));
                    giftCell.bindData(cellRechargeBean, "wd", "wd", "个人中心");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setCenterActivities(List<CenterBean.CenterInfo> activities) {
        // One row an activity: its name and summary; a tap opens its page.
        if (centerActivitiesLayout == null || getContext() == null) {
            return;
        }
        centerActivitiesLayout.removeAllViews();
        if (activities != null) {
            for (final CenterBean.CenterInfo activity : activities) {
                PersonCommonView row = new PersonCommonView(getContext());
                row.setPadding(DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 14),
                        DensityUtil.dip2px(getContext(), 16), DensityUtil.dip2px(getContext(), 14));
                row.setTitle(activity.getActivityName());
                row.setTextViewContent(activity.getActivitySummary());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CenterDetailActivity.show(getContext(), activity.getActivityHref(), activity.getActivityName());
                    }
                });
                centerActivitiesLayout.addView(row);
            }
        }
        centerActivitiesLayout.setVisibility(centerActivitiesLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCellRecharge(CellRechargeBean cellRechargeBean) {
        // A null bean hides the cell. A non-null bean is bound before the cell is made visible, so
        // the cell appears already filled.
        if (personCellView != null) {
            if (cellRechargeBean != null) {
                personCellView.setData(cellRechargeBean);
                personCellView.setVisibility(View.VISIBLE);
            } else {
                personCellView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(final View v) {
        // One debounce covers every row: a tap within 500 ms of the last accepted tap is ignored.
        // The analytics tracking at the end still runs for ignored taps.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 500) {
            switch (v.getId()) {
                case R.id.bottom_marketing_view:
                    // Opens the server-configured scheme of the mine item. Without that config the
                    // tap does nothing but still counts for the debounce.
                    if (Interface9000BeanInfo.marketingConfig != null
                            && Interface9000BeanInfo.marketingConfig.mineItem != null) {
                        SchemeRouter.openScheme(getActivity(),
                                Interface9000BeanInfo.marketingConfig.mineItem.uri);
                    }
                    break;
                case R.id.commonview_cloudself:
                case R.id.commonview_cloudself5:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_cloudself_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "ysj", "", null, null);
                    presenter.openCloudShelf();
                    break;
                // The Common3 and Common6 account rows share commonview_account, so this one case
                // serves every style's account row.
                case R.id.commonview_account:
                case R.id.commonview_account_style6:
                case R.id.commonview_my_account5:
                case R.id.tv_my_account_style8:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_myaccount_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "wdzh", "", null, null);
                    presenter.openMyAccount();
                    break;
                case R.id.commonview_night:
                    switchNightMode();
                    break;
                // Toggles from the app-wide night flag and broadcasts 110017 for other listeners.
                // Unlike switchNightMode, it changes no icon.
                case R.id.commonview_night_mode:
                    if (AppContextHolder.isNightMode()) {
                        EventTracker.onEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
                        StatisticsManager.getInstance().logClick("wd", "yjms", "1", null, null);
                        ReaderSettings.getInstance(getActivity()).setNightMode(false);
                    } else {
                        EventTracker.onEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
                        StatisticsManager.getInstance().logClick("wd", "yjms", "2", null, null);
                        ReaderSettings.getInstance(getActivity()).setNightMode(true);
                    }
                    EventBusUtils.sendMessage(110017);
                    break;
                case R.id.commonview_sign:
                case R.id.commonview_sign5:
                    // Ad-free users get a toast instead of the sign page, using the server tip
                    // text or the bundled string when that text is empty. The break still reaches
                    // the timestamp update, so a toast tap counts for the debounce.
                    if (ConfigHelper.getInstance(v.getId() == R.id.commonview_sign ? getContext() : mActivity)
                            .isAdFreeUser()) {
                        String message = AppContextHolder.adFreeUserTip;
                        if (TextUtils.isEmpty(message)) {
                            message = mActivity.getString(R.string.str_ad_free_user_tip);
                        }
                        ToastHelper.showToast(message);
                        break;
                    }
                    // Only the commonview_sign id marks the sign tip read, matching the row that
                    // refreshSignView decorates; in style5 that id belongs to signImage.
                    if (v.getId() == R.id.commonview_sign) {
                        ConfigHelper.getDefaultInstance().markSignTipRead();
                    }
                    NavigationHelper.getInstance().openSign("wd", "个人中心", getContext());
                    break;
                case R.id.commonview_systemset:
                case R.id.commonview_systemset5:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_systemset_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "xtsz", "", null, null);
                    presenter.openSystemSettings();
                    break;
                case R.id.commonview_readset:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_readset_value", 1L);
                    PersonReadSetActivity.launch(getActivity());
                    break;
                case R.id.commonview_rule5:
                case R.id.commonview_grow:
                case R.id.tv_user_center5:
                    // Same ad-free guard and fallback toast as the sign case.
                    if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
                        String message = AppContextHolder.adFreeUserTip;
                        if (TextUtils.isEmpty(message)) {
                            message = mActivity.getString(R.string.str_ad_free_user_tip);
                        }
                        ToastHelper.showToast(message);
                        break;
                    }
                    // A failed launch is caught and logged, and the analytics click below is still
                    // recorded.
                    try {
                        Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
                        intent.putExtra("url", UrlHelper.getGrowCenterUrl());
                        intent.putExtra("notiTitle", "等级");
                        intent.putExtra("web", "1020");
                        getActivity().startActivity(intent);
                    } catch (Throwable e) {
                        ALog.i(e.toString());
                    }
                    StatisticsManager.getInstance().logClick("wd", "wdyhq", "成长中心", null, null);
                    break;
                case R.id.commonview_red_envelope:
                case R.id.commonview_red_envelope5:
                    // Both red-envelope variants open the coupon screen and log the same click.
                    CouponActivity.launch(getActivity());
                    StatisticsManager.getInstance().logClick("wd", "wdyhq", "", null, null);
                    break;
                case R.id.commonview_readpref:
                    EventTracker.onEvent(getActivity(), "p_center_menu", "person_center_readpref_value", 1L);
                    PersonReadPrefActivity.launch(getActivity());
                    break;
                case R.id.commonview4_wdmsg:
                case R.id.commonview_wdmsg:
                case R.id.commonview_wdmsg5:
                    // All three message-row ids open the message center.
                    NavigationHelper.getInstance().openMessageCenter(getContext());
                    StatisticsManager.getInstance().logClick("wd", "wdxx", "", null, null);
                    break;
                case R.id.phoneview:
                case R.id.phoneview5:
                case R.id.phoneview_style6:
                    // All three phone-row ids let the presenter handle contacting service.
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_contact_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "lxkf", "", null, null);
                    presenter.contactService();
                    break;
                case R.id.zxkf_view:
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_contact_zxkf_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "zxkf", "", null, null);
                    presenter.openOnlineService();
                    break;
                case R.id.commonview_sec:
                case R.id.commonview_sec5:
                    //账户与安全
                    EventTracker.onEvent(getContext(), "p_center_menu", "person_center_accountsafe_value", 1L);
                    StatisticsManager.getInstance().logClick("wd", "zhaq", "", null, null);
                    presenter.openAccountSecurity();
                    break;
                case R.id.tv_my_vip_style8:
                case R.id.commonview_myvip_style6:
                case R.id.commonview_myvip:
                case R.id.commonview_vip5:
                    // The VIP row ids of every style open the my-VIP page through the presenter.
                    StatisticsManager.getInstance().logClick("wd", "wdvip", "", null, null);
                    presenter.openMyVip();
                    break;
                case R.id.commonview_exchange:
                    // The tap is ignored when no exchange URL exists. Otherwise the tip is marked
                    // read before the page opens, so the next refreshVipViews hides the tip image.
                    String url = UrlHelper.getExchangeUrl();
                    if (!TextUtils.isEmpty(url)) {
                        ConfigHelper.getDefaultInstance().markExchangeTipRead();
                        SensorsTracker.trackEvent("个人中心积分兑换");
                        CenterDetailActivity.show(getContext(),
                                url,
                                getResources().getString(R.string.str_exchange),
                                "");
                    }
                    break;
                case R.id.commonview_gift5:
                case R.id.commonview_gift:
                    // The gift page URL is read from config at tap time, so a later config change
                    // takes effect on the next tap.
                    String giftUrl = ConfigHelper.getInstance(getContext()).getString("dz.award.url");
                    NavigationHelper.getInstance().openWeb(getContext(), 2, giftUrl);
                    StatisticsManager.getInstance().logClick("fx", "menu", "礼品中心", null, null);
                    break;
                case R.id.commonview_expect:
                    showMessage(R.string.str_please_look_forward);
                    break;
                case R.id.commonview4_share_coupons:
                    ShareCouponsActivity.launch(getActivity());
                    StatisticsManager.getInstance().logClick("wd", "wdqqzx", "", null, null);
                    break;
                case R.id.commonview_reader_time:
                    // Ad-free users get no reading-record page, but the tap still counts for the
                    // debounce.
                    if (!ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
                        NavigationHelper.getInstance().openReadTime(getContext());
                    }
                    break;
                case R.id.commonview_user_rights:
                    UserRightsHelper.openUserRights((Context) getActivity());
                    break;
                case R.id.textview_vip_style11:
                    // Same VIP rule as the right-click listeners, but only the simple click event
                    // is logged before the presenter opens VIP.
                    int spVipValue = ConfigHelper.getInstance(getActivity()).getInt("dz.sp.is.vip", 0);
                    boolean isVip = spVipValue == 1;
                    if (isVip) {
                        StatisticsManager.getInstance().logClick("wd", "vipxf", null, null, null);
                    } else {
                        StatisticsManager.getInstance().logClick("wd", "vipkt", null, null, null);
                    }
                    presenter.openVip();
                    break;
                default:
                    break;
            }
            // Set for every accepted tap, including ids that fall through to the default case.
            lastClickTime = currentTimeMillis;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换夜间模式并更新按钮图标。
     */
    public void switchNightMode() {
        // Reachable only from the commonview_night row, which is registered only when nightView is
        // non-null. The icon is chosen from the mode before the toggle: with night mode on, the
        // sun icon is set and night mode is turned off; otherwise the night icon is set and night
        // mode is turned on. Message 110017 then tells other listeners the mode changed.
        boolean isNight = AppContextHolder.isNightMode();
        if (isNight) {
            EventTracker.onEvent(getContext(), "p_center_menu", "person_center_readmode_closed_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "1", null, null);
            nightView.setRightImg(R.drawable.ic_sun_mode_style18);
        } else {
            EventTracker.onEvent(getContext(), "p_center_menu", "person_center_readmode_open_value", 1L);
            StatisticsManager.getInstance().logClick("wd", "yjms", "2", null, null);
            nightView.setRightImg(R.drawable.ic_night_mode_style18);
        }
        ReaderSettings.getInstance(getContext()).setNightMode(!isNight);
        EventBusUtils.sendMessage(110017);
    }

    /**
     * 按会员状态切换头部样式。
     */
    public final void refreshVipState() {
        // Either flag stored as 1 switches both the old and the new header to their VIP style;
        // otherwise both show the normal style. Headers of other styles are unaffected.
        int superVipFlag = ConfigHelper.getInstance(mActivity).getInt("dz.is.super.vip");
        boolean isSuperVip = (superVipFlag == 1);
        int spVipFlag = ConfigHelper.getInstance(mActivity).getInt("dz.sp.is.vip");
        boolean isSpVip = (spVipFlag == 1);
        if (isSpVip || isSuperVip) {
            if (null != topView) {
                topView.showVipStyle();
            }
        } else {
            if (null != topView) {
                topView.showNormalStyle();
            }
        }
        if (isSpVip || isSuperVip) {
            if (null != topViewNew) {
                topViewNew.showVipStyle();
            }
        } else {
            if (null != topViewNew) {
                topViewNew.showNormalStyle();
            }
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        // Posted through runOnUiThread so callers on other threads can use it. The dialog opens
        // only when it is not already showing and the host activity is alive, so a second call
        // while it is showing keeps the first text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && !loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.setLoadingText(msg);
                    loadingDialog.show();
                }
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a showing dialog whose activity is still alive, on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void updateUserInfo(int wdmsgCount, int unreadGiftCount, int couponNum, boolean isShowVoucher, int shareCouponTipCount) {
        // Fans one set of counts out to every section. refreshTopLayout fixes header visibility
        // before the headers reload data, and then the price, VIP rows, dots, coupons, reading
        // time, share coupons and marketing follow. wdmsgCount drives the message dots,
        // unreadGiftCount and couponNum drive the coupon rows, and the last two arguments drive
        // updateShareCoupons.
        refreshTopLayout();
        refreshTopViews();
        referencePriceView();
        refreshVipViews();
        updateMessageDot(wdmsgCount);
        updateGiftCount(unreadGiftCount, couponNum);
        refreshReaderTime();
        updateShareCoupons(isShowVoucher, shareCouponTipCount);
        refreshMarketing();
    }

    public final void updateShareCoupons(boolean show, int shareCount) {
        // When shown, the Common4 row shows its tip only for a positive count; for example, a
        // shareCount of 2 shows the tip and 0 hides it.
        if (show) {
            if (shareCouponsView4 != null) {
                shareCouponsView4.setVisibility(View.VISIBLE);
                if (shareCount > 0) {
                    shareCouponsView4.setCouponTipVisible(true);
                } else {
                    shareCouponsView4.setCouponTipVisible(false);
                }
            }

            // The grid cell is built lazily once and reused. It gets its own click listener
            // because no layout contains such a view.
            if (null == shareCouponsView) {
                shareCouponsView = new PersonCommon5View(getContext());
                shareCouponsView.setTitle(getString(R.string.str_share_coupons));
                shareCouponsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        ShareCouponsActivity.launch(getActivity());
                        StatisticsManager.getInstance().logClick("wd", "wdqqzx", "", null, null);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

            // Placement depends on the style. Style3 inserts the cell at grid index 2 with show
            // count 3. Style10 inserts it at index 3 with show count 4 and swaps the grid message
            // cell for the bottom message row. Other styles create the cell but add it nowhere.
            if (gridContent != null && DeviceUtil.isStyle3()) {
                shareCouponsView.setImage(ResourceCompat.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style3));
                shareCouponsView.setShowCount(3);
                gridContent.addView(shareCouponsView, 2);
            } else if (gridContentStyle10 != null && DeviceUtil.isStyle10()) {
                shareCouponsView.setImage(ResourceCompat.getDrawable(getContext(), R.drawable.ic_person_share_coupons_style10));
                shareCouponsView.setShowCount(4);
                gridContentStyle10.addView(shareCouponsView, 3);
                if (wdmsgView5 != null) {
                    wdmsgView5.setVisibility(View.GONE);
                }
                if (wdmsgView4Bottom != null) {
                    wdmsgView4Bottom.setVisibility(View.VISIBLE);
                }
            }
            if (shareCouponsView != null) {
                shareCouponsView.setVisibility(View.VISIBLE);
                if (shareCount > 0) {
                    shareCouponsView.setCouponTipVisible(true);
                } else {
                    shareCouponsView.setCouponTipVisible(false);
                }
            }
        } else {
            // Hiding removes the cell from whichever grid applies and, for style10, restores
            // wdmsgView5 and hides the bottom message row, reversing the show path.
            if (shareCouponsView4 != null) {
                shareCouponsView4.setVisibility(View.GONE);
            }

            if (shareCouponsView != null) {
                if (gridContent != null && DeviceUtil.isStyle3()) {
                    gridContent.removeView(shareCouponsView);
                }
                if (gridContentStyle10 != null && DeviceUtil.isStyle10()) {
                    gridContentStyle10.removeView(shareCouponsView);
                }
            }
            if (gridContentStyle10 != null && DeviceUtil.isStyle10()) {
                gridContentStyle10.removeView(shareCouponsView);
                if (wdmsgView5 != null) {
                    wdmsgView5.setVisibility(View.VISIBLE);
                }
                if (wdmsgView4Bottom != null) {
                    wdmsgView4Bottom.setVisibility(View.GONE);
                }
            }
        }
    }


    public final void updateGiftCount(int wdyhqUnreadCount, int couponNum) {
        // The red-envelope row gets the coupon count, while its Common5 variant gets the unread
        // count for its dot.
        if (null != redEnvelopeView) {
            redEnvelopeView.setCouponNumber(couponNum);
        }
        if (null != redEnvelopeView5) {
            redEnvelopeView5.setDotVisiable(wdyhqUnreadCount);
        }
    }

    /**
     * 刷新阅读时长。
     */
    public final void refreshReaderTime() {
        // Skips absent or non-visible rows, so a row hidden for ad-free users in onResume is not
        // filled. Otherwise it shows the text from DeviceUtils in the color_868686 colour.
        if (null == readerTimeView || readerTimeView.getVisibility() != View.VISIBLE) {
            return;
        }
        readerTimeView.setTextViewContent(DeviceUtils.getReadingTimeText());
        readerTimeView.setTextViewContentShowStatus(View.VISIBLE);
        readerTimeView.setTextViewContentColor(ResourceCompat.getColor(mActivity, R.color.color_868686));
    }


    /**
     * 仅style1：滚动过阈值后切换状态栏样式。
     *
     * @param alpha alpha
     */
    public final void updateStatusBar(float alpha) {
        // Does nothing outside style1. statusBarImmersed remembers the last applied state, so the
        // ImmersionHelper calls run only on a change: crossing to a non-zero alpha applies a
        // transparent bar with dark font, and returning to zero switches the font back. The float
        // is truncated to int, so any alpha below 1 counts as zero.
        boolean isBar = false;
        switch (ChannelUtils.getPersonStyle()) {
            case "style1":
                isBar = true;
                break;
            default:
                break;
        }
        if (!isBar) {
            return;
        }
        if ((int) alpha > 0) {
            if (!statusBarImmersed) {
                statusBarImmersed = true;
                ImmersionHelper.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                ImmersionHelper.setStatusBarDarkFont(mActivity.getImmersionBar(), true);
            }
        } else {
            if (statusBarImmersed) {
                statusBarImmersed = false;
                ImmersionHelper.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
                ImmersionHelper.setStatusBarDarkFont(mActivity.getImmersionBar(), false);
            }
        }
    }


    @Override
    public boolean getSupportImmerse() {
        // Only these seven styles report immersive support; every other style, including the
        // default layout, returns false.
        boolean isBar = false;
        switch (ChannelUtils.getPersonStyle()) {
            case "style1":
            case "style6":
            case "style11":
            case "style12":
            case "style13":
            case "style15":
            case "style20":
                isBar = true;
                break;
            default:
                break;
        }
        return isBar;
    }

    @Override
    public View getTitleView() {
        // Set in initView from the titleview id; it is null in layouts without that id.
        return titleView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the presenter only once it exists.
        if (null != presenter) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume without a null check, so initData must run before the first resume.
        presenter.refreshUserInfo();
        // Ad-free users lose the coupon, message, gift and rule cells from the grid and several
        // rows elsewhere. indexOfChild is checked first, so a later resume skips cells that are
        // already gone.
        if (ConfigHelper.getInstance(getContext()).isAdFreeUser()) {
            if (gridContent != null) {
                if (redEnvelopeView5 != null && gridContent.indexOfChild(redEnvelopeView5) >= 0) {
                    gridContent.removeView(redEnvelopeView5);
                }
                if (wdmsgView5 != null && gridContent.indexOfChild(wdmsgView5) >= 0) {
                    gridContent.removeView(wdmsgView5);
                }
                if (giftView5 != null && gridContent.indexOfChild(giftView5) >= 0) {
                    gridContent.removeView(giftView5);
                }
                if (ruleView5 != null && gridContent.indexOfChild(ruleView5) >= 0) {
                    gridContent.removeView(ruleView5);
                }
            }
            if (redEnvelopeView != null) {
                redEnvelopeView.setVisibility(View.GONE);
            }
            if (wdmsgView4 != null) {
                wdmsgView4.setVisibility(View.GONE);
            }
            if (giftView != null) {
                giftView.setVisibility(View.GONE);
            }
            if (readerTimeView != null) {
                readerTimeView.setVisibility(View.GONE);
            }
            if (rechargeLayout != null) {
                rechargeLayout.setVisibility(View.GONE);
            }
            if (gridContentStyle10 != null) {
                gridContentStyle10.setVisibility(View.GONE);
            }
        }

        // Outside style1, the host status bar uses type 2 when logged out or without a VIP flag,
        // and type 3 when either VIP flag is 1. The cast requires the host to be Main2Activity,
        // and the header VIP style is refreshed alongside.
        if (null != mActivity && !mActivity.isFinishing()) {
            if (!DeviceUtil.isStyle1()) {
                if (!ConfigHelper.getInstance(mActivity).isLogin()) {
                    ((Main2Activity) mActivity).setStatusBarColorByType(2);
                } else {
                    int spVipFlag = ConfigHelper.getInstance(mActivity).getInt("dz.sp.is.vip");
                    boolean shuchengVIP = (spVipFlag == 1);
                    int superVipFlag = ConfigHelper.getInstance(mActivity).getInt("dz.is.super.vip");
                    boolean superVIP = (superVipFlag == 1);
                    if (shuchengVIP || superVIP) {
                        ((Main2Activity) mActivity).setStatusBarColorByType(3);
                    } else {
                        ((Main2Activity) mActivity).setStatusBarColorByType(2);
                    }
                }
                refreshVipState();
            }
        }
        // Style1 and style20 reapply a transparent bar with the font matching statusBarImmersed,
        // so returning to the screen keeps the state that the scroll position last set.
        if ((mActivity != null && DeviceUtil.isStyle1()) || DeviceUtil.isStyle20()) {
            ImmersionHelper.setStatusBarColor(mActivity.getImmersionBar(), R.color.transparent);
            ImmersionHelper.setStatusBarDarkFont(mActivity.getImmersionBar(), statusBarImmersed);
        }
    }

    public final void refreshTopLayout() {
        // Style1 always shows the new header. Other styles choose by the static personTopStyle:
        // value 1 shows the old topView and hides the new one, and any other value does the
        // reverse.
        if (DeviceUtil.isStyle1()) {
            if (topViewNew != null) {
                topViewNew.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppContextHolder.personTopStyle == 1) {
                if (null != topViewNew) {
                    topViewNew.setVisibility(View.GONE);
                }
                if (null != topView) {
                    topView.setVisibility(View.VISIBLE);
                }
            } else {
                if (null != topView) {
                    topView.setVisibility(View.GONE);
                }
                if (null != topViewNew) {
                    topViewNew.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 刷新头部。
     */
    public final void refreshTopViews() {
        // Runs on the UI thread through the host activity. The old and new headers always refresh.
        // Then the first present of top2View (together with numView), top4View, top5View and
        // top6View refreshes. Only when none of those exists does the last branch run, refreshing
        // top11 and top13 independently plus the first present of the remaining headers.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != topView) {
                    topView.refreshData();
                }
                if (null != topViewNew) {
                    topViewNew.refreshData();
                }
                if (null != top2View) {
                    top2View.refreshData();
                    if (null != numView) {
                        numView.refreshData();
                    }
                } else if (null != top4View) {
                    top4View.refreshData();
                } else if (null != top5View) {
                    top5View.refreshData();
                } else if (null != top6View) {
                    top6View.refreshData();
                } else {
                    // 11、13样式刷新后仍继续检查后面的样式
                    if (null != top11View) {
                        top11View.refreshData();
                    }
                    if (null != top13View) {
                        top13View.refreshData();
                    }
                    if (null != topStyle6) {
                        topStyle6.refreshData();
                    } else if (null != topStyle7) {
                        topStyle7.refreshData();
                    } else if (null != topStyle10) {
                        topStyle10.refreshData();
                    } else if (null != topStyle10) {
                        topStyle10.refreshData();
                    } else if (null != top8View) {
                        top8View.refreshData();
                    } else if (null != top12View) {
                        top12View.refreshData();
                    } else if (null != top15View) {
                        top15View.refreshData();
                    } else if (null != top18View) {
                        top18View.refreshData();
                    } else if (null != top20View) {
                        top20View.refreshData();
                    }
                }
            }
        });
    }

    public final void referencePriceView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the text by plain concatenation of amount and unit; for example, amount
                // 120 with unit "u" and voucher 30 with unit "v" gives "120u + 30v". Style1 and
                // style20 pass the two bare amounts to dedicated setters. Other styles get the
                // combined string after a fixed label, and the Common6 account row gets it without
                // the label.
                ConfigHelper configHelper = ConfigHelper.getInstance(getContext());
                String price = configHelper.getPriceAmount() + configHelper.getPriceUnit();
                String voucher = configHelper.getVoucherAmount() + configHelper.getVoucherUnit();
                String priceVoucher = price + " + " + voucher;
                if (null != accountView3) {
                    if (DeviceUtil.isStyle1() || DeviceUtil.isStyle20()) {
                        accountView3.setPriceTextStyle1(String.valueOf(configHelper.getPriceAmount()));
                        accountView3.setVoucherTextStyle1(String.valueOf(configHelper.getVoucherAmount()));
                    } else {
                        accountView3.setContentText("余额：" + priceVoucher);
                    }
                }
                if (null != accountView6) {
                    accountView6.setContentText(priceVoucher);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The presenter sees the permission result before the superclass does.
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setUserRightsVisible(final boolean isShow) {
        // The row toggles both ways. The style20 grid cell, however, is created and inserted at
        // index 2 only the first time isShow is true, and a later false leaves that cell in place.
        if (null != userRightsView) {
            userRightsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (isShow && gridContent != null && DeviceUtil.isStyle20() && rightsView5 == null) {
            rightsView5 = new PersonCommon5View(getContext());
            rightsView5.setTitle(getString(R.string.str_user_rights));
            rightsView5.setImage(ResourceCompat.getDrawable(getContext(), R.drawable.ic_person_rights_style20));
            gridContent.addView(rightsView5, 2);
            rightsView5.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UserRightsHelper.openUserRights((Context) getActivity());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}
