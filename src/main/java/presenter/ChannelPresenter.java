/*
 * Loads a store channel's templates from the server, a page at a time, for its ChannelView.
 */
package presenter;

import com.tormedex.bean.Store.ChannelPageInfo;

import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import b1.AppContextHolder;
import m2.ChannelView;
import net.BookApi;

public class ChannelPresenter {

    public ChannelView view;
    /**
     * The subscription of the latest load, set in onSubscribe; each new load overwrites it.
     */
    public Disposable disposable;

    public ChannelPresenter(ChannelView view) {
        this.view = view;
    }

    /**
     * Always asks for page 1; later pages go through loadChannelPage with their own number.
     */
    public void loadChannelData(String channelId, String readPreference, String channelType) {
        loadChannelPage(channelId, readPreference, channelType, 1);
    }

    /**
     * An empty page shows the empty view; a failed one, or one the server turned down, the
     * no-network view.
     */
    public void loadChannelPage(final String channelId, final String readPreference, final String channelType, final int page) {
        // The final parameters are captured here, and the server call is made only when load
        // subscribes on the io thread.
        load(new Callable<ChannelPageInfo>() {
            @Override
            public ChannelPageInfo call() throws Exception {
                return BookApi.getInstance(AppContextHolder.getContext()).getChannelPage(channelId, readPreference, channelType, page);
            }
        });
    }

    /**
     * Shows the page the request answers, as loadChannelPage says.
     */
    public void load(final Callable<ChannelPageInfo> request) {
        Observable.create(new ObservableOnSubscribe<ChannelPageInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ChannelPageInfo> emitter) throws Exception {
                // An exception thrown by request.call() is turned into onError by
                // Observable.create, so a failed fetch ends in the same no-network view as a
                // refused reply.
                emitter.onNext(request.call());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ChannelPageInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ChannelPageInfo pageInfo) {
                // Status "0" is the only accepted answer. A missing publicBean or any other status
                // is passed to onError, with the server's msg or "no reply" as text, so both end
                // in the no-network view.
                if (pageInfo.publicBean == null || !"0".equals(pageInfo.publicBean.getStatus())) {
                    onError(new IOException(pageInfo.publicBean == null ? "no reply" : pageInfo.publicBean.msg));
                } else if (pageInfo.section.isEmpty()) {
                    // The loading view is hidden here and in onError. The filled-page branch below
                    // calls only setTempletDatas.
                    view.hideLoadding();
                    view.showEmptyView();
                } else {
                    view.setTempletDatas(pageInfo.section);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoadding();
                view.showNoNetView();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
