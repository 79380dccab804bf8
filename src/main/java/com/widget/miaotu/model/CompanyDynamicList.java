/*
 * Pairs one page of a company's posts with totalCount, so a list can compare the items loaded so
 * far with the total to know whether more pages remain.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * One page of a company's posts with the total count.
 */
public class CompanyDynamicList extends BaseModel {
    private ArrayList<CompanyDynamicModel> companyNews;
    /**
     * totalCount counts all the posts, not this page: 25 posts at 10 a page give three pages, the
     * last holding 5.
     */
    private int totalCount;

    public ArrayList<CompanyDynamicModel> getCompanyNews() {
        return companyNews;
    }

    public void setCompanyNews(ArrayList<CompanyDynamicModel> companyNews) {
        this.companyNews = companyNews;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
