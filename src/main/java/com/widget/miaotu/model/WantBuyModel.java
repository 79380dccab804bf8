/*
 * Describes one purchase request: who posted it, the wanted item's price, quantity and size
 * ranges, where it comes from and will be used, how urgent it is, and its like, collect, comment
 * and share counts. The poster and the comment and like lists are attached as nested objects.
 * Every field has a plain getter and setter that store and return values as given, with no
 * validation and no derived value. toString prints all of them, the nested User through its own
 * toString, which masks that user's password-like fields.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class WantBuyModel extends BaseModel{
    private int want_buy_id;//求购编号
    /**
     * Plain int that is never compared with userChildrenInfo's own user_id, so the two can differ.
     */
    private int user_id;
    /**
     * Reads 0 until set; 0 is just the int default, since nothing here checks it against the
     * dictionary.
     */
    private int payment_methods_dictionary_id;//付款方式 字典表 ID 绿化字典表 （付款方式DIC）
    private String varieties;//品类 NULL: 不填
    /**
     * Binary float, so a price such as 0.1 is held only approximately, and toString prints the
     * float form, for example 12.5 or 3.0.
     */
    private float unit_price;//单价
    /**
     * Reads 0 until set; nothing here stops zero or negative quantities.
     */
    private int number;//数量
    private float rod_diameter;//杆径
    private float branch_point;//分枝点
    /**
     * The setters store each end of this range as given, so the start may exceed the end; both
     * ends read 0.0 until set.
     */
    private float crown_width_s;//冠径 规格起始
    private float crown_width_e;//冠径 规格结束
    /**
     * Same rule as the crown width pair: each end is stored independently and starts at 0.0.
     */
    private float height_s;//高度 规格-起始
    private float height_e;//高度 规格-结束
    private String mining_area;//苗圃地 供应来源
    private String use_mining_area;//苗圃地 使用场景
    /**
     * An int starts at 0, which is none of the listed levels 3, 2 or 1, so a request whose urgency
     * was never set matches no level.
     */
    private int urgency_level_id;//紧急程度ID 绿化字典表 3普通,2紧急,1很紧急DIC
    private String selling_point;//卖点 NULL: 不填
    private String want_buy_url;//缩略图 NULL: 不填
    /**
     * Kept as text; nothing here parses or orders it.
     */
    private String uploadtime;//上传时间 NULL: 不填
    private String address;//采购地址
    /**
     * These four totals are stored as received and never derived from the attached lists, so
     * commentTotal need not equal commentInfos.size(), nor clickLikeTotal equal
     * clickUserInfos.size().
     */
    private int clickLikeTotal;//点赞数量
    private int collectionTotal;//收藏数量
    private int commentTotal;//评论数量
    private int shareTotal;//转发数量
    /**
     * The embedded poster record; toString prints it through User.toString, so its password-like
     * fields come out masked there too.
     */
    private User userChildrenInfo;//用户对象
    /**
     * Item types come from AllProviderModel; this list and clickUserInfos are returned by
     * reference and are null until set.
     */
    private ArrayList<AllProviderModel.CommentInfosBean> commentInfos;//评论列表
    private ArrayList<AllProviderModel.ClickUserInfosBean> clickUserInfos;//点赞列表
    /**
     * Because an int starts at 0, an object whose flags were never set reads as not liked and, for
     * hasCollection, not collected.
     */
    private int hasClickLike;//是否已点赞 0 否 1 是
    private int hasCollection;//是否已收藏 0 否 1 是

    /**
     * Returns the stored list itself, so callers that add entries change this model; it does not
     * update commentTotal.
     */
    public ArrayList<AllProviderModel.CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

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

    public int getWant_buy_id() {
        return want_buy_id;
    }

    public void setWant_buy_id(int want_buy_id) {
        this.want_buy_id = want_buy_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPayment_methods_dictionary_id() {
        return payment_methods_dictionary_id;
    }

    public void setPayment_methods_dictionary_id(int payment_methods_dictionary_id) {
        this.payment_methods_dictionary_id = payment_methods_dictionary_id;
    }

    public String getVarieties() {
        return varieties;
    }

    public void setVarieties(String varieties) {
        this.varieties = varieties;
    }

    public float getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(float unit_price) {
        this.unit_price = unit_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public float getRod_diameter() {
        return rod_diameter;
    }

    public void setRod_diameter(float rod_diameter) {
        this.rod_diameter = rod_diameter;
    }

    public float getBranch_point() {
        return branch_point;
    }

    public void setBranch_point(float branch_point) {
        this.branch_point = branch_point;
    }

    /**
     * Returns the start of the crown width range exactly as stored, with no ordering against
     * getCrown_width_e.
     */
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

    public String getMining_area() {
        return mining_area;
    }

    public void setMining_area(String mining_area) {
        this.mining_area = mining_area;
    }

    public String getUse_mining_area() {
        return use_mining_area;
    }

    public void setUse_mining_area(String use_mining_area) {
        this.use_mining_area = use_mining_area;
    }

    public int getUrgency_level_id() {
        return urgency_level_id;
    }

    public void setUrgency_level_id(int urgency_level_id) {
        this.urgency_level_id = urgency_level_id;
    }

    public String getSelling_point() {
        return selling_point;
    }

    public void setSelling_point(String selling_point) {
        this.selling_point = selling_point;
    }

    public String getWant_buy_url() {
        return want_buy_url;
    }

    public void setWant_buy_url(String want_buy_url) {
        this.want_buy_url = want_buy_url;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    /**
     * Prints every field in one line, with strings in single quotes, so an unset varieties shows
     * as 'null'. Floats use Java's float text, so a unit_price of 3 prints as 3.0. Nested lists
     * and the embedded User print through their own toString.
     */
    @Override
    public String toString() {
        return "WantBuyModel{" +
                "want_buy_id=" + want_buy_id +
                ", user_id=" + user_id +
                ", payment_methods_dictionary_id=" + payment_methods_dictionary_id +
                ", varieties='" + varieties + '\'' +
                ", unit_price=" + unit_price +
                ", number=" + number +
                ", rod_diameter=" + rod_diameter +
                ", branch_point=" + branch_point +
                ", crown_width_s=" + crown_width_s +
                ", crown_width_e=" + crown_width_e +
                ", height_s=" + height_s +
                ", height_e=" + height_e +
                ", mining_area='" + mining_area + '\'' +
                ", use_mining_area='" + use_mining_area + '\'' +
                ", urgency_level_id=" + urgency_level_id +
                ", selling_point='" + selling_point + '\'' +
                ", want_buy_url='" + want_buy_url + '\'' +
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
