/*
 * Plain data holder for one activity: schedule, place, contacts, rich and plain text, social
 * counters, like and collection flags, and registration, submission and crowdfunding order details
 * all share one object. Every field is private and reached only through a same-named get/set pair
 * that reads or writes it directly, with no checks, parsing or derived values. Numbers start at 0
 * and strings at null until set, and toString prints all forty-five fields in declaration order.
 */
package com.widget.miaotu.model;

/**
 * 活动
 */
public class ActivityModel extends BaseModel {

    /**
     * An int defaults to 0, so an object whose ID was never set reads as ID 0.
     */
    private int activities_id;                  // 活动ID
    private String activities_titile;          // 活动标题
    /**
     * Start, end, expire and upload times are kept as raw strings; nothing in this class parses,
     * validates or compares them, so their format is whatever the setter received.
     */
    private String activities_starttime;       // 活动开始时间
    private String activities_endtime;         // 活动结束时间
    private String activities_content;         // 活动描述
    private String activities_pic;             // 活动图片地址
    private String activities_expiretime;
    private String uploadtime;                 // 活动发布时间
    private String activities_contacts;        // 联系人名称
    private String activities_contact_phone;   // 联系人手机号
    /**
     * Kept as a string, so the amount is never summed or rounded here; any arithmetic needs the
     * caller to parse it first.
     */
    private String payment_amount;             // 预估人均费用
    /**
     * Latitude and longitude each default to 0.0, which is a real point on the map, so by value
     * alone an unset location cannot be told apart from one at zero degrees.
     */
    private double activities_address_lat;     // 活动地点纬度
    private double activities_address_lon;     // 活动地点经度
    private String activities_address;         // 活动地址
    /**
     * Nothing here keeps registration_user at or below user_upper_limit_num; the two are set
     * independently.
     */
    private int user_upper_limit_num;          // 人数限制
    /**
     * registration_user and sign_up_num are separate fields, and updating one leaves the other
     * unchanged.
     */
    private int registration_user;             // 报名人数
    /**
     * Held next to activities_content with no link between them; setting one does not refresh the
     * other.
     */
    private String activities_content_text;    // 纯活动描述
    /**
     * Stored exactly as given; the class does not escape or trim the markup.
     */
    private String html_content;               // 网页
    /**
     * contact_phone, activities_contact_phone and contacts_phone are three independent fields, and
     * writing one leaves the others as they were.
     */
    private String contact_phone;              // 联系人手机号码

    /**
     * 分享总数、点赞总数、评论总数、报名人数、查看总数
     * 是否点赞、是否收藏
     */
    private int shareTotal;         // 分享总数
    /**
     * The counters are plain ints that the class never increments itself, so a caller adding a
     * like must call setClickLikeTotal with the new total, for example 5 becomes 6.
     */
    private int clickLikeTotal;     // 点赞总数
    private int commentTotal;       // 评论总数
    private int sign_up_num;        // 报名人数
    /**
     * Stored as an int, not a boolean, so values other than 0 are kept as given.
     */
    private int hasClickLike;       // 是否点赞 0没有点赞
    private int model;              // 模块
    private int onlookers_user;     // 查看总数
    /**
     * hasCollection and collectionTotal are not tied together: setting the flag to 1 does not
     * change the total.
     */
    private int hasCollection;      // 收藏数字 0没有收藏 1 收藏
    private int collectionTotal;    // 收藏总数

    /**
     * Like the other times, a raw string filled from outside; it is not read from the device clock
     * here.
     */
    private String curtime; // 当前时间

    /**
     * 来自征稿的字段
     */
    private String require_field;   // 征稿要求
    /**
     * 报名列表需要传的参数
     */
    private int a_order_id;
    private int user_id;
    /**
     * Any int is kept; the class defines no status values.
     */
    private int order_status;       // 报名 状态
    /**
     * order_num is an int while unit_price is a string, and no total is computed from them here.
     */
    private int order_num;          // 报名 费用
    private String unit_price;      // 报名单价
    private String contacts_people; // 报名 联系人
    private String contacts_phone;  // 报名 联系电话
    private String email;           // 报名 email
    private String order_no;        // 报名 定单号
    /**
     * Submission fields sit on the same object as registration and crowdfunding fields, and each
     * stays null until its own setter is called.
     */
    private String job;             // 征稿 职位
    private String company_name;    // 征稿 公司名
    private int crowd_id;           // 众筹活动ID
    private int crowd_status;       // 众筹活动状态
    /**
     * As floats these amounts keep about seven significant digits: 16777217 stored here reads back
     * as 16777216, and 0.1 is held only approximately.
     */
    private float total_money;      // 众筹活动融资金额
    private float obtain_money;     // 已筹到金额

    /**
     * Returns the stored float unchanged; no rounding to cents is applied.
     */
    public float getTotal_money() {
        return total_money;
    }

    /**
     * Writes the value as given; a negative amount, or one larger than obtain_money or any other
     * figure, is not rejected.
     */
    public void setTotal_money(float total_money) {
        this.total_money = total_money;
    }

    public float getObtain_money() {
        return obtain_money;
    }

    public void setObtain_money(float obtain_money) {
        this.obtain_money = obtain_money;
    }

    public int getCrowd_id() {
        return crowd_id;
    }

    /**
     * Any int is stored, with no check that crowd_id matches activities_id or any other ID.
     */
    public void setCrowd_id(int crowd_id) {
        this.crowd_id = crowd_id;
    }

    public int getCrowd_status() {
        return crowd_status;
    }

    public void setCrowd_status(int crowd_status) {
        this.crowd_status = crowd_status;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }

    /**
     * Returns the string exactly as last set, or null if it was never set.
     */
    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    public String getRequire_field() {
        return require_field;
    }

    public void setRequire_field(String require_field) {
        this.require_field = require_field;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getOnlookers_user() {
        return onlookers_user;
    }

    public void setOnlookers_user(int onlookers_user) {
        this.onlookers_user = onlookers_user;
    }

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getHasCollection() {
        return hasCollection;
    }

    /**
     * Accepts any int, so a value such as 2 or -1 is stored and printed as is.
     */
    public void setHasCollection(int hasCollection) {
        this.hasCollection = hasCollection;
    }

    public int getA_order_id() {
        return a_order_id;
    }

    /**
     * The parameter is named order_id but writes a_order_id, the field that getA_order_id returns.
     */
    public void setA_order_id(int order_id) {
        this.a_order_id = order_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public int getShareTotal() {
        return shareTotal;
    }

    public void setShareTotal(int shareTotal) {
        this.shareTotal = shareTotal;
    }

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

    public int getSign_up_num() {
        return sign_up_num;
    }

    /**
     * Overwrites the count with no increment helper, so a caller adding one signup reads
     * getSign_up_num, adds 1 and writes the result, for example 3 becomes 4.
     */
    public void setSign_up_num(int sign_up_num) {
        this.sign_up_num = sign_up_num;
    }

    public int getHasClickLike() {
        return hasClickLike;
    }

    public void setHasClickLike(int hasClickLike) {
        this.hasClickLike = hasClickLike;
    }

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public String getActivities_titile() {
        return activities_titile;
    }

    public void setActivities_titile(String activities_titile) {
        this.activities_titile = activities_titile;
    }

    public String getActivities_starttime() {
        return activities_starttime;
    }

    public void setActivities_starttime(String activities_starttime) {
        this.activities_starttime = activities_starttime;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getActivities_endtime() {
        return activities_endtime;
    }

    public void setActivities_endtime(String activities_endtime) {
        this.activities_endtime = activities_endtime;
    }

    public String getActivities_content() {
        return activities_content;
    }

    public void setActivities_content(String activities_content) {
        this.activities_content = activities_content;
    }

    public String getActivities_pic() {
        return activities_pic;
    }

    public void setActivities_pic(String activities_pic) {
        this.activities_pic = activities_pic;
    }

    public String getActivities_expiretime() {
        return activities_expiretime;
    }

    public void setActivities_expiretime(String activities_expiretime) {
        this.activities_expiretime = activities_expiretime;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public String getActivities_contacts() {
        return activities_contacts;
    }

    public void setActivities_contacts(String activities_contacts) {
        this.activities_contacts = activities_contacts;
    }

    public String getActivities_contact_phone() {
        return activities_contact_phone;
    }

    public void setActivities_contact_phone(String activities_contact_phone) {
        this.activities_contact_phone = activities_contact_phone;
    }

    public String getPayment_amount() {
        return payment_amount;
    }

    public void setPayment_amount(String payment_amount) {
        this.payment_amount = payment_amount;
    }

    public double getActivities_address_lat() {
        return activities_address_lat;
    }

    /**
     * No range check: a value outside -90 to 90 is kept.
     */
    public void setActivities_address_lat(double activities_address_lat) {
        this.activities_address_lat = activities_address_lat;
    }

    public double getActivities_address_lon() {
        return activities_address_lon;
    }

    /**
     * No range check: a value outside -180 to 180 is kept.
     */
    public void setActivities_address_lon(double activities_address_lon) {
        this.activities_address_lon = activities_address_lon;
    }

    public String getActivities_address() {
        return activities_address;
    }

    public void setActivities_address(String activities_address) {
        this.activities_address = activities_address;
    }

    public int getUser_upper_limit_num() {
        return user_upper_limit_num;
    }

    /**
     * A limit of 0, the default, is stored like any other number; the class gives it no special
     * meaning.
     */
    public void setUser_upper_limit_num(int user_upper_limit_num) {
        this.user_upper_limit_num = user_upper_limit_num;
    }

    public int getRegistration_user() {
        return registration_user;
    }

    public void setRegistration_user(int registration_user) {
        this.registration_user = registration_user;
    }

    public String getActivities_content_text() {
        return activities_content_text;
    }

    public void setActivities_content_text(String activities_content_text) {
        this.activities_content_text = activities_content_text;
    }

    /**
     * Builds the string by concatenation and never calls super.toString(), so any state declared
     * in BaseModel is left out; strings print in single quotes, and a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ActivityModel{" +
                "activities_id=" + activities_id +
                ", activities_titile='" + activities_titile + '\'' +
                ", activities_starttime='" + activities_starttime + '\'' +
                ", activities_endtime='" + activities_endtime + '\'' +
                ", activities_content='" + activities_content + '\'' +
                ", activities_pic='" + activities_pic + '\'' +
                ", activities_expiretime='" + activities_expiretime + '\'' +
                ", uploadtime='" + uploadtime + '\'' +
                ", activities_contacts='" + activities_contacts + '\'' +
                ", activities_contact_phone='" + activities_contact_phone + '\'' +
                ", payment_amount='" + payment_amount + '\'' +
                ", activities_address_lat=" + activities_address_lat +
                ", activities_address_lon=" + activities_address_lon +
                ", activities_address='" + activities_address + '\'' +
                ", user_upper_limit_num=" + user_upper_limit_num +
                ", registration_user=" + registration_user +
                ", activities_content_text='" + activities_content_text + '\'' +
                ", html_content='" + html_content + '\'' +
                ", contact_phone='" + contact_phone + '\'' +
                ", shareTotal=" + shareTotal +
                ", clickLikeTotal=" + clickLikeTotal +
                ", commentTotal=" + commentTotal +
                ", sign_up_num=" + sign_up_num +
                ", hasClickLike=" + hasClickLike +
                ", model=" + model +
                ", onlookers_user=" + onlookers_user +
                ", hasCollection=" + hasCollection +
                ", collectionTotal=" + collectionTotal +
                ", curtime='" + curtime + '\'' +
                ", require_field='" + require_field + '\'' +
                ", a_order_id=" + a_order_id +
                ", user_id=" + user_id +
                ", order_status=" + order_status +
                ", order_num=" + order_num +
                ", unit_price='" + unit_price + '\'' +
                ", contacts_people='" + contacts_people + '\'' +
                ", contacts_phone='" + contacts_phone + '\'' +
                ", email='" + email + '\'' +
                ", order_no='" + order_no + '\'' +
                ", job='" + job + '\'' +
                ", company_name='" + company_name + '\'' +
                ", crowd_id=" + crowd_id +
                ", crowd_status=" + crowd_status +
                ", total_money=" + total_money +
                ", obtain_money=" + obtain_money +
                '}';
    }
}
