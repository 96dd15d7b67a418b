/*
 * Loads a VIP second-level page (by its id, tab and the user's gender) for its TwoLevelView, as
 * ChannelPresenter loads a channel.
 */
package app.presenter;

import com.tormedex.bean.Store.ChannelPageInfo;

import java.util.concurrent.Callable;

import b1.AppContextHolder;
import m2.TwoLevelView;
import net.BookApi;
import presenter.ChannelPresenter;

public class TwoLevelPresenter extends ChannelPresenter {

    public TwoLevelPresenter(TwoLevelView view) {
        super(view);
    }

    public void loadData(final String id, final String tabId, final int gender) {
        load(new Callable<ChannelPageInfo>() {
            @Override
            public ChannelPageInfo call() throws Exception {
                return BookApi.getInstance(AppContextHolder.getContext()).getTwoLevelPage(id, tabId, gender);
            }
        });
    }
}
