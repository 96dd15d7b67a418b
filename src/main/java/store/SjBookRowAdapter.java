/*
 * A list of one book a row for the Sj16 (cover, click count, intro, marks) and Sj17 (ranked cover
 * and intro) sections; tapping a row opens its book.
 */
package store;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Sj16View;
import com.tormedex.view.store.Sj17View;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

/**
 * One book per row, at most four rows. The style field decides which view is built, how it is
 * bound and which view type is reported, so these three stay in step.
 */
public class SjBookRowAdapter extends BaseTempletAdapter<TempletViewHolder> {

    public static final int SJ16 = 16;
    public static final int SJ17 = 17;

    public Context context;
    public TempletPresenter2 listener;
    /**
     * SJ16 chooses Sj16View. Every other value, not only SJ17, falls to Sj17View.
     */
    public int style;
    public int sectionIndex;

    public SjBookRowAdapter(Context context, TempletPresenter2 listener, TempletInfo templet, int style, int sectionIndex) {
        super(templet);
        this.context = context;
        this.listener = listener;
        this.style = style;
        this.sectionIndex = sectionIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The constructor argument is the divider height, which puts 12dp between rows.
        LinearLayoutHelper helper = new LinearLayoutHelper(DensityUtil.dip2px(context, 12));
        int margin = DensityUtil.dip2px(context, 20);
        helper.setMargin(margin, 0, margin, DensityUtil.dip2px(context, 12));
        helper.setBgColor(Color.WHITE);
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (style == SJ16) {
            return new TempletViewHolder(new Sj16View(listener, context));
        }
        return new TempletViewHolder(new Sj17View(listener, context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, final int position) {
        // The item is fetched once and captured by the click listener, so a tap acts on the item
        // bound here.
        final SubTempletInfo info = templet.items.get(position);
        if (style == SJ16) {
            holder.bindSj16Item(templet, info, position, sectionIndex);
        } else {
            holder.bindSj17Item(templet, info, position, sectionIndex);
        }
        // The listener is replaced on every bind, so a recycled holder opens and logs the book it
        // now shows rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book is opened first; the click is then logged with this section index, the
                // position and an empty final string.
                listener.openSubTemplet(info);
                listener.logItemClick(templet, sectionIndex, info, position, "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is capped at four: 7 items give 4 rows, 3 items give 3, and a null list gives
        // none.
        return templet.items != null ? Math.min(4, templet.items.size()) : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 41 or 42 follows the same test as onCreateViewHolder, so a holder built for one style is
        // not reused for the other.
        return style == SJ16 ? 41 : 42;
    }
}
