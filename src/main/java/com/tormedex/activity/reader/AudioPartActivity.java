/*
 * The read-aloud voice choice, opened by the reader's read-aloud settings (launch, for a result):
 * lists the server's voices; a voice's 试听 plays or stops its preview; tapping a voice uses it
 * where it is free or bought (the screen returns it to the reader as "voiceType"), or offers to
 * buy it, or to recharge and buy it where the balance is short, or to open VIP.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;

import app.presenter.AudioPartPresenter;
import b1.BaseActivity;
import n8.ToastHelper;
import ui.AudioPartUI;
import utils.ConfigHelper;

/**
 * The AudioPartUI callbacks below are how the voice list, the preview labels, the pay dialog and
 * the final choice reach this screen. Every tap is handed back to the presenter created in
 * initData.
 */
public class AudioPartActivity extends BaseActivity implements AudioPartUI {

    /**
     * Holds one inflated row per voice. Each row's preview label is tagged with its voice's a, so
     * that startPlay and stopPlay can find the label again with findViewWithTag.
     */
    public LinearLayout voiceLayout;
    public AudioPartPresenter presenter;
    /**
     * Set by each showPayDialog call to the dialog it shows, and dismissed by closedPayWindow; it
     * stays null until the first pay dialog is shown.
     */
    public AlertDialog payDialog;

    /**
     * The caller receives RESULT_OK with the "voiceType" extra only through paySuccess. Leaving
     * the screen any other way sets no result.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AudioPartActivity.class), requestCode);
    }

    @Override
    public String getTagName() {
        return "AudioPartActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_part);
    }

    @Override
    public void initView() {
        voiceLayout = findViewById(R.id.linearlayout_voice);
    }

    @Override
    public void initData() {
        presenter = new AudioPartPresenter(this);
        presenter.loadPartList();
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy runs, while the activity is still being
        // torn down.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {
        ToastHelper.showToast(message);
    }

    @Override
    public void setAudioPartData(AudioPartListInfo info) {
        // The list is rebuilt from nothing on each call, so a second call replaces the rows
        // instead of adding them again below.
        voiceLayout.removeAllViews();
        // models and tips are read with the same index, so tips needs at least as many entries as
        // models. For example, three voices need three tips, or tips.get(2) throws.
        for (int i = 0; i < info.models.size(); i++) {
            final PluginSpeechModel model = info.models.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_audio_part, voiceLayout, false);
            ((TextView) row.findViewById(R.id.textview_name)).setText(model.b);
            ((TextView) row.findViewById(R.id.textview_tip)).setText(info.tips.get(i));
            final TextView preview = row.findViewById(R.id.textview_preview);
            // The a values must differ between voices, because findViewWithTag in startPlay and
            // stopPlay returns a single label for each tag.
            preview.setTag(model.a);
            preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label's text doubles as the playing state. After startPlay has set
                    // str_audio_stop, a tap stops the preview; with any other text, a tap starts
                    // it.
                    if (getString(R.string.str_audio_stop).contentEquals(preview.getText())) {
                        presenter.stopModel(model);
                    } else {
                        presenter.startPlayback(model);
                    }
                }
            });
            // The preview label has its own click listener and so consumes its own taps. Only taps
            // on the rest of the row reach selectModel.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectModel(model);
                }
            });
            voiceLayout.addView(row);
        }
    }

    @Override
    public void setUseAudioPartResult(PluginSpeechModel model) {
        // Only forwards the voice to playModel. No result is set here; paySuccess is the one place
        // that returns a voice to the caller.
        presenter.playModel(model);
    }

    /**
     * Switches the matching row's label to the stop string, which the preview click listener then
     * reads as "playing".
     */
    @Override
    public void startPlay(PluginSpeechModel model) {
        ((TextView) voiceLayout.findViewWithTag(model.a)).setText(R.string.str_audio_stop);
    }

    /**
     * Restores the preview string, so the next tap on that label starts the preview again.
     */
    @Override
    public void stopPlay(PluginSpeechModel model) {
        ((TextView) voiceLayout.findViewWithTag(model.a)).setText(R.string.str_audio_preview);
    }

    @Override
    public void showDialogByType(int type, String message) {
        // The type is not used: every type shows the same progress dialog with the given message.
        showDialog();
        progressDialog.setMessage(message);
    }

    @Override
    public void paySuccess(String id) {
        // The id is saved under KEY_SPEECH_MODEL_ID before it is returned, so the choice outlasts
        // this result.
        ConfigHelper.getInstance(this).putString(ConfigHelper.KEY_SPEECH_MODEL_ID, id);
        setResult(RESULT_OK, new Intent().putExtra("voiceType", id));
        finish();
    }

    @Override
    public void showPayDialog(final AudioPartPayInfo info, final boolean canBuy) {
        // canBuy picks both the positive label and its action: buyPart when true, rechargeAndBuy
        // when false, each with the same info.id. The neutral button opens VIP, and the negative
        // button reports a user cancel (true) to the presenter.
        payDialog = new AlertDialog.Builder(this).setMessage(info.payMsg)
                .setPositiveButton(canBuy ? R.string.str_audio_buy : R.string.str_audio_recharge_buy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (canBuy) {
                            presenter.buyPart(info.id);
                        } else {
                            presenter.rechargeAndBuy(info.id);
                        }
                    }
                })
                .setNeutralButton(R.string.str_vip_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.openVipPage();
                    }
                })
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onPayWindowClosed(true);
                    }
                }).show();
    }

    @Override
    public void closedPayWindow(boolean userCancel) {
        // userCancel is not read here; the last dialog assigned to payDialog is dismissed.
        payDialog.dismiss();
    }
}
