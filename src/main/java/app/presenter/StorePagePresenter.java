/*
 * Loads a store list page (the page of a section's "more", by its id and type) for its
 * StorePageView, as ChannelPresenter loads a channel.
 */
package app.presenter;

import com.tormedex.bean.Store.ChannelPageInfo;

import java.util.concurrent.Callable;

import b1.AppContextHolder;
import net.BookApi;
import presenter.ChannelPresenter;
import views.StorePageView;

public class StorePagePresenter extends ChannelPresenter {

    public StorePagePresenter(StorePageView view) {
        super(view);
    }

    /**
     * The page of the id; with no id, the page the server keeps for the type.
     */
    public void requestData(final String id, final String extraParam, final String type) {
        load(new Callable<ChannelPageInfo>() {
            @Override
            public ChannelPageInfo call() throws Exception {
                return BookApi.getInstance(AppContextHolder.getContext()).getStorePage(id, extraParam, type);
            }
        });
    }
}
