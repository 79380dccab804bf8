/*
 * Pairs an int count with a list of User objects; count is stored on its own and is never compared
 * with or derived from the list size.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class CompanyListMdel extends BaseModel {
    private int count;
    private ArrayList<User> nearCompanyList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this model.
     */
    public ArrayList<User> getNearCompanyList() {
        return nearCompanyList;
    }

    public void setNearCompanyList(ArrayList<User> nearCompanyList) {
        this.nearCompanyList = nearCompanyList;
    }

    @Override
    public String toString() {
        return "CompanyListMdel{" +
                "count=" + count +
                ", nearCompanyList=" + nearCompanyList +
                '}';
    }
}
