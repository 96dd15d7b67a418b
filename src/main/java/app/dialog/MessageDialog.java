/*
 * A dialog that shows a message with a button that closes it.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dianzhong.dxks.R;

/**
 * The message and the single confirm button are set when showMessage runs, not when the dialog is
 * built.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context) {
        super(context);
    }

    public void showMessage(String message) {
        setMessage(message);
        // The positive button takes its label from str_confirm, and tapping it dismisses the
        // dialog.
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        show();
    }
}
