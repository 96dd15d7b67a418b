/*
 * What DiscoverPresenter drives: the discover screen (DiscoverActivity), with its loading dialog,
 * content, fail view and no-data view.
 */
package ui;

import com.tormedex.activity.discover.DiscoverInfo;

public interface DiscoverUI {

    void showLoadDataDialog();

    void dismissLoadDataDialog();

    void showLoadFailView();

    void showNoDataView();

    void setDiscoverInfo(DiscoverInfo discoverInfo);
}
