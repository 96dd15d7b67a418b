/*
 * What NewUserGiftPresenter drives: the new-user gift screen (NewUserGiftActivity), with its gift
 * days, the result of a claim, the server's messages and the error state.
 */
package ui;

import android.content.Context;
import android.view.Window;

import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

public interface NewUserGiftView {

    Context getContext();

    Window getActivityWindow();

    void showNewUserGift(NewUserGiftBean bean);

    void showReceiveResult(NewUserGiftReceiveBean bean);

    void showMessage(String message);

    void showError();
}
