/*
 * Groups the parts of one response behind plain getters and setters: an ActivityModel under
 * orderInfo, a list of CrowdListModel entries, a single CrowdInfo and an int diffDay. Its toString
 * delegates to each part's own toString.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class CrowdOrderModel extends BaseModel {

    private ActivityModel orderInfo;
    private ArrayList<CrowdListModel> crowdList;
    private CrowdInfo crowdInfo;

    /**
     * diffDay is 0 until set; nothing here derives it from crowdInfo's activities_expiretime or
     * any other field.
     */
    private int diffDay;

    public int getDiffDay() {
        return diffDay;
    }

    public void setDiffDay(int diffDay) {
        this.diffDay = diffDay;
    }

    public ActivityModel getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ActivityModel orderInfo) {
        this.orderInfo = orderInfo;
    }

    public ArrayList<CrowdListModel> getCrowdList() {
        return crowdList;
    }

    public void setCrowdList(ArrayList<CrowdListModel> crowdList) {
        this.crowdList = crowdList;
    }

    public CrowdInfo getCrowdInfo() {
        return crowdInfo;
    }

    public void setCrowdInfo(CrowdInfo crowdInfo) {
        this.crowdInfo = crowdInfo;
    }

    @Override
    public String toString() {
        return "CrowdOrderModel{" +
                "orderInfo=" + orderInfo +
                ", crowdList=" + crowdList +
                ", crowdInfo=" + crowdInfo +
                ", diffDay=" + diffDay +
                '}';
    }
}
