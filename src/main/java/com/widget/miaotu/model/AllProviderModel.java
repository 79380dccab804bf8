/*
 * Holds one supply listing as a plain bean with no behaviour beyond getters, setters and toString.
 * The listing carries a count, a price kept as text, float size values (some in _s/_e pairs),
 * variety and selling-point text, an upload time and a urls string. It also holds the poster as a
 * User and two lists of nested beans, for comments and for users who clicked. Every field starts
 * at the Java default (0, 0.0f or null) until a setter runs. No method checks or links one field
 * to another.
 */
package com.widget.miaotu.model;

import java.util.List;

public class AllProviderModel extends BaseModel{
    private int news_id;
    private int number;
    /**
     * The price is a String while number is an int, so any arithmetic on price needs the caller to
     * parse this text first.
     */
    private String unit_price;
    private float branch_point;
    private float rod_diameter;
    /**
     * crown_width_s and crown_width_e are stored separately and nothing here keeps one below the
     * other, so a caller building a range must order them itself.
     */
    private float crown_width_s;
    private float crown_width_e;
    /**
     * height_s and height_e follow the same pattern as the crown width pair: two independent
     * floats with no ordering check.
     */
    private float height_s;
    private float height_e;
    private String varieties;
    private String selling_point;
    /**
     * The upload time is kept as raw text; no parsing or time-zone handling happens in this class.
     */
    private String uploadtime;
    private int type;
    private int urgency_level_id;
    /**
     * All links share one String field rather than a list, so any splitting into separate
     * addresses is left to the caller.
     */
    private String urls;
    private int clickStatus;
    private int current_uid;
    /**
     * 勾地区域
     */
    private String mining_area;

    /**
     * 使用勾地区域
     */
    private String use_mining_area;
    /**
     * These totals are stored counts, not derived from the sizes of commentInfos or
     * clickUserInfos, so the two can disagree if only one is set.
     */
    private int clickLikeTotal;
    private int commentTotal;

    /**
     * Kept as an int, not a boolean, so any value other than the ones the caller sets is passed
     * through unchanged.
     */
    private int hasCollection;
    /**
     * The poster is held as a User instance, not as the nested UserInfoBean declared below.
     */
    private User userInfo;
    /**
     * Both lists stay null until their setters run, so callers must check for null before
     * iterating.
     */
    private List<CommentInfosBean> commentInfos;
    private List<ClickUserInfosBean> clickUserInfos;



    public int getClickLikeTotal() {
        return clickLikeTotal;
    }

    public void setClickLikeTotal(int clickLikeTotal) {
        this.clickLikeTotal = clickLikeTotal;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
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



    public int getNews_id() {
        return news_id;
    }

    public void setNews_id(int news_id) {
        this.news_id = news_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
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

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUrgency_level_id() {
        return urgency_level_id;
    }

    public void setUrgency_level_id(int urgency_level_id) {
        this.urgency_level_id = urgency_level_id;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(int clickStatus) {
        this.clickStatus = clickStatus;
    }

    public int getCurrent_uid() {
        return current_uid;
    }

    public void setCurrent_uid(int current_uid) {
        this.current_uid = current_uid;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this model's
     * contents.
     */
    public List<CommentInfosBean> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfosBean> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public List<ClickUserInfosBean> getClickUserInfos() {
        return clickUserInfos;
    }

    public void setClickUserInfos(List<ClickUserInfosBean> clickUserInfos) {
        this.clickUserInfos = clickUserInfos;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and a null field prints as the text null: with
        // unit_price null the output holds unit_price='null'. The user and the two lists print
        // through their own toString.
        return "AllProviderModel{" +
                "news_id=" + news_id +
                ", number=" + number +
                ", unit_price='" + unit_price + '\'' +
                ", branch_point=" + branch_point +
                ", rod_diameter=" + rod_diameter +
                ", crown_width_s=" + crown_width_s +
                ", crown_width_e=" + crown_width_e +
                ", height_s=" + height_s +
                ", height_e=" + height_e +
                ", varieties='" + varieties + '\'' +
                ", selling_point='" + selling_point + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", type=" + type +
                ", urgency_level_id=" + urgency_level_id +
                ", urls='" + urls + '\'' +
                ", clickStatus=" + clickStatus +
                ", current_uid=" + current_uid +
                ", mining_area='" + mining_area + '\'' +
                ", use_mining_area='" + use_mining_area + '\'' +
                ", clickLikeTotal=" + clickLikeTotal +
                ", commentTotal=" + commentTotal +
                ", hasCollection=" + hasCollection +
                ", userInfo=" + userInfo +
                ", commentInfos=" + commentInfos +
                ", clickUserInfos=" + clickUserInfos +
                '}';
    }

    /**
     * A flat bean with seven user-profile fields, each read and written only through its getter
     * and setter, with no toString of its own.
     */
    public static class UserInfoBean {

        /**
         * user_id : 10011
         * nickname : 名字的名字
         * heed_image_url : user/one.png
         * position : 经理
         * title : 采购
         * company_name : 公司
         * company_province : 北京
         */

        private int user_id;
        private String nickname;
        private String heed_image_url;
        private String position;
        private String title;
        private String company_name;
        private String company_province;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeed_image_url() {
            return heed_image_url;
        }

        public void setHeed_image_url(String heed_image_url) {
            this.heed_image_url = heed_image_url;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_province() {
            return company_province;
        }

        public void setCompany_province(String company_province) {
            this.company_province = company_province;
        }
    }

    /**
     * Describes one comment, with the author's id and nickname plus a second id and nickname pair
     * for the reply target. Unlike ClickUserInfosBean it declares no toString here, so printing it
     * inside the outer toString uses whatever BaseModel or Object provides.
     */
    public static  class CommentInfosBean extends BaseModel {

        private int comment_id;
        private int user_id;
        private String nickname;
        private int reply_user_id;
        private String reply_nickname;
        private int comment_type;
        private String comment_cotent;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getReply_user_id() {
            return reply_user_id;
        }

        public void setReply_user_id(int reply_user_id) {
            this.reply_user_id = reply_user_id;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public int getComment_type() {
            return comment_type;
        }

        public void setComment_type(int comment_type) {
            this.comment_type = comment_type;
        }

        public String getComment_cotent() {
            return comment_cotent;
        }

        public void setComment_cotent(String comment_cotent) {
            this.comment_cotent = comment_cotent;
        }
    }

    /**
     * The smallest nested bean: one id and one nickname for a user listed in clickUserInfos.
     */
    public static class ClickUserInfosBean extends BaseModel{
        /**
         * user_id : 10011
         * nickname : 名字的名字
         */

        private int user_id;
        private String nickname;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        @Override
        public String toString() {
            // With user_id 10011 and nickname a, this yields ClickUserInfosBean{user_id=10011,
            // nickname='a'}, which is the form each element takes when the outer toString prints
            // clickUserInfos.
            return "ClickUserInfosBean{" +
                    "user_id=" + user_id +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }
    }

}
