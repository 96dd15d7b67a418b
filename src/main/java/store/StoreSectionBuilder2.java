/*
 * Assembles a "3+4" book block: a title row, then a list adapter over at most the first three
 * items. When more than six items exist, it adds a grid showing items 3 through 6. Any exception
 * during assembly is caught, so adapters may end up holding only the entries added before the
 * failure.
 */
package store;

import com.alibaba.android.vlayout.DelegateAdapter;
import android.content.Context;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.TempletPresenter2;
import utils.DensityUtil;

public class StoreSectionBuilder2 {

    public Context context;
    public TempletPresenter2 listener;
    public int cardStyle = 0;

    public StoreSectionBuilder2(Context context, TempletPresenter2 pListener, int cardstyle) {
        this.context = context;
        this.listener = pListener;
        cardStyle = cardstyle;
    }

    public void buildSections(List<DelegateAdapter.Adapter> adapters, TempletInfo pInfo) {
        try {
            // 加标题
            adapters.add(new SjMoreTitleAdapter(pInfo, listener, context, 17, 1001));
            // 3+4
            int drawableWidth = DensityUtil.dip2px(context, 21);
            int size = 3;
            if (pInfo != null && pInfo.items != null) {
                // Caps the list at three: with 2 items size is 2, and with no pInfo or no items it
                // stays 3.
                size = Math.min(3, pInfo.items.size());
            }
            adapters.add(new SubBookListAdapter(context, listener, pInfo, drawableWidth, 17, size, 1, cardStyle));
            if (pInfo != null && pInfo.items != null && pInfo.items.size() > 6) {
                SigleBookGridAdapter sigleBook34 = new SigleBookGridAdapter(context, listener, pInfo, false,
                        17, 3, cardStyle);
                // With 10 items, subList(3, 7) takes indices 3 to 6, and the offset 3 makes the
                // grid number them 3 to 6 after the list's 0 to 2. Passing false skips a notify
                // while the adapter is still being configured.
                sigleBook34.updateItems(3, pInfo.items.subList(3, 7), false);
                adapters.add(sigleBook34);
            }
        } catch (Exception e) {

        }
    }
}
