/*
 * Remembers, while an order screen is open, the order that a retention offer may still keep the
 * user on; release forgets it when the screen closes.
 */
package com.tormedex.service;

public class OrderRetainManager {

    private static final OrderRetainManager INSTANCE = new OrderRetainManager();

    public String bookId;
    public String chapterId;

    public static OrderRetainManager getInstance() {
        return INSTANCE;
    }

    public void hold(String bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    public void release() {
        bookId = null;
        chapterId = null;
    }
}
