/*
 * Asks the user to turn on the app's notifications. Type 1 says why for the search feedback: the
 * app tells the user when the book asked for is found. Confirm and cancel both close the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks.R;

public class NotificationDialog extends Dialog {

    public interface ConfirmListener {
        void clickConfirm();

        void clickCancel();
    }

    public int dialogType;
    public ConfirmListener confirmListener;

    public NotificationDialog(Activity activity) {
        super(activity);
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notification);
        TextView message = findViewById(R.id.textview_message);
        message.setText(dialogType == 1 ? R.string.str_notification_feedback : R.string.str_notification_open);
        findViewById(R.id.textview_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.clickConfirm();
                }
            }
        });
        findViewById(R.id.textview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.clickCancel();
                }
            }
        });
    }
}
