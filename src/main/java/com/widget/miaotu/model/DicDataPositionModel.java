/*
 * Groups job types under one heading: title names the group, and data holds its PositionTag items
 * in list order.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * One group of job types.
 */
public class DicDataPositionModel extends BaseModel {
    private String title;
    /**
     * data is null until set, not an empty list, so iterating it needs a null check.
     */
    private ArrayList<PositionTag> data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PositionTag> getData() {
        return data;
    }

    public void setData(ArrayList<PositionTag> data) {
        this.data = data;
    }
}
