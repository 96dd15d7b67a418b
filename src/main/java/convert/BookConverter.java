/*
 * Turns a server's book and chapters into the rows the device keeps (book_info, catalog_info).
 */
package convert;

import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.List;

public class BookConverter {

    /**
     * addShelf puts the book on the shelf; readed keeps the chapter the reader was at, else the
     * book opens at the first of the chapters.
     */
    public static BookInfo toBookInfo(List<BookInfoResBeanInfo.ChapterInfo> chapters, BookDetailInfoResBean detail,
                                      boolean addShelf, boolean readed) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = detail.bookId;
        bookInfo.bookname = detail.bookName;
        bookInfo.author = detail.author;
        bookInfo.coverurl = detail.coverWap;
        bookInfo.introduction = detail.introduction;
        bookInfo.marketingType = detail.marketingType;
        bookInfo.expId = detail.sensorInfoBean == null ? null : detail.sensorInfoBean.expId;
        bookInfo.isAddBook = addShelf ? 2 : 1;
        if (!readed && chapters != null && !chapters.isEmpty()) {
            bookInfo.currentCatelogId = chapters.get(0).chapterId;
        }
        return bookInfo;
    }

    public static CatelogInfo toCatalogInfo(BookInfoResBeanInfo.ChapterInfo chapter, String bookId) {
        CatelogInfo catalogInfo = new CatelogInfo();
        catalogInfo.bookid = bookId;
        catalogInfo.catelogid = chapter.chapterId;
        catalogInfo.catelogname = chapter.chapterName;
        return catalogInfo;
    }
}
