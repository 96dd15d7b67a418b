/*
 * What a channel page shows while ChannelPresenter loads it.
 */
package m2;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public interface ChannelView {

    void setTempletDatas(List<TempletInfo> templetDatas);

    void showEmptyView();

    void showNoNetView();

    void hideLoadding();
}
