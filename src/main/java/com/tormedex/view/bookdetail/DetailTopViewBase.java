/*
 * Base of the book detail's header styles: what a header does when its VIP tip shows or is tapped.
 */
package com.tormedex.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tormedex.activity.person.PersonOpenVIpActivity;

import java.util.HashMap;

import statistics.StatisticsManager;

public class DetailTopViewBase extends LinearLayout {

    public DetailTopViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onVipTipsShown(String bookId, String bookName) {
        logVipTips("vipts_show", bookId, bookName);
    }

    /**
     * The tap is counted and opens the VIP purchase.
     */
    public void onVipTipsClick(String bookId, String bookName) {
        logVipTips("vipts_click", bookId, bookName);
        PersonOpenVIpActivity.launch(getContext());
    }

    public void logVipTips(String zone, String bookId, String bookName) {
        HashMap<String, String> values = new HashMap<>();
        values.put("book_name", bookName);
        StatisticsManager.getInstance().logClick("sjxq", zone, bookId, values, "");
    }
}
