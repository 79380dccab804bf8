/*
 * Holds one supply listing for its detail view. It carries the supply and owner ids, quantity and
 * price, size measurements stored as start and end pairs, text and image fields, engagement totals
 * with two flags for the current user, the posting User, and lists of comments and likers. Every
 * field is private and reached only through a plain getter and setter pair with no checks, so any
 * value, including negatives or null, is stored exactly as given. toString joins every field into
 * one line, quotes the string fields, and calls toString on the nested User and both lists.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Description：供货详情实体类
 */
public class SupplyModel  extends BaseModel{
    private int supply_id;   // 供货主键ID
    private int user_id; // 供货所属用户ID
    private int number; // 数量
    /**
     * unit_price is a float, so it keeps only about seven significant digits and stores a value
     * such as 0.1 as the nearest binary float, which can print with extra digits.
     */
    private float unit_price; // 单价（元）
    private float branch_point; // 分枝点（cm
    private float rod_diameter; // 杆径
    /**
     * crown_width_s holds the start of the crown width range and crown_width_e holds the end. The
     * two are set separately, and no code here ties them together or orders them.
     */
    private float crown_width_s;    // 冠幅范围数据（m）
    private float crown_width_e;
    /**
     * height_s and height_e form the same kind of start and end pair for height. They are likewise
     * set independently.
     */
    private float height_s; // 高度范围数据（m
    private float height_e;
    private String varieties; // 品种（如：八棱海棠）
    private String selling_point; // 卖点（给的优惠信息等）
    private String seedling_source_address;  // 苗源地址
    /**
     * supply_url and uploadtime are plain strings. No code here parses, splits or formats them.
     */
    private String supply_url;    // 供货图片地址
    private String uploadtime;//发布时间
    private String address;//添加供货的地址（用户填写）

    // 点赞，收藏，评论，分享，信息提供者
    private int  clickLikeTotal;   // 点赞总数
    private int  collectionTotal; // 收藏总数
    private int  commentTotal ; // 评论总数
    private int  shareTotal ;   // 分享总数
    /**
     * hasClickLike and hasCollection are int flags, not booleans. The shown code gives no meaning
     * to particular values.
     */
    private int hasClickLike;//当前登录用户是否已经点赞
    private int hasCollection;//当前用户是否已经收藏

    /**
     * userChildrenInfo holds a whole User object rather than an id. It stays null until set.
     */
    private User userChildrenInfo;//信息发布用户

    /**
     * commentInfos and clickUserInfos reuse the nested bean types from AllProviderModel, so a
     * change to those beans changes what this class holds. Both lists stay null until set.
     */
    private ArrayList<AllProviderModel.CommentInfosBean> commentInfos;//评论内容
    private ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfos;//点赞人员

    /**
     * Returns the stored list reference itself, so adding to or removing from the returned list
     * changes this model's contents.
     */
    public ArrayList<AllProviderModel.CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here.
     */
    public void setCommentInfos(ArrayList<AllProviderModel.CommentInfosBean> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public ArrayList<AllProviderModel.ClickUserInfosBean> getClickUserInfos() {
        return clickUserInfos;
    }

    public void setClickUserInfos(ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfos) {
        this.clickUserInfos = clickUserInfos;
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

    public int getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(int supply_id) {
        this.supply_id = supply_id;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public float getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(float branch_point) {
        this.branch_point = branch_point;
    }

    public float getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(float rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public float getCrown_width_s() {
        return crown_width_s;
    }

    public void setCrown_width_s(float crown_width_s) {
        this.crown_width_s = crown_width_s;
    }

    public float getCrown_width_e() {
        return crown_width_e;
    }

    public void setCrown_width_e(float crown_width_e) {
        this.crown_width_e = crown_width_e;
    }

    public float getHeight_s() {
        return height_s;
    }

    public void setHeight_s(float height_s) {
        this.height_s = height_s;
    }

    public float getHeight_e() {
        return height_e;
    }

    public void setHeight_e(float height_e) {
        this.height_e = height_e;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getSeedling_source_address() {
        return seedling_source_address;
    }

    public void setSeedling_source_address(String seedling_source_address) {
        this.seedling_source_address = seedling_source_address;
    }

    public String getSupply_url() {
        return supply_url;
    }

    public void setSupply_url(String supply_url) {
        this.supply_url = supply_url;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    /**
     * Prints every field in declaration order. A null string field prints as 'null' inside quotes,
     * and the User and the lists print through their own toString.
     */
    @Override
    public String toString() {
        return "SupplyModel{" +
                "supply_id=" + supply_id +
                ", user_id=" + user_id +
                ", number=" + number +
                ", unit_price=" + unit_price +
                ", branch_point=" + branch_point +
                ", rod_diameter=" + rod_diameter +
                ", crown_width_s=" + crown_width_s +
                ", crown_width_e=" + crown_width_e +
                ", height_s=" + height_s +
                ", height_e=" + height_e +
                ", varieties='" + varieties + '\'' +
                ", selling_point='" + selling_point + '\'' +
                ", seedling_source_address='" + seedling_source_address + '\'' +
                ", supply_url='" + supply_url + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", address='" + address + '\'' +
                ", clickLikeTotal=" + clickLikeTotal +
                ", collectionTotal=" + collectionTotal +
                ", commentTotal=" + commentTotal +
                ", shareTotal=" + shareTotal +
                ", hasClickLike=" + hasClickLike +
                ", hasCollection=" + hasCollection +
                ", userChildrenInfo=" + userChildrenInfo +
                ", commentInfos=" + commentInfos +
                ", clickUserInfos=" + clickUserInfos +
                '}';
    }
}
