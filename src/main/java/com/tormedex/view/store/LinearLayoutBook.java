/*
 * Provides a LinearLayout subclass whose only added behaviour is reporting a recommended sub-item
 * to SensorsTracker, either as an exposure or as a click. trackRecommend checks its inputs on the
 * calling thread. It then hands a Runnable to ThreadUtils.execute, which looks up the book in the
 * local database, derives an isNotAddBook flag and an action type, and sends one tracking call.
 * The channel fields come from the presenter, and the template's title and id fill the module
 * fields of both events.
 */
package com.tormedex.view.store;

import a3.BookDao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import b1.AppContextHolder;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;

import g2.ThreadUtils;

import i2.SensorsTracker;

import app.presenter.TempletPresenter2;

public class LinearLayoutBook extends LinearLayout {

    /**
     * Only the two-argument constructor is declared, so code creating this view must pass a
     * context and an attribute set, which may be null.
     */
    public LinearLayoutBook(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * trackRecommend
     *
     * @param listener       listener
     * @param templetInfo    templetInfo
     * @param subTempletInfo subTempletInfo
     * @param type           type
     * @param container_loc  container_loc
     * @param module_loc     module_loc
     */
    public void trackRecommend(final TempletPresenter2 listener, final TempletInfo templetInfo, final SubTempletInfo subTempletInfo, final String type, final int container_loc, final int module_loc) {
        // Without a sub-item there is nothing to report, so nothing is scheduled.
        if (subTempletInfo == null)
            return;

        // A missing template is tolerated, and its title and id both become empty strings in the
        // events.
        final String templetTitle = templetInfo != null ? templetInfo.title : "";
        final String templetId = templetInfo != null ? templetInfo.id : "";

        // Events need a presenter and a non-empty sensor_info.logId; if either is missing, the
        // method returns before any work is queued.
        if (listener == null || subTempletInfo.sensor_info == null || TextUtils.isEmpty(subTempletInfo.sensor_info.logId)) {
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // When the sub-item has no id, the database is never queried and the flag stays
                // false.
                boolean isNotAddBook = false;
                if (!TextUtils.isEmpty(subTempletInfo.id)) {
                    BookInfo bookInfo = BookDao.findBookInfo(AppContextHolder.getContext(), subTempletInfo.id);
                    // The flag is false only when a stored BookInfo exists with isAddBook equal to
                    // 2. For id 123 with no stored row, or with a row holding any other value, it
                    // becomes true.
                    if (bookInfo != null && 2 == bookInfo.isAddBook) {
                        isNotAddBook = false;
                    } else {
                        isNotAddBook = true;
                    }
                }
                // When the sub-item's type is "1", the action type comes from its nested action
                // object; for any other type, including null, it comes from the sub-item itself.
                String action_type = TextUtils.equals("1", subTempletInfo.type) ? subTempletInfo.action.getCommenActionType() : subTempletInfo.getCommenActionType();

                //曝光
                if ("1".equals(type)) {
                    // A type of "1" sends an exposure event with kind "1", and the click branch
                    // below mirrors it with kind "2". Any other type value sends nothing, though
                    // the database lookup above has already run.
                    SensorsTracker.trackExposure(
                            "bookcity_recommend",
                            subTempletInfo.sensor_info.expId,
                            subTempletInfo.sensor_info.strategyId,
                            subTempletInfo.sensor_info.retrieveId,
                            subTempletInfo.sensor_info.logId,
                            "书城",
                            listener.getChannelTitle(),
                            templetTitle,
                            module_loc,
                            "",
                            "",
                            subTempletInfo.id,
                            subTempletInfo.title,
                            isNotAddBook,
                            "sc",
                            "1",
                            listener.getChannelId(),
                            listener.getChannelTitle(),
                            listener.getChannelPosition(),
                            templetId,
                            templetTitle,
                            "" + container_loc,
                            "" + module_loc,
                            action_type);
                }
                //点击
                else if ("2".equals(type)) {
                    // The arguments match the exposure call except for the kind string, so the two
                    // calls must change together. module_loc is sent both as an int and, together
                    // with container_loc, as decimal strings.
                    SensorsTracker.trackClick(
                            "bookcity_recommend",
                            subTempletInfo.sensor_info.expId,
                            subTempletInfo.sensor_info.strategyId,
                            subTempletInfo.sensor_info.retrieveId,
                            subTempletInfo.sensor_info.logId,
                            "书城",
                            listener.getChannelTitle(),
                            templetTitle,
                            module_loc,
                            "",
                            "",
                            subTempletInfo.id,
                            subTempletInfo.title,
                            isNotAddBook,
                            "sc",
                            "2",
                            listener.getChannelId(),
                            listener.getChannelTitle(),
                            listener.getChannelPosition(),
                            templetId,
                            templetTitle,
                            "" + container_loc,
                            "" + module_loc,
                            action_type);
                }
            }
        });
    }
}
