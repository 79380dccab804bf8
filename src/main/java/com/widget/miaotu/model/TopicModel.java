/*
 * Holds one topic post. It carries three ids (topic, posting user and theme), an image address,
 * the text, the posting time and a user-entered address, plus like, collection, comment and share
 * totals, two int flags for the current user, and the posting User. All fields are private and
 * reached through plain getter and setter pairs that store values as given, with no checks.
 * toString prints every field on one line, quotes the string fields and calls the nested User's
 * toString.
 */
package com.widget.miaotu.model;

/**
 * Description：话题实体类
 */
public class TopicModel extends BaseModel {
    private int topic_id;//主键
    private int user_id;//用户id
    /**
     * theme_id has the same name and int type as the theme_id field in TopicThemeMdel.
     */
    private int theme_id;//主题ID
    /**
     * topic_url, topic_content, uploadtime and address are plain strings. No code here parses or
     * validates them, and each stays null until set.
     */
    private String topic_url;//图片地址
    private String topic_content;//话题内容
    private String uploadtime;//发布时间
    private String address;//用户填写的地址

    // 点赞，收藏，评论，分享，信息提供者
    private int  clickLikeTotal;   // 点赞总数
    private int  collectionTotal; // 收藏总数
    private int  commentTotal ; // 评论总数
    private int  shareTotal ;   // 分享总数
    /**
     * hasClickLike and hasCollection are int flags rather than booleans. The shown code assigns no
     * meaning to particular values.
     */
    private int hasClickLike;//当前登录用户是否已经点赞
    private int hasCollection;//当前用户是否已经收藏

    /**
     * userChildrenInfo holds a full User object, not an id. It is separate from the user_id field,
     * and nothing here keeps the two in step.
     */
    private User userChildrenInfo;//信息发布用户

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

    public User getUserChildrenInfo() {
        return userChildrenInfo;
    }

    public void setUserChildrenInfo(User userChildrenInfo) {
        this.userChildrenInfo = userChildrenInfo;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_url() {
        return topic_url;
    }

    public void setTopic_url(String topic_url) {
        this.topic_url = topic_url;
    }

    public String getTopic_content() {
        return topic_content;
    }

    public void setTopic_content(String topic_content) {
        this.topic_content = topic_content;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    /**
     * Prints fields in declaration order. A null string prints as 'null' inside quotes, and a null
     * User prints as null.
     */
    @Override
    public String toString() {
        return "TopicModel{" +
                "topic_id=" + topic_id +
                ", user_id=" + user_id +
                ", theme_id=" + theme_id +
                ", topic_url='" + topic_url + '\'' +
                ", topic_content='" + topic_content + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", address='" + address + '\'' +
                ", clickLikeTotal=" + clickLikeTotal +
                ", collectionTotal=" + collectionTotal +
                ", commentTotal=" + commentTotal +
                ", shareTotal=" + shareTotal +
                ", hasClickLike=" + hasClickLike +
                ", hasCollection=" + hasCollection +
                ", userChildrenInfo=" + userChildrenInfo +
                '}';
    }
}
