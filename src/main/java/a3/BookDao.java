/*
 * The books kept on the device, in the book_info table of dz_books.db, their chapters, in its
 * catalog_info table, and the server replies kept for offline use, in its http_cache table.
 */
package a3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tormedex.bean.PluginTts;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.reader.model.DzFile;

import java.util.ArrayList;
import java.util.List;

import b1.AppContextHolder;

public class BookDao {

    public static final String DATABASE = "dz_books.db";

    public static class Helper extends SQLiteOpenHelper {

        public Helper(Context context) {
            super(context, DATABASE, null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE book_info (bookid TEXT PRIMARY KEY, bookname TEXT, isAddBook INTEGER,"
                    + " author TEXT, coverurl TEXT, readerFrom TEXT, currentCatelogId TEXT)");
            db.execSQL("CREATE TABLE http_cache (url TEXT PRIMARY KEY, response TEXT, time INTEGER)");
            db.execSQL("CREATE TABLE catalog_info (bookid TEXT, catelogid TEXT, bookname TEXT, catelogname TEXT,"
                    + " content TEXT, pre_catelogid TEXT, next_catelogid TEXT, PRIMARY KEY (bookid, catelogid))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // version 3 is the first kept on a device: there is nothing older to upgrade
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
     * Stores the book: the values it sets change the row kept with its id, or make a new one.
     */
    public static void insertBookInfo(Context context, BookInfo bookInfo) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.update("book_info", bookInfo.beanToValues(), "bookid = ?", new String[]{bookInfo.bookid}) == 0) {
                db.insert("book_info", null, bookInfo.beanToValues());
            }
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

    public static void insertBookInfoList(Context context, List<BookInfo> books) {
        for (BookInfo book : books) {
            insertBookInfo(context, book);
        }
    }

    /**
     * Keeps the chapters, each in place of the one kept with its id.
     */
    public static void insertCatalogList(Context context, List<CatelogInfo> catalogs) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            for (CatelogInfo catalog : catalogs) {
                ContentValues values = new ContentValues();
                values.put("catelogid", catalog.catelogid);
                values.put("bookid", catalog.bookid);
                values.put("catelogname", catalog.catelogname);
                if (db.update("catalog_info", values, "bookid = ? AND catelogid = ?", new String[]{catalog.bookid, catalog.catelogid}) == 0) {
                    db.insert("catalog_info", null, values);
                }
            }
        } finally {
            helper.close();
        }
    }

    /**
     * The books on the shelf (isAddBook 2), in the order they were stored.
     */
    public static List<BookInfo> findShelfBooks(Context context) {
        Helper helper = new Helper(context.getApplicationContext());
        List<BookInfo> books = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("book_info", null, "isAddBook = ?", new String[]{"2"}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                books.add(new BookInfo().cursorToBean(cursor));
            }
            return books;
        } finally {
            helper.close();
        }
    }

    /**
     * The chapter kept with the id, or null.
     */
    public static CatelogInfo findCatalog(Context context, String catelogId) {
        Helper helper = new Helper(context.getApplicationContext());
        try (Cursor cursor = helper.getReadableDatabase().query("catalog_info", null, "catelogid = ?", new String[]{catelogId}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            CatelogInfo catalog = new CatelogInfo();
            catalog.catelogid = catelogId;
            catalog.bookid = cursor.getString(cursor.getColumnIndexOrThrow("bookid"));
            catalog.catelogname = cursor.getString(cursor.getColumnIndexOrThrow("catelogname"));
            return catalog;
        } finally {
            helper.close();
        }
    }

    /**
     * The chapter kept on the device with its text, or null (a chapter listed without its text too).
     */
    public static DzFile findChapter(Context context, String bookId, String chapterId) {
        Helper helper = new Helper(context.getApplicationContext());
        try (Cursor cursor = helper.getReadableDatabase().query("catalog_info", null, "bookid = ? AND catelogid = ? AND content IS NOT NULL",
                new String[]{bookId, chapterId}, null, null, null)) {
            return cursor.moveToFirst() ? new DzFile().cursorToBean(cursor) : null;
        } finally {
            helper.close();
        }
    }

    /**
     * Whether a chapter of the book is kept with its text, as the reader keeps those it opened.
     */
    public static boolean hasChapterText(Context context, String bookId) {
        Helper helper = new Helper(context.getApplicationContext());
        try {
            return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "catalog_info", "bookid = ? AND content IS NOT NULL", new String[]{bookId}) > 0;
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
