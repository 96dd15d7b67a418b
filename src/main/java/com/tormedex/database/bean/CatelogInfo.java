/*
 * A chapter of a book's catalogue (a row of the catalog_info table) as the reader opens it: where
 * it was opened from and the position to start at.
 */
package com.tormedex.database.bean;

import java.io.Serializable;

public class CatelogInfo implements Serializable {

    public String bookid;
    public String catelogid;
    public String catelogname;
    public String openFrom;
    public long currentPos;
}
