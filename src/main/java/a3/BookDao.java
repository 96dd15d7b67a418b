/*
 * The books kept on the device, in the book_info table of dz_books.db, and the server replies kept
 * for offline use, in its http_cache table.
 */
package a3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.reader.model.DzFile;

import b1.AppContextHolder;

public class BookDao {

    public static final String DATABASE = "dz_books.db";

    public static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DATABASE, null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE book_info (bookid TEXT PRIMARY KEY, bookname TEXT, isAddBook INTEGER)");
            onUpgrade(db, 1, 3);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                db.execSQL("CREATE TABLE http_cache (url TEXT PRIMARY KEY, response TEXT, time INTEGER)");
            }
            if (oldVersion < 3) {
                db.execSQL("CREATE TABLE catalog_info (bookid TEXT, catelogid TEXT, bookname TEXT, catelogname TEXT,"
                        + " content TEXT, pre_catelogid TEXT, next_catelogid TEXT, PRIMARY KEY (bookid, catelogid))");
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

    /**
     * The chapter kept on the device, or null.
     */
    public static DzFile findChapter(Context context, String bookId, String chapterId) {
        Helper helper = new Helper(context.getApplicationContext());
        try (Cursor cursor = helper.getReadableDatabase().query("catalog_info", null, "bookid = ? AND catelogid = ?",
                new String[]{bookId, chapterId}, null, null, null)) {
            return cursor.moveToFirst() ? new DzFile().cursorToBean(cursor) : null;
        } finally {
            helper.close();
        }
    }

    public static void saveChapter(Context context, DzFile chapter) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            helper.getWritableDatabase().replace("catalog_info", null, chapter.beanToValues());
        } finally {
            helper.close();
        }
    }
}
