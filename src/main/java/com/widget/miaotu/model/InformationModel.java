/*
 * Holds one information item as private fields with plain accessors and a toString. The fields
 * cover id, title, content, source, view count, upload time, URLs, label text and colours,
 * counters for likes, collections and comments, and the like and collection flags. No setter
 * checks or derives anything, so counters and flags can disagree, e.g. hasClickLike of 1 alongside
 * clickLikeTotal of 0.
 */
package com.widget.miaotu.model;

public class InformationModel extends BaseModel {

    private int info_id;
    private String info_title;
    private String info_content;
    private String info_from;
    private int view_Total;
    /**
     * uploadtime is a String, so no date parsing or ordering by time happens here.
     */
    private String uploadtime;
    private String info_url;

    /**
     * 0	infomation_url，infomation_desc的字段均空值，即不显示右图及多图
     * 1	infomation_url有值，infomation_desc字段均空值，即显示右图
     * 2	infomation_url，infomation_desc的字段均有值，即显示多图
     */
    private int img_type;
    /**
     * The img_type values above describe which of infomation_url and infomation_desc are filled.
     * The setters do not enforce that pairing: img_type and the two strings are set independently.
     */
    private String infomation_url;
    private String label_name;
    private String infomation_desc;
    /**
     * label_bg_color and label_color are plain Strings; no colour format is checked or parsed
     * here.
     */
    private String label_bg_color;
    private String label_color;
    private int clickLikeTotal;        //点赞数
    private int collectionTotal;    // 收藏数
    private int commentTotal;        //评论数

    /**
     * An unset model holds 0 in hasClickLike and hasCollection, which is neither of the two listed
     * values, so a test for -1 will not treat a fresh object as not liked or not collected.
     */
    private int hasClickLike;        //  1已赞，-1未赞
    private int hasCollection;       //  1已收藏，-1未收藏

    /**
     * user_id and Js_info_url are the two fields toString leaves out.
     */
    private int user_id;

    private String Js_info_url;

    public String getLabel_bg_color() {
        return label_bg_color;
    }

    public void setLabel_bg_color(String label_bg_color) {
        this.label_bg_color = label_bg_color;
    }

    public String getLabel_color() {
        return label_color;
    }

    public void setLabel_color(String label_color) {
        this.label_color = label_color;
    }

    public String getInfomation_desc() {
        return infomation_desc;
    }

    public void setInfomation_desc(String infomation_desc) {
        this.infomation_desc = infomation_desc;
    }

    /**
     * The counters change only through their setters. After a like, collection or comment, the
     * caller must write the new total, e.g. setClickLikeTotal(getClickLikeTotal() + 1).
     */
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

    public String getLabel_name() {
        return label_name;
    }

    public void setLabel_name(String label_name) {
        this.label_name = label_name;
    }
    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getInfomation_url() {
        return infomation_url;
    }

    public void setInfomation_url(String infomation_url) {
        this.infomation_url = infomation_url;
    }

    public String getInfo_title() {
        return info_title;
    }

    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }

    public String getInfo_content() {
        return info_content;
    }

    public void setInfo_content(String info_content) {
        this.info_content = info_content;
    }

    public String getInfo_from() {
        return info_from;
    }

    public void setInfo_from(String info_from) {
        this.info_from = info_from;
    }

    public int getView_Total() {
        return view_Total;
    }

    public void setView_Total(int view_Total) {
        this.view_Total = view_Total;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    /**
     * Returned as stored; values outside 0 to 2 are not rejected.
     */
    public int getImg_type() {
        return img_type;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getJs_info_url() {
        return Js_info_url;
    }

    /**
     * The parameter js_info_url differs in case from the field Js_info_url and does not shadow it,
     * so the assignment needs no this.
     */
    public void setJs_info_url(String js_info_url) {
        Js_info_url = js_info_url;
    }


    /**
     * Concatenates eighteen fields in a fixed order. String values appear in single quotes, so an
     * unset title prints as info_title='null'.
     */
    @Override
    public String toString() {
        return "InformationModel{" +
                "info_id=" + info_id +
                ", info_title='" + info_title + '\'' +
                ", info_content='" + info_content + '\'' +
                ", info_from='" + info_from + '\'' +
                ", view_Total=" + view_Total +
                ", uploadtime='" + uploadtime + '\'' +
                ", info_url='" + info_url + '\'' +
                ", img_type=" + img_type +
                ", infomation_url='" + infomation_url + '\'' +
                ", label_name='" + label_name + '\'' +
                ", infomation_desc='" + infomation_desc + '\'' +
                ", label_bg_color='" + label_bg_color + '\'' +
                ", label_color='" + label_color + '\'' +
                ", clickLikeTotal=" + clickLikeTotal +
                ", collectionTotal=" + collectionTotal +
                ", commentTotal=" + commentTotal +
                ", hasClickLike=" + hasClickLike +
                ", hasCollection=" + hasCollection +
                '}';
    }
}
