/*
 * The second-level entries of the plain ranking page, told to an item click listener.
 */
package adapter;

import android.content.Context;

import com.tormedex.bean.RankTopResBeanInfo;

import d1.RankSecondAdapter;

public class RankSecondAdapter2 extends RankSecondAdapter {

    public interface OnSecondItemClickListener {
        void onItemClick(RankTopResBeanInfo.RandSecondBean bean);
    }

    /**
     * The context goes to RankSecondAdapter, which builds the entries.
     */
    public RankSecondAdapter2(Context context) {
        super(context);
    }

    public void setOnItemClickListener(final OnSecondItemClickListener listener) {
        // The listener is wrapped in the parent's OnSecondClickListener; each tapped bean is
        // handed on unchanged, and the listener is only called at a tap, not here.
        setOnSecondClickListener(new OnSecondClickListener() {
            @Override
            public void onSecondClick(RankTopResBeanInfo.RandSecondBean bean) {
                listener.onItemClick(bean);
            }
        });
    }
}
