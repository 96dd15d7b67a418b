/*
 * What the category presenter (MainTypeStyle11Presenter) shows on its category screen.
 */
package m2;

import com.tormedex.bean.MainTypeBean;

public interface MainTypeStyleViewContract {

    void showLoading();

    void showView();

    void showEmpty();

    void onError();

    void showContent(MainTypeBean mainTypeBean);
}
