/*
 * Pairs a collection time string with three optional item slots: supply, want-buy and topic, each
 * typed to its own model class. The code does not force exactly one slot to be filled; any of them
 * may be null.
 */
package com.widget.miaotu.model;

public class CollectListModel extends BaseModel {

    /**
     * 供应信息
     */
    private SupplyModel selectSupplyInfo;
    /**
     * 求购信息
     */
    private WantBuyModel selectWantBuyInfo;
    /**
     * 资讯
     */
    private TopicModel selectTopicInfo;
    /**
     * The time is stored as raw text with no parsing.
     */
    private String collectionTime;

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public SupplyModel getSelectSupplyInfo() {
        return selectSupplyInfo;
    }

    public void setSelectSupplyInfo(SupplyModel selectSupplyInfo) {
        this.selectSupplyInfo = selectSupplyInfo;
    }

    public WantBuyModel getSelectWantBuyInfo() {
        return selectWantBuyInfo;
    }

    public void setSelectWantBuyInfo(WantBuyModel selectWantBuyInfo) {
        this.selectWantBuyInfo = selectWantBuyInfo;
    }

    public TopicModel getSelectTopicInfo() {
        return selectTopicInfo;
    }

    public void setSelectTopicInfo(TopicModel selectTopicInfo) {
        this.selectTopicInfo = selectTopicInfo;
    }

    @Override
    public String toString() {
        // collectionTime comes first, in single quotes. Each item model prints through its own
        // toString, and unfilled slots print as null.
        return "CollectListModel{" +
                "collectionTime='" + collectionTime + '\'' +
                ", selectSupplyInfo=" + selectSupplyInfo +
                ", selectWantBuyInfo=" + selectWantBuyInfo +
                ", selectTopicInfo=" + selectTopicInfo +
                '}';
    }
}
