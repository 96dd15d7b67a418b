/*
 * Puts the books of a PackBook on the user's shelf (the device's book table); the source names say
 * where they came from.
 */
package book;

import com.tormedex.bean.PackBook;

import a3.BookDao;
import b1.AppContextHolder;

public class PackBookHelper {

    public static void addPackBook(PackBook packBook, String from, String fromId, String fromName, String position,
                                   String channel, String channelName, String channelPosition) {
        if (packBook.books == null) {
            return;
        }
        for (PackBook.PackBookInfo info : packBook.books) {
            info.book.isAddBook = 2;
            BookDao.insertOrUpdateBook(AppContextHolder.getContext(), info.book);
        }
    }
}
