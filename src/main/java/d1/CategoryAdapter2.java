/*
 * The sub-categories of one category as grid cells (cover, title, number of books); a tap opens
 * the sub-category's books (MainTypeDetailActivity).
 */
package d1;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianzhong.dxks.R;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.bean.MainTypeBean;

import java.util.ArrayList;
import java.util.List;

import utils.ImageLoader;

/**
 * Each cell is bound by CategoryHolder.bind, which CategoryAdapter also uses for its sub-category
 * cells.
 */
public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryHolder> {

    public Context context;
    public List<MainTypeBean.CategoryDetailItemBean> items = new ArrayList<>();
    public String categoryId;
    public String categoryTitle;
    public String categoryPos;

    public CategoryAdapter2(Context context) {
        this.context = context;
    }

    /**
     * The sub-categories of the category categoryId, titled categoryTitle, at categoryPos of the
     * tab strip.
     */
    public void setData(List<MainTypeBean.CategoryDetailItemBean> list, String categoryId, String categoryTitle, String categoryPos) {
        // Replaces the earlier cells with a copy of the given entries, then stores the category
        // fields.
        items.clear();
        items.addAll(list);
        this.categoryId = categoryId;
        this.categoryTitle = categoryTitle;
        this.categoryPos = categoryPos;
        // Redraws every cell.
        notifyDataSetChanged();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_category_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        holder.bind(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up its views once at creation so bind does not search for them each time.
     */
    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView numView;

        public CategoryHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageview);
            titleView = itemView.findViewById(R.id.textview_title);
            numView = itemView.findViewById(R.id.textview_num);
        }

        /**
         * Sets text, cover and tap every time, so a reused holder shows only the new item; the
         * context is passed in because a static holder has no adapter to read it from.
         */
        public void bind(final Context context, final MainTypeBean.CategoryDetailItemBean item) {
            titleView.setText(item.title);
            numView.setText(item.num);
            ImageLoader.getInstance().loadImage(context, coverView, item.imgUrl);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens with the sub-category's own title and categoryId, not the adapter's
                    // category fields.
                    MainTypeDetailActivity.launch(context, item.title, item.categoryId);
                }
            });
        }
    }
}
