/*
 * The topic blocks that no other adapter lays out, by the template's type: a row per item (zt1,
 * zt2, zt4, zt7, zt10, zt11, and the free area's topic and book rows free0, free1, free2) or one
 * row for the whole template (zt3, zt5, zt6, the pw7 title, the qy0 shortcut images and the db1
 * limited free book).
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeSigleBooKViewV;
import com.tormedex.view.freeArea.FreeZtView;
import com.tormedex.view.store.Db1View;
import com.tormedex.view.store.Pw7View;
import com.tormedex.view.store.Qy0View;
import com.tormedex.view.store.ZT01View;
import com.tormedex.view.store.ZT3View;
import com.tormedex.view.store.ZT4View;
import com.tormedex.view.store.ZT6View;
import com.tormedex.view.store.ZT7View;
import com.tormedex.view.store.Zt02View;
import com.tormedex.view.store.Zt03View;
import com.tormedex.view.store.Zt11View;
import com.tormedex.view.store.Zt5View;

import app.presenter.TempletPresenter2;

/**
 * One adapter for many topic types. templet.type decides both the row count and the view built,
 * and bindTopic then binds according to the view's class.
 */
public class TopicAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public Context context;
    public TempletPresenter2 listener;
    public int sectionIndex;

    public TopicAdapter(Context context, TempletInfo templet, TempletPresenter2 listener, int sectionIndex) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    /**
     * True for every type except the six listed, including types that have no case of their own in
     * onCreateViewHolder.
     */
    public boolean rowPerItem() {
        switch (templet.type) {
            case "zt3":
            case "zt5":
            case "zt6":
            case "pw7":
            case "qy0":
            case "db1":
                return false;
            default:
                return true;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Single-row types show one row even when items is null or empty; bindTopic then finds no
        // item at position 0.
        if (!rowPerItem()) {
            return 1;
        }
        // Row-per-item types show nothing when items is null; 5 items give 5 rows.
        return templet.items == null ? 0 : templet.items.size();
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // zt10 builds Zt03View, and zt11 builds Zt11View.
        switch (templet.type) {
            case "zt1":
                view = new ZT01View(context, listener);
                break;
            case "zt2":
                view = new Zt02View(context, listener);
                break;
            case "zt3":
                view = new ZT3View(context, listener);
                break;
            case "zt4":
                view = new ZT4View(context, listener);
                break;
            case "zt5":
                view = new Zt5View(context, listener);
                break;
            case "zt6":
                view = new ZT6View(context, listener);
                break;
            case "zt7":
                view = new ZT7View(context, listener);
                break;
            case "zt10":
                view = new Zt03View(context, listener);
                break;
            case "qy0":
                view = new Qy0View(context, listener);
                break;
            case "db1":
                view = new Db1View(context, listener);
                break;
            case "free0":
                view = new FreeZtView(context, listener);
                break;
            case "free1":
                // These two views take only a context, so the presenter is set afterwards, before
                // the view goes to the holder.
                FreeSigleBooKViewH bookH = new FreeSigleBooKViewH(context);
                bookH.setTempletPresenter(listener);
                view = bookH;
                break;
            case "free2":
                FreeSigleBooKViewV bookV = new FreeSigleBooKViewV(context);
                bookV.setTempletPresenter(listener);
                view = bookV;
                break;
            case "zt11":
                view = new Zt11View(context, listener);
                break;
            default:
                // Reached by pw7 and by any type without its own case. Such a type still gets one
                // row per item unless rowPerItem lists it: an unknown type with 3 items gives 3
                // Pw7View rows.
                view = new Pw7View(context);
                break;
        }
        return new TempletViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Every row goes through bindTopic, which reads the item at this position and binds
        // according to the view's class.
        holder.bindTopic(templet, position, sectionIndex);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for every topic row, whatever the template type. Holders are therefore not
        // told apart by type, and bindTopic's class checks choose the binding.
        return 70;
    }
}
