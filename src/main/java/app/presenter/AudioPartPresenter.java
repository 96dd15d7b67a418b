/*
 * Handles voice model choice, preview playback, purchase and recharge for an AudioPartUI. The
 * constructor builds one MediaPlayer and reads the folder for voice files from the stored
 * PluginTts. startPlayback plays a model's file from that folder, and the player's listeners
 * report start and end to the view through currentModel. playModel and buyPart send payAudioPart
 * requests with action 0 and 1, and the reply's payStatus picks a message, success or a pay
 * dialog. rechargeAndBuy buys once a recharge succeeds. Requests are kept in disposables, and
 * release frees both.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.dianzhong.dxks.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.bean.PluginTts;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;

import a3.BookDao;
import a3.LoginHelper;
import f2.CompositeDisposable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import l8.ActivityNavigator;
import net.BookApi;
import ui.AudioPartUI;
import utils.ConfigHelper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AudioPartPresenter {
    /**
     * One player is reused for every preview; release sets it to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The model whose file was last started. Both listeners read it to tell the view which model
     * started or stopped.
     */
    private PluginSpeechModel currentModel;

    private AudioPartUI view;

    public AudioPartPresenter(AudioPartUI view) {
        this.view = view;
        initPlayer();
    }

    public void selectModel(PluginSpeechModel model) {

        String chooseModelId = ConfigHelper.getInstance().getSelectedSpeechModelId();
        // Choosing the model whose a equals the stored selected id only shows str_nouse_model. A
        // null model skips this check and is passed to the view.
        if (model != null && TextUtils.equals(chooseModelId, model.a)) {
            view.showMessage(view.getContext().getString(R.string.str_nouse_model));
            return;
        }

        view.setUseAudioPartResult(model);

    }


    public void playModel(PluginSpeechModel model) {
        // Sends a payAudioPart request with action 0 for model.a; buyPart sends action 1.
        payForPart(model.a, 0);

    }

    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays empty unless initPlayer finds a stored PluginTts, and while empty startPlayback does
     * nothing.
     */
    private String dirPath = "";

    /**
     * 重置，播放音频.
     */
    private void playFile(String path) {
        try {
            // Names are resolved under dirPath, e.g. dirPath /x/tts and name a.mp3 give
            // /x/tts/a.mp3. A missing file or a directory returns without touching the player.
            path = dirPath + "/" + path;
            File file = new File(path);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // setDataSource is only allowed on an idle player, so the player is stopped if playing
            // and then reset. This brings it back to idle after any earlier stop or completion.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // Preparation finishes later. Playback and view.startPlay happen in the
            // OnPreparedListener once the file is ready, not here.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPlayback(PluginSpeechModel model) {
        // Both dirPath and model.h must be non-empty. currentModel is set before the file check,
        // so even a missing file replaces it.
        if (!TextUtils.isEmpty(dirPath) && !TextUtils.isEmpty(model.h)) {
            currentModel = model;
            playFile(model.h);
        }

    }

    private void initPlayer() {
        // Runs from the constructor, so the view must already return a usable context.
        PluginTts pluginTts = BookDao.getPluginTts(view.getContext());
        if (pluginTts != null) {
            dirPath = pluginTts.dirPath;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Both listeners are set once here and serve every later playFile call.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();

                if (currentModel != null) {
                    view.startPlay(currentModel);
                }

            }
        });


        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (currentModel != null) {
                    view.stopPlay(currentModel);
                }
            }
        });

    }


    private void payForPart(final String voiceType, final int action) {

        Single.create(new SingleOnSubscribe<AudioPartPayInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartPayInfo> e) {
                try {
                    // Any exception from payAudioPart goes to onError, which closes the dialog and
                    // shows pay_failed.
                    e.onSuccess(BookApi.getInstance(view.getContext()).payAudioPart(voiceType, action));
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartPayInfo>() {

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(view.getContext().getString(R.string.pay_failed));
            }

            @Override
            public void onSuccess(AudioPartPayInfo bean) {
                view.dissMissDialog();
                // Every reply first closes the wait dialog, and a null reply counts as a failed
                // payment.
                if(bean == null){
                    view.showMessage(view.getContext().getString(R.string.pay_failed));
                    return;
                }
                // payStatus picks the result. 0 shows the server's payMsg, or pay_failed if it is
                // empty. 1 reports success with bean.id. 2 opens the pay dialog with true only
                // when userStatus is 1. 3 always opens it with false. Any other value only closes
                // the dialog.
                if (bean.payStatus == 0) {
                    String payMsg = bean.payMsg;
                    if (TextUtils.isEmpty(payMsg)) {
                        payMsg = view.getContext().getString(R.string.pay_failed);
                    }
                    view.showMessage(payMsg);
                } else if (bean.payStatus == 1) {
                    view.paySuccess(bean.id);

                } else if (bean.payStatus == 2) {
                    if (bean.userStatus == 1) {
                        view.showPayDialog(bean, true);
                    } else {
                        view.showPayDialog(bean, false);
                    }
                } else if (bean.payStatus == 3) {
                    view.showPayDialog(bean, false);
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                // The wait dialog opens when the request is subscribed and closes in onSuccess or
                // onError. The handle is kept under payaudiopart so release can clear it.
                view.showDialogByType(2, "请稍候...");
                if (!d.isDisposed()) {
                    disposables.add("payaudiopart", d);
                }
            }
        });
    }

    public void openVipPage() {
        // The view's context must be an Activity, or this cast fails.
        Activity activity = (Activity) view.getContext();
        ConfigHelper configHelper = ConfigHelper.getInstance();
        // When login is enabled, a user who is not logged in goes to LoginActivity with login
        // source 8 instead of the VIP page. When login is disabled, the VIP page always opens.
        if (LoginHelper.isLoginEnabled(activity) && !configHelper.isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            ActivityNavigator.showActivity(activity);
            LoginHelper.getInstance().setLoginFrom(8);
        } else {
            activity.startActivity(new Intent(activity, PersonOpenVIpActivity.class));
            ActivityNavigator.showActivity(activity);
        }
    }

    public void onPayWindowClosed(boolean userCancel) {
        view.closedPayWindow(userCancel);
    }

    public void buyPart(String voiceType) {
        payForPart(voiceType, 1);
    }

    public void rechargeAndBuy(final String voiceType) {
        RechargeHelper.recharge(view.getContext(), new Listener() {
            @Override
            public void onFail(Map<String, String> stringStringMap) {
                // A null result map shows no message. An empty err_code, or any code but a4202,
                // shows pay_failed; a4202 shows pay_failed_usercancel.
                if (stringStringMap != null) {
                    String errCode = stringStringMap.get("err_code");
                    if (TextUtils.isEmpty(errCode)) {
                        view.showMessage(view.getContext().getString(R.string.pay_failed));
                    } else {
                        if ("a4202".equals(errCode)) {
                            view.showMessage(view.getContext().getString(R.string.pay_failed_usercancel));
                        } else {
                            view.showMessage(view.getContext().getString(R.string.pay_failed));
                        }
                    }
                }
            }

            // A successful recharge at once repeats the purchase with action 1 for the same
            // voiceType.
            @Override
            public void onSuccess(int amount, Map<String, String> stringStringMap) {
                //充值成功,自动完成购买
                buyPart(voiceType);
            }
        }, "AudioPartActivity", "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");

    }

    /**
     * Call this last: afterwards mediaPlayer is null, and only stopModel checks for that.
     */
    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void loadPartList() {
        Single.create(new SingleOnSubscribe<AudioPartListInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartListInfo> e) {
                try {
                    e.onSuccess(BookApi.getInstance(view.getContext()).getAudioPartList());
                } catch (Exception ex) {
                    e.onError(ex);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartListInfo>() {

            @Override
            public void onError(Throwable e) {
                view.showMessage(view.getContext().getString(R.string.preload_load_fail));
            }

            @Override
            public void onSuccess(AudioPartListInfo bean) {
                // Only a reply with data reaches setAudioPartData. A reply without data and a
                // thrown request both show preload_load_fail.
                if(bean.contailData()){
                    view.setAudioPartData(bean);
                }else{
                    view.showMessage(view.getContext().getString(R.string.preload_load_fail));
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    disposables.add("audiopart", d);
                }
            }
        });
    }

    public void stopModel(PluginSpeechModel model) {
        // Stops only when model has the same a as currentModel and the player is playing. The
        // view's stopPlay is then called directly here.
        if (model == null || currentModel == null || !model.a.equals(currentModel.a)) {
            return;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            view.stopPlay(model);
        }
    }
}
