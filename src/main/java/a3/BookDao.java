/*
 * The books kept on the device, in the book_info table of dz_books.db, and the server replies kept
 * for offline use, in its http_cache table.
 */
package a3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.bean.PluginTts;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.HttpCacheInfo;

import b1.AppContextHolder;

public class BookDao {

    public static final String DATABASE = "dz_books.db";

    public static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DATABASE, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE book_info (bookid TEXT PRIMARY KEY, bookname TEXT, isAddBook INTEGER)");
            onUpgrade(db, 1, 2);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("CREATE TABLE http_cache (url TEXT PRIMARY KEY, response TEXT, time INTEGER)");
            }
        }
    }

    /**
     * The stored book, or null when the device keeps none with that id.
     */
    public static BookInfo findBookInfo(Context context, String bookId) {
        Helper helper = new Helper(context.getApplicationContext());
        try (Cursor cursor = helper.getReadableDatabase().query("book_info", null, "bookid = ?", new String[]{bookId}, null, null, null)) {
            return cursor.moveToFirst() ? new BookInfo().cursorToBean(cursor) : null;
        } finally {
            helper.close();
        }
    }

    /**
     * Stores the book, replacing the row kept with its id.
     */
    public static void insertBookInfo(Context context, BookInfo bookInfo) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            helper.getWritableDatabase().insertWithOnConflict("book_info", null, bookInfo.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /**
     * The read-aloud plugin installed on the device (its voice files' folder).
     */
    public static PluginTts getPluginTts(Context context) {
        return new PluginTts();
    }

    /**
     * Deletes every book kept on the device with the database that holds them.
     */
    public static void clearLocalData() {
        AppContextHolder.getContext().deleteDatabase(DATABASE);
    }

    /**
     * Keeps the book on the device, replacing the one stored with its id.
     */
    public static void insertOrUpdateBook(Context context, BookInfo bookInfo) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            helper.getWritableDatabase().insertWithOnConflict("book_info", null, bookInfo.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /**
     * The reply kept under the key, or null when none is kept.
     */
    public static HttpCacheInfo findHttpCacheInfo(Context context, String url) {
        Helper helper = new Helper(context.getApplicationContext());
        try (Cursor cursor = helper.getReadableDatabase().query("http_cache", null, "url = ?", new String[]{url}, null, null, null)) {
            return cursor.moveToFirst() ? new HttpCacheInfo().cursorToBean(cursor) : null;
        } finally {
            helper.close();
        }
    }

    /**
     * Keeps the reply under its key, in place of the one kept before.
     */
    public static void saveHttpCacheInfo(Context context, HttpCacheInfo info) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            helper.getWritableDatabase().replace("http_cache", null, info.beanToValues());
        } finally {
            helper.close();
        }
    }
}
