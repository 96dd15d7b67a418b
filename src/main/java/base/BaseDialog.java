/*
 * Base of the app's dialogs: the subclass sets its content view in its constructor; when the dialog
 * is first created initView finds its parts, initData fills them and setListener binds them.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setListener();
    }

    /**
     * Moves the window by x and y pixels from where its gravity puts it.
     */
    public void setProperty(int x, int y) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();
}
