/*
 * A modal spinner with a line of text, shown while a request runs.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }
}
