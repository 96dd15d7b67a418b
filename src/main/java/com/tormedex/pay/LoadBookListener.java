/*
 * Hears how taking a book onto the shelf went: the book pack taken, or the server's message.
 */
package com.tormedex.pay;

import com.tormedex.bean.PackBook;

public interface LoadBookListener {

    void success(String typeStr, String idStr, PackBook packBook);

    void fail(String typeStr, String message);
}
