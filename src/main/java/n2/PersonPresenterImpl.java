/*
 * The personal centre's presenter: fetches the user's info from the server, keeps it in the
 * stored settings and hands the counts to the page; opens the screens the header and rows lead
 * to, the web pages among them at the addresses the server gave.
 */
package n2;

import com.tormedex.recharge.ui.RechargeListActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.ConsumeBookSumActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.bean.CenterBean;
import com.tormedex.bean.Interface9000BeanInfo;

import org.json.JSONObject;

import b1.AppContextHolder;
import f4.NavigationHelper;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import m2.PersonalView;
import net.BookApi;
import utils.ConfigHelper;

/**
 * refreshUserInfo starts two independent requests, one for the user's info and one for the
 * centre's activities. Both run on the io thread and deliver on the main thread. A successful user
 * reply goes through saveUserInfo into stored settings and static fields on AppContextHolder.
 * showUserInfo then reads the counts from the reply and the rights address from the settings, so
 * it sees the address just stored. Several openers check isLoggedIn and send a signed-out user to
 * login first. handleActivityResult reloads the info on RESULT_OK.
 */
public class PersonPresenterImpl implements PersonPresenter {

    public PersonalView view;

    public PersonPresenterImpl(PersonalView view) {
        this.view = view;
    }

    @Override
    public void refreshUserInfo() {
        // With no context, neither the user info nor the activities are requested.
        final Context context = view.getContext();
        if (context == null) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Interface9000BeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<Interface9000BeanInfo> emitter) {
                // Any exception from the request is handed to the error consumer below.
                try {
                    emitter.onNext(BookApi.getInstance(context).getUserInfo());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Interface9000BeanInfo>() {
            @Override
            public void accept(Interface9000BeanInfo info) {
                // The user object is used only when the status is "0"; otherwise nothing is saved
                // and the counts show as zero.
                JSONObject user = info.publicBean != null && "0".equals(info.publicBean.getStatus()) ? info.user : null;
                if (user != null) {
                    saveUserInfo(ConfigHelper.getInstance(context), user);
                }
                // With an empty object, optInt gives 0 for each count and optBoolean gives false
                // for shareCoupons.
                showUserInfo(user == null ? new JSONObject() : user);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Without the server the page shows the account as stored.
                showUserInfo(new JSONObject());
            }
        });
        // Starts alongside the user-info request, not after it, so the two replies can arrive in
        // either order.
        refreshCenterActivities(context);
    }

    /**
     * Asks the server for the centre's activities; without an answer they stay as they are.
     */
    public void refreshCenterActivities(final Context context) {
        Observable.create(new ObservableOnSubscribe<CenterBean>() {
            @Override
            public void subscribe(ObservableEmitter<CenterBean> emitter) {
                try {
                    emitter.onNext(BookApi.getInstance(context).getCenterActivities());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CenterBean>() {
            @Override
            public void accept(CenterBean bean) {
                // Only a status of "0" replaces the shown activities.
                if (bean.getPublicBean() != null && "0".equals(bean.getPublicBean().getStatus())) {
                    view.setCenterActivities(bean.getListCenterInfos());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // the activities shown stay
            }
        });
    }

    /**
     * optString gives "" for a missing field, optInt 0 and optBoolean false, so a field the reply
     * lacks overwrites its stored value with that empty value.
     */
    public void saveUserInfo(ConfigHelper config, JSONObject user) {
        config.putString("dz.sp.nick.name", user.optString("nickname"));
        config.putString("dz.sp.avatar.url", user.optString("avatar"));
        config.putString("dz.sp.level.no", user.optString("levelNo"));
        config.putString("dz.sp.level.name", user.optString("levelName"));
        config.putInt("dz.sp.is.vip", user.optInt("vip"));
        config.putInt("dz.is.super.vip", user.optInt("superVip"));
        config.putString("dz.sp.price.amount", user.optString("priceAmount"));
        config.putString("dz.sp.price.unit", user.optString("priceUnit"));
        config.putString("dz.sp.voucher.amount", user.optString("voucherAmount"));
        config.putString("dz.sp.voucher.unit", user.optString("voucherUnit"));
        config.putString("dz.sp.book.read.sum", user.optString("readSum"));
        config.putString("dz.sp.book.comment.sum", user.optString("commentSum"));
        config.putString("dz.sp.contact.info", user.optString("contact"));
        config.putBoolean("dz.sp.login.award", user.optBoolean("loginAward"));
        // Page addresses are stored only when the reply has "pages"; without it, the addresses
        // stored earlier stay. The whole object is also kept as text.
        JSONObject pages = user.optJSONObject("pages");
        if (pages != null) {
            config.putString("dz.exchange.url", pages.optString("exchange"));
            config.putString("dz.grow.center.url", pages.optString("grow"));
            config.putString("dz.user.rights.url", pages.optString("rights"));
            config.putString("dz.award.url", pages.optString("gift"));
            config.putString("dz.person.pages", pages.toString());
        }
        // Static fields held in memory only, not in the stored settings.
        AppContextHolder.onlineServiceFlag = user.optString("onlineService");
        AppContextHolder.personTopStyle = user.optInt("topStyle");
    }

    public void showUserInfo(JSONObject user) {
        // The rights row is visible only when a non-empty rights address is stored.
        view.setUserRightsVisible(!TextUtils.isEmpty(ConfigHelper.getInstance(view.getContext()).getString("dz.user.rights.url")));
        view.updateUserInfo(user.optInt("messageCount"), user.optInt("unreadCouponCount"), user.optInt("couponCount"),
                user.optBoolean("shareCoupons"), user.optInt("shareCouponCount"));
    }

    public void openPage(String name, int titleId) {
        // Each opener passes a page name and a title resource, for example "grow" with the level
        // title for openUserLevel.
        NavigationHelper.getInstance().openPage(view.getContext(), name, titleId);
    }

    @Override
    public void login() {
        if (view.getContext() != null) {
            LoginActivity.launch(view.getContext());
        }
    }

    @Override
    public void onAvatarClick() {
        // With a null context the login check is skipped and the profile page is opened.
        if (view.getContext() != null && !ConfigHelper.getInstance(view.getContext()).isLoggedIn()) {
            login();
        } else {
            openPage("profile", R.string.str_person_profile);
        }
    }

    @Override
    public void openUserLevel() {
        openPage("grow", R.string.str_person_level);
    }

    @Override
    public void openReadRecord() {
        openPage("readRecord", R.string.str_person_read_record);
    }

    @Override
    public void openCommentRecord() {
        openPage("comments", R.string.str_person_comments);
    }

    @Override
    public void openVip() {
        if (view.getContext() != null) {
            PersonOpenVIpActivity.launch(view.getContext());
        }
    }

    @Override
    public void openMyVip() {
        openPage("vip", R.string.str_person_vip);
    }

    @Override
    public void openRecharge() {
        RechargeListActivity.launch(view.getContext());
    }

    @Override
    public void openMyAccount() {
        // The spend records are the signed-in account's: the others sign in first.
        if (view.getContext() != null && !ConfigHelper.getInstance(view.getContext()).isLoggedIn()) {
            login();
        } else if (view.getContext() instanceof Activity) {
            // Needs an Activity; with any other kind of context nothing opens.
            ConsumeBookSumActivity.launch((Activity) view.getContext());
        }
    }

    @Override
    public void openCloudShelf() {
        openPage("cloudShelf", R.string.str_person_cloud_shelf);
    }

    @Override
    public void openAccountSecurity() {
        // Has no screen of its own: a signed-in user goes to the system settings, which do nothing
        // when the context is null.
        if (view.getContext() != null && !ConfigHelper.getInstance(view.getContext()).isLoggedIn()) {
            login();
        } else {
            openSystemSettings();
        }
    }

    @Override
    public void openSystemSettings() {
        if (view.getContext() != null) {
            PersonSetActivity.launch(view.getContext());
        }
    }

    @Override
    public void contactService() {
        Context context = view.getContext();
        // The number stored by saveUserInfo from "contact"; when it is empty or there is no
        // context, nothing happens.
        String contact = context == null ? "" : ConfigHelper.getInstance(context).getContactInfo();
        if (!TextUtils.isEmpty(contact)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
            // resolveActivity returns null when no app handles dialing, and starting the intent
            // then would throw.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void openOnlineService() {
        openPage("service", R.string.str_person_service);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code qualifies; only RESULT_OK triggers a reload, for example after a
        // sign-in.
        if (resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // the personal centre asks for no permission
    }
}
