/*
 * The ranked books of a ranking page in style 7.
 */
package d1;

import android.app.Activity;

import com.tormedex.bean.RankTopResBeanInfo;

public class RankBookAdapterStyle7 extends RankBookAdapterStyle6 {

    public RankBookAdapterStyle7(Activity activity, boolean showRank, RankTopResBeanInfo.RandTopBean top) {
        super(activity, showRank, top);
    }
}
