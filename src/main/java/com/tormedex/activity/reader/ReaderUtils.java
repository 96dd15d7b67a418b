/*
 * Opens the reader at a chapter.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.database.bean.CatelogInfo;

public class ReaderUtils {

    public static void intoReader(Activity activity, CatelogInfo catelogInfo, long position) {
        // A null activity or chapter opens nothing, so callers need not check either one.
        if (activity == null || catelogInfo == null) {
            return;
        }
        Intent intent = new Intent(activity, ReaderActivity.class);
        // ReaderActivity reads these back under the same keys, "docInfo" for the chapter and "pos"
        // for the position.
        intent.putExtra("docInfo", catelogInfo);
        intent.putExtra("pos", position);
        activity.startActivity(intent);
    }
}
