/*
 * The second-level entries of a ranking page in style 6.
 */
package d1;

import android.content.Context;

public class RankSecondAdapterStyle6 extends RankSecondAdapter {

    public RankSecondAdapterStyle6(Context context) {
        super(context);
    }
}
