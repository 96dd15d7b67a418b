/*
 * One spend record of the book tab of the consumption records: the book, what was spent on it
 * (amount and unit, the chapters bought) and when.
 */
package com.tormedex.bean;

import org.json.JSONObject;

public class ConsumeBookSumBean {

    public String bookId;
    public String bookName;
    public String amount;
    public String unit;
    public String chapters;
    public String time;

    public ConsumeBookSumBean parseJSON(JSONObject json) {
        bookId = json.optString("bookId");
        bookName = json.optString("bookName");
        amount = json.optString("amount");
        unit = json.optString("unit");
        chapters = json.optString("chapters");
        time = json.optString("time");
        return this;
    }
}
