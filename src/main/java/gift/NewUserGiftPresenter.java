/*
 * Loads new-user gift data and claims the gift over the network, reporting every outcome to
 * NewUserGiftView. Each request first checks connectivity, then calls BookApi inside
 * Observable.create and hands the reply to a b_2 subscriber. The subscriber maps the reply to
 * showNewUserGift, showReceiveResult, showMessage or showError. setFullScreen is independent of
 * the requests and changes only the activity window's system UI flags.
 */
package gift;

import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import b1.AppContextHolder;

import com.dianzhong.dxks.R;
import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;
import com.tormedex.lib.utils.ALog;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import net.BookApi;

import n8.ToastHelper;

import ui.NewUserGiftView;

import a3.NetworkUtil;

public class NewUserGiftPresenter {

    public NewUserGiftView view;

    public NewUserGiftPresenter(NewUserGiftView newUserGiftView) {
        this.view = newUserGiftView;
    }

    public void loadNewUserGift(String str) {
        if (!NetworkUtil.isNetworkConnected(AppContextHolder.getContext())) {
            // Offline, the error state is shown at once and no request is made.
            this.view.showError();
        } else {
            Observable.create(new ObservableOnSubscribe<NewUserGiftBean>() {
                @Override
                public void subscribe(ObservableEmitter<NewUserGiftBean> emitter) throws Exception {
                    // Any exception from the API call is logged and forwarded to onError, which
                    // the subscriber turns into the error state.
                    try {
                        emitter.onNext(BookApi.getInstance(NewUserGiftPresenter.this.view.getContext()).getNewUserGift(str));
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.logException(e);
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewUserGiftBean>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable throwable) {
                    NewUserGiftPresenter.this.view.showError();
                }

                @Override
                public void onNext(NewUserGiftBean newUserGiftBean) {
                    // A valid bean shows the gift. An invalid bean with a message shows that
                    // message and then the error state. A null bean, or one with no message, shows
                    // only the error state.
                    if (newUserGiftBean != null && newUserGiftBean.isValid()) {
                        NewUserGiftPresenter.this.view.showNewUserGift(newUserGiftBean);
                    } else if (newUserGiftBean != null && !TextUtils.isEmpty(newUserGiftBean.msg)) {
                        NewUserGiftPresenter.this.view.showMessage(newUserGiftBean.msg);
                        NewUserGiftPresenter.this.view.showError();
                    } else {
                        NewUserGiftPresenter.this.view.showError();
                    }
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    public void receiveNewUserGift(String str, String str2) {
        if (!NetworkUtil.isNetworkConnected(AppContextHolder.getContext())) {
            // Offline, the user sees a toast from a string resource rather than a view callback,
            // and no request is made.
            ToastHelper.showToast(R.string.net_work_notuse);
        } else {
            Observable.create(new ObservableOnSubscribe<NewUserGiftReceiveBean>() {
                @Override
                public void subscribe(ObservableEmitter<NewUserGiftReceiveBean> emitter) throws Exception {
                    try {
                        emitter.onNext(BookApi.getInstance(NewUserGiftPresenter.this.view.getContext()).receiveNewUserGift(str, str2));
                        emitter.onComplete();
                    } catch (Exception e) {
                        ALog.logException(e);
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<NewUserGiftReceiveBean>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable throwable) {
                    NewUserGiftPresenter.this.view.showMessage("领取失败");
                }

                @Override
                public void onNext(NewUserGiftReceiveBean newUserGiftReceiveBean) {
                    // Success with result 1 shows the receive result, and success with any other
                    // result shows the server's message. A failed reply shows the same fixed
                    // failure text as onError.
                    if (newUserGiftReceiveBean.isSuccess()) {
                        if (newUserGiftReceiveBean.result == 1) {
                            NewUserGiftPresenter.this.view.showReceiveResult(newUserGiftReceiveBean);
                            return;
                        } else {
                            NewUserGiftPresenter.this.view.showMessage(newUserGiftReceiveBean.msg);
                            return;
                        }
                    }
                    NewUserGiftPresenter.this.view.showMessage("领取失败");
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    public void setFullScreen() {
        // Runs only on API level 21 and above, and only when the view returns a window.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window activityWindow = this.view.getActivityWindow();
                if (activityWindow != null) {
                    // A fixed flag value is applied to the decor view; any throwable is logged so
                    // screen setup carries on.
                    activityWindow.getDecorView().setSystemUiVisibility(5380);
                }
            } catch (Throwable throwable) {
                ALog.logThrowable(throwable);
            }
        }
    }
}
