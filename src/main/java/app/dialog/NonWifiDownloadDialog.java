/*
 * Asks for confirmation before a download on a non-Wi-Fi connection, and reports the choice
 * through DownloadChoiceListener. The constructor sizes the window to 90% of the screen width and
 * makes the dialog non-cancelable, so a button press is the only way out. initView binds both
 * buttons and must run before initData, because showWarningText writes into those views. Each
 * button dismisses the dialog first, then calls the listener if one has been set.
 */
package app.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import utils.DeviceUtils;
import base.BaseDialog;

import com.dianzhong.dxks.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * - 非Wi-Fi环境下载确认提示框
 */
public class NonWifiDownloadDialog extends BaseDialog implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public Button leftButton;
    public Button rightButton;

    /**
     * May stay null; clicks then only dismiss the dialog.
     */
    public DownloadChoiceListener actionListener;

    public NonWifiDownloadDialog(Activity context) {
        super(context, R.style.dialog_normal);
        setContentView(R.layout.dialog_agreement_grant);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //根据需求设置对话框的宽度
            int width = (int) (DeviceUtils.getScreenWidth(getContext()) * 0.9);
            params.width = width;
            window.setAttributes(params);
            //设置居中
            window.setGravity(Gravity.CENTER);
            //设置动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // With this off, the Back key cannot close the dialog, so the listener always gets
        // onCancel or onContinue after a button press.
        setCancelable(false);
    }

    public void setActionListener(DownloadChoiceListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void initData() {
        showWarningText();
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        // Overrides the layout's text size with 13 dip.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        // Listeners are attached here, which is why setListener is left empty.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by reference to the cached buttons, not by id.
        if (v == leftButton) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onCancel();
            }
        } else if (v == rightButton) {
            this.dismiss();
            if (actionListener != null) {
                actionListener.onContinue();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        // Prevents showing the same instance twice.
        if (isShowing()) return;
        super.show();
    }

    /**
     * Replaces every text in the layout it reuses with the non-Wi-Fi warning, so no leftover text
     * from that layout appears.
     */
    public final void showWarningText() {
        titleView.setText("非Wi-Fi环境");
        contentView.setText("检测到您处于非Wi-Fi环境，下载将会消耗流量，是否继续");
        leftButton.setText("取消");
        rightButton.setText("继续下载");
    }

    public interface DownloadChoiceListener {
        /**
         * action once cancel from choice dialog
         */
        void onCancel();

        /**
         * action once continue from choice dialog
         */
        void onContinue();
    }
}
