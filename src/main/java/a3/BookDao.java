/*
 * The books kept on the device.
 */
package a3;

import b1.AppContextHolder;

public class BookDao {

    public static final String DATABASE = "dz_books.db";

    /**
     * Deletes every book kept on the device with the database that holds them.
     */
    public static void clearLocalData() {
        AppContextHolder.getContext().deleteDatabase(DATABASE);
    }
}
