/*
 * The second-level entries of a ranking page in style 7.
 */
package d1;

import android.content.Context;

public class RankSecondAdapterStyle7 extends RankSecondAdapter {

    public RankSecondAdapterStyle7(Context context) {
        super(context);
    }
}
