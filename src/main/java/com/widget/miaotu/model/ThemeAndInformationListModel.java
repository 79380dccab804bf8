/*
 * Groups two lists in one object: industry information items and recommended topic entries. Each
 * is an ArrayList with a plain getter and setter, and no toString is defined here.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class ThemeAndInformationListModel extends BaseModel {
    /**
     * Both lists stay null until set, and the getters return the stored list itself, not a copy.
     */
    private ArrayList<InformationModel> informationList;//行业资讯
    private ArrayList<TopicRecommendListModel> selectTopicRecommendListInfo;//专题推荐

    public ArrayList<InformationModel> getInformationList() {
        return informationList;
    }

    public void setInformationList(ArrayList<InformationModel> informationList) {
        this.informationList = informationList;
    }

    public ArrayList<TopicRecommendListModel> getSelectTopicRecommendListInfo() {
        return selectTopicRecommendListInfo;
    }

    public void setSelectTopicRecommendListInfo(ArrayList<TopicRecommendListModel> selectTopicRecommendListInfo) {
        this.selectTopicRecommendListInfo = selectTopicRecommendListInfo;
    }
}
