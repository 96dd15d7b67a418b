/*
 * A list of cells, each shown by a view of its cell's view class: the view factory makes it (by
 * default the class's constructor taking a Context) and, where it is a CouponCell.CellView, binds
 * the cell to it.
 */
package n3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import v1.CouponCell;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Makes the view of a cell class; null for a class it does not know.
     */
    public abstract static class CellViewFactory {
        public abstract View createView(ViewGroup parent, Class cellClass);
    }

    public Context context;
    public List<CouponCell> cells = new ArrayList<>();
    public List<Class> viewClasses = new ArrayList<>();
    public CellViewFactory factory = new CellViewFactory() {
        @Override
        public View createView(ViewGroup parent, Class cellClass) {
            try {
                return (View) cellClass.getConstructor(Context.class).newInstance(parent.getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(cellClass.getName(), e);
            }
        }
    };

    public CouponAdapter(Context context) {
        this.context = context;
    }

    public void addCell(CouponCell cell) {
        cells.add(cell);
        if (!viewClasses.contains(cell.viewClass)) {
            viewClasses.add(cell.viewClass);
        }
    }

    public void clear() {
        cells.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cells.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewClasses.indexOf(cells.get(position).viewClass);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = factory.createView(parent, viewClasses.get(viewType));
        if (view == null) {
            view = new View(parent.getContext());
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof CouponCell.CellView) {
            ((CouponCell.CellView) holder.itemView).bind(cells.get(position));
        }
    }
}
