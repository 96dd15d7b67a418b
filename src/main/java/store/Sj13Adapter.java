/*
 * The gallery carousel section (Sj13): one row that pages through the template's books.
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj13View;

import app.presenter.TempletPresenter2;

/**
 * One carousel row that holds the whole template. The section shows no row at all when
 * isContainItems() is false.
 */
public class Sj13Adapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public int sectionIndex;

    public Sj13Adapter(Context context, TempletPresenter2 listener, TempletInfo templet, int sectionIndex) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // A white background behind the row, as the other store sections set.
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The presenter reaches the view here, when it is built, so the holder's bind passes only
        // the template and the section index.
        return new TempletViewHolder(new Sj13View(context, listener));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        holder.bindSj13(templet, sectionIndex);
    }

    @Override
    public int getItemCount() {
        // 1 or 0 rows: the view moves through the items itself, instead of the adapter giving one
        // row to each item.
        return templet.isContainItems() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 40;
    }
}
