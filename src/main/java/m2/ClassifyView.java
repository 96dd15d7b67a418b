/*
 * The classify page (ClassifyFragment) as ClassifyPresenter drives it.
 */
package m2;

import com.tormedex.bean.classify.ClassifyBean;

public interface ClassifyView {

    void showLoadingView();

    void showView();

    void showEmpty();

    void onError();

    void bindClassifyData(ClassifyBean classifyBean);
}
