/*
 * Page lifecycle contract: build the views, load data, show content or an error, then release.
 */
package app.presenter;

public interface PageController {
    void initView();

    void loadData();

    void showContent();

    void showError();

    void release();
}
