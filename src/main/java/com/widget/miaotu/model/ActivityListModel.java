/*
 * Holds one activity-list entry: picture, description, module and business ID. Each field is read
 * and written directly through its get/set pair, and toString prints all four fields.
 */
package com.widget.miaotu.model;

/**
 * 活动列表数据模型
 */
public class ActivityListModel extends BaseModel {

    private String activities_pic;      // 活动图片
    private String activities_content;  // 活动描述
    /**
     * Both ints default to 0 until set, so an entry whose businessid was never filled reads as 0.
     */
    private int model;                  // 模块
    private int businessid;             // 活动ID

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getBusinessid() {
        return businessid;
    }

    public void setBusinessid(int businessid) {
        this.businessid = businessid;
    }

    /**
     * Null strings print as 'null' inside the single quotes.
     */
    @Override
    public String toString() {
        return "ActivityListModel{" +
                "activities_pic='" + activities_pic + '\'' +
                ", activities_content='" + activities_content + '\'' +
                ", model=" + model +
                ", businessid=" + businessid +
                '}';
    }
}
