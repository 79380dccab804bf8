/*
 * Groups identity tags under one heading: title names the group, and data holds its IdentityTag
 * items in list order.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * One group of identity titles.
 */
public class DicDataIdentitiyModel extends BaseModel {
    private String title;
    /**
     * data is null until set, not an empty list, so code that iterates it must check for null
     * first.
     */
    private ArrayList<IdentityTag> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<IdentityTag> getData() {
        return data;
    }

    public void setData(ArrayList<IdentityTag> data) {
        this.data = data;
    }
}
