/*
 * Loads the classify page's categories from the server for its ClassifyView.
 */
package app.presenter;

import com.tormedex.bean.classify.ClassifyBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import b1.AppContextHolder;
import m2.ClassifyView;
import net.BookApi;
import utils.ConfigHelper;

/**
 * Each requestClassifyData call starts a new request, and its answer reaches the view on the main
 * thread as the empty, content or error view.
 */
public class ClassifyPresenter {

    public ClassifyView view;

    public ClassifyPresenter(ClassifyView view) {
        this.view = view;
    }

    /**
     * The categories for the read preference (null: the stored one); none shows the empty view, a
     * failure the default view.
     */
    public void requestClassifyData(final String readPreference) {
        // The loading view shows before the request starts, and one of the three outcomes below
        // replaces it.
        view.showLoadingView();
        Observable.create(new ObservableOnSubscribe<ClassifyBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassifyBean> emitter) throws Exception {
                // The stored preference is read on the io thread when the request runs, so a null
                // argument uses whatever is stored at that moment.
                String pref = readPreference == null ? ConfigHelper.getInstance().getReadPreference() : readPreference;
                emitter.onNext(BookApi.getInstance(AppContextHolder.getContext()).getClassifyIndex(pref));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ClassifyBean>() {
            @Override
            public void accept(ClassifyBean bean) {
                // Content is shown and bound only when category_list holds at least one category.
                if (bean.getCategory_list().isEmpty()) {
                    view.showEmpty();
                } else {
                    view.showView();
                    view.bindClassifyData(bean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Any throwable from the request, including one thrown by getClassifyIndex, ends
                // in the error view.
                view.onError();
            }
        });
    }
}
