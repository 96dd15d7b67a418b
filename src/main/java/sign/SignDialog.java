/*
 * The sign-in dialog. The sign page knows it is shown in this dialog when its web id is this
 * class's name.
 */
package sign;

import android.app.Dialog;
import android.content.Context;

public class SignDialog extends Dialog {

    public SignDialog(Context context) {
        super(context);
    }
}
