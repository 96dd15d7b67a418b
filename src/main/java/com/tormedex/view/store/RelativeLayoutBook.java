/*
 * Gives a RelativeLayout base class a method that reports one book's recommendation event to
 * analytics. Input checks run on the calling thread, and the needed values are captured as finals.
 * A ThreadUtils task then does a local database lookup and the tracking call in the background.
 * Type "1" sends a show event and "2" a click event; any other type does the lookup but sends
 * nothing.
 */
package com.tormedex.view.store;

import a3.BookDao;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import b1.AppContextHolder;

import com.tormedex.bean.Store.SensorInfo;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;

import g2.ThreadUtils;

import i2.SensorsTracker;

import app.presenter.TempletPresenter2;

public class RelativeLayoutBook extends RelativeLayout {

    public RelativeLayoutBook(Context context) {
        super(context);
    }

    public RelativeLayoutBook(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutBook(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 推荐上报
     */
    public void reportBookExposure(TempletPresenter2 presenter, final TempletInfo temp, final SubTempletInfo bookInfo, final String type, final int titlePosition, final int bookPosition) {
        // Returns with no event if the book, the presenter, or the book's sensor logId is missing.
        // A null template only blanks the title and the template id.
        if (bookInfo == null) {
            return;
        }
        String nameTitle = "";
        if (temp != null) {
            nameTitle = temp.title;
        }
        if (presenter == null) {
            return;
        }
        final TempletPresenter2 presenter2 = presenter;
        if (bookInfo.sensor_info == null || TextUtils.isEmpty(bookInfo.sensor_info.logId)) {
            return;
        }
        final String finalNameTitle = nameTitle;
        // Resolved here so the background task reads fixed values and never touches temp.
        final String tempId = temp != null ? temp.id : "";
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean isShelf = false;
                // isShelf becomes true when no local record exists or its isAddBook is not 2. A
                // book with an empty id leaves it false.
                if (!TextUtils.isEmpty(bookInfo.id)) {
                    BookInfo bi = BookDao.findBookInfo(AppContextHolder.getAppContext(), bookInfo.id);
                    isShelf = bi == null || 2 != bi.isAddBook;
                }
                String adid = "";
                String adtype = "";
                // For items whose type is "1", the action type comes from the item's action;
                // otherwise it comes from the item itself.
                String startType = TextUtils.equals("1", bookInfo.type) ? bookInfo.action.getCommenActionType()
                        : bookInfo.getCommenActionType();

                // The two branches send the same fields and differ only in the tracker method and
                // the literal "1" or "2". bookPosition goes out as an int and as a string, and
                // titlePosition as a string.
                if ("1".equals(type)) {
                    SensorInfo sensorInfo2 = bookInfo.sensor_info;
                    SensorsTracker.trackExposure("bookcity_recommend", sensorInfo2.expId, sensorInfo2.strategyId, sensorInfo2.retrieveId, sensorInfo2.logId, "书城", presenter2.getChannelTitle(),
                            finalNameTitle, bookPosition, adid, adtype, bookInfo.id, bookInfo.title, isShelf, "sc", "1", presenter2.getChannelId(), presenter2.getChannelTitle(), presenter2.getChannelPosition(),
                            tempId, finalNameTitle, titlePosition + "", bookPosition + "", startType);
                } else if ("2".equals(type)) {
                    SensorInfo sensorInfo2 = bookInfo.sensor_info;
                    SensorsTracker.trackClick("bookcity_recommend", sensorInfo2.expId, sensorInfo2.strategyId, sensorInfo2.retrieveId, sensorInfo2.logId, "书城", presenter2.getChannelTitle(),
                            finalNameTitle, bookPosition, adid, adtype, bookInfo.id, bookInfo.title, isShelf, "sc", "2", presenter2.getChannelId(), presenter2.getChannelTitle(), presenter2.getChannelPosition(),
                            tempId, finalNameTitle, titlePosition + "", bookPosition + "", startType);

                }
            }
        });
    }
}
