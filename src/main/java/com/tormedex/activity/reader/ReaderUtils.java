/*
 * Opens the reader at a chapter. The reader comes with its own work; it is started by its name.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;

import com.tormedex.database.bean.CatelogInfo;

public class ReaderUtils {

    public static final String READER = "com.tormedex.activity.reader.ReaderActivity";

    public static void intoReader(Activity activity, CatelogInfo catelogInfo, long position) {
        if (activity == null || catelogInfo == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, READER);
        intent.putExtra("docInfo", catelogInfo);
        intent.putExtra("pos", position);
        activity.startActivity(intent);
    }
}
