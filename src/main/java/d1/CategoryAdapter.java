/*
 * The category index as one grid: each category's title across the row, then its topics across
 * the row, then its sub-categories one a cell. A tap on a topic or a sub-category opens its books
 * (MainTypeDetailActivity).
 */
package d1;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds mixed entries and picks each row's kind by the entry's class; span sizes, view creation
 * and binding all follow that kind.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_INDEX = 0;
    public static final int TYPE_TOPIC = 1;
    public static final int TYPE_DETAIL = 2;

    public Context context;
    /**
     * CategoryIndexBean, CategoryTopicBean and CategoryDetailItemBean items, in the order shown.
     */
    public List<Object> items = new ArrayList<>();

    public CategoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not show.
     */
    public void setData(List<Object> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof MainTypeBean.CategoryIndexBean) {
            return TYPE_INDEX;
        }
        // Anything that is neither a title nor a topic is treated as a sub-category cell.
        return item instanceof MainTypeBean.CategoryTopicBean ? TYPE_TOPIC : TYPE_DETAIL;
    }

    /**
     * Titles and topics take the whole row of the grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Spans apply only to a GridLayoutManager; with another manager every entry takes its own
        // row.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with a span count of 3: a title takes all 3 spans, its topic takes
                    // 3, then its sub-categories take 1 each, three to a row.
                    return getItemViewType(position) == TYPE_DETAIL ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DETAIL) {
            // Uses CategoryAdapter2's holder, so these cells bind and open exactly as in that
            // adapter.
            return new CategoryAdapter2.CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_category_detail, parent, false));
        }
        int layout = viewType == TYPE_INDEX ? R.layout.item_category_index : R.layout.item_category_topic;
        // Titles and topics keep no fields, so an empty holder wraps the view and views are looked
        // up at bind time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // Checks by class in the order sub-category, title, then anything else as a topic.
        if (item instanceof MainTypeBean.CategoryDetailItemBean) {
            ((CategoryAdapter2.CategoryHolder) holder).bind(context, (MainTypeBean.CategoryDetailItemBean) item);
        } else if (item instanceof MainTypeBean.CategoryIndexBean) {
            ((TextView) holder.itemView.findViewById(R.id.textview_title)).setText(((MainTypeBean.CategoryIndexBean) item).categoryName);
        } else {
            final MainTypeBean.CategoryTopicBean topic = (MainTypeBean.CategoryTopicBean) item;
            ((TextView) holder.itemView.findViewById(R.id.textview_title)).setText(topic.title);
            ((TextView) holder.itemView.findViewById(R.id.textview_num)).setText(topic.desc);
            // Set on every bind so a reused view opens the topic it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the books of the topic by its title and topicId.
                    MainTypeDetailActivity.launch(context, topic.title, topic.topicId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
