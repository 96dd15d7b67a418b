/*
 * The classify page as the server's "classify/index" answers it: the top-level categories, the
 * book statuses every channel filters by, the first channel's first page of books and an optional
 * bottom cell.
 */
package com.tormedex.bean.classify;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Each list starts empty and is filled from its own "pri" array, so a missing array leaves only
 * that list empty.
 */
public class ClassifyBean extends PublicBean<ClassifyBean> {

    public ArrayList<ClassifyLevelOne> category_list = new ArrayList<>();
    public ArrayList<ClassifyStatus> status_mark = new ArrayList<>();
    public ArrayList<ClassifyBook> book_list = new ArrayList<>();
    public CellRechargeBean bottomCellRechargeBean;

    public ArrayList<ClassifyLevelOne> getCategory_list() {
        return category_list;
    }

    public ArrayList<ClassifyStatus> getStatus_mark() {
        return status_mark;
    }

    public ArrayList<ClassifyBook> getBook_list() {
        return book_list;
    }

    public CellRechargeBean getBottomCellRechargeBean() {
        return bottomCellRechargeBean;
    }

    @Override
    public ClassifyBean parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // jsonObject must not be null here, even though PublicBean.parseJSON accepts null.
        JSONObject pri = jsonObject.optJSONObject("pri");
        // Without "pri", all three lists stay empty and bottomCellRechargeBean stays null, so
        // getBottomCellRechargeBean then returns null.
        if (pri == null) {
            return this;
        }
        JSONArray categories = pri.optJSONArray("category_list");
        // An entry that is not a JSON object reaches ClassifyLevelOne.parseJSON as null; the same
        // holds for the status and book loops below.
        for (int i = 0; categories != null && i < categories.length(); i++) {
            category_list.add(new ClassifyLevelOne().parseJSON(categories.optJSONObject(i)));
        }
        JSONArray statuses = pri.optJSONArray("status_mark");
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            status_mark.add(new ClassifyStatus().parseJSON(statuses.optJSONObject(i)));
        }
        JSONArray books = pri.optJSONArray("book_list");
        for (int i = 0; books != null && i < books.length(); i++) {
            book_list.add(new ClassifyBook().parseJSON(books.optJSONObject(i)));
        }
        // The field takes whatever CellRechargeBean.parse returns, and it is called even when
        // "bottom_cell" is missing or not an object, in which case its argument is null.
        bottomCellRechargeBean = new CellRechargeBean().parse(pri.optJSONObject("bottom_cell"));
        return this;
    }
}
