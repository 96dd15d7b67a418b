/*
 * A chapter of a book's catalogue as the reader opens it: where it was opened from and the
 * position to start at.
 */
package com.tormedex.database.bean;

import java.io.Serializable;

public class CatelogInfo implements Serializable {

    public String bookid;
    public String catelogid;
    public String openFrom;
    public long currentPos;
}
