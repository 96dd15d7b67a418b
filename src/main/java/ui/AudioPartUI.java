/*
 * What AudioPartPresenter drives: the read-aloud voice choice (AudioPartActivity), with its list,
 * previews, wait dialog, pay dialog and messages.
 */
package ui;

import android.content.Context;

import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

public interface AudioPartUI {

    Context getContext();

    void showMessage(String message);

    void setAudioPartData(AudioPartListInfo info);

    /** The voice chosen, not the one in use. */
    void setUseAudioPartResult(PluginSpeechModel model);

    void startPlay(PluginSpeechModel model);

    void stopPlay(PluginSpeechModel model);

    void showDialogByType(int type, String message);

    void dissMissDialog();

    /** The voice may be used now. */
    void paySuccess(String id);

    /** canBuy: the balance covers the price, else a recharge comes first. */
    void showPayDialog(AudioPartPayInfo info, boolean canBuy);

    void closedPayWindow(boolean userCancel);
}
