/*
 * Holds one company's profile as a flat set of private fields: names, contact details, location,
 * images, qualification entries, ids and status values. Each field has a getter and setter, and a
 * toString prints nearly all of them. Setters store the given value or reference directly and
 * getters hand it back unchanged, so the picture and qualification lists are shared with whoever
 * set or read them. Nothing is validated or derived: int fields read 0, doubles 0.0, the boolean
 * false, and every String or list null until a setter is called.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseModel. Accessor names follow the underscored field names exactly, e.g. getI_type_id
 * and setI_type_id for i_type_id, and provice keeps getProvice, so renaming a field means renaming
 * its pair of accessors with it.
 */
public class CompanyModel extends BaseModel{
	//公司id
    private int company_id;
	//logo
    private String logo;
    //banner图
    private String company_image;
    //公司简称
    private String short_name;
	//	公司全称
    private String company_name;
	//    公司等级
    private int level;
	//   	行业类型
    private String i_name;
	//	公司性质
    private String nature_name;
	//规模
    private String staff_size;
    //企业简述
    private String company_desc;
	//企业标签
    private String company_label;
	//点评条数
    private int comment_num;
    //地址
    private String address;
    //电话
    private String mobile;
    //电子邮箱
    private String email;
    //主页
    private String website;
    //主营业务
    private String main_business;
    //传真
    private String fax;
    //qq
    private String company_qq;
    //微信号
    private String wechat_num;
    //座机
    private String landline;
    //执业资质
    private List<QualifyModel> qualify_list;
    //公司logo图片集合
    private ArrayList<Picture> imageLogo;
    //公司秀图片集合
    private ArrayList<Picture> imageList;
    /**
     * isCheck has no access modifier, so other classes in com.widget.miaotu.model can read or
     * write it directly without going through isCheck() and setCheck(). It starts false and is the
     * first value toString prints.
     */
    boolean isCheck;
    //公司用户id
    private int user_id;
    //公司行业id
    private int i_type_id;
    //公司性质id
    private int nature_id;
    //省
    private String provice;
    //市
    private String city;
    //区
    private String area;
    //经度
    private double company_lon;
    //纬度
    private double company_lat;
    //营业执照url
    private String company_license_url;
    /**
     * company_name_html is kept apart from company_name and is the one field toString leaves out.
     * It is reached only through getCompany_name_html and setCompany_name_html at the end of the
     * class.
     */
    private String company_name_html;

    /**
     * design_lv and project_lv are Strings, unlike the int level field, so any comparison of them
     * is textual unless the caller parses them first.
     */
    private String design_lv;
    private String project_lv;
    /**
     * status is a plain int with no named constants here; an unset model reports 0.
     */
    private int status;
    /**
     * imageLicense is a third picture list beside imageLogo and imageList. Like them it is null
     * until its setter is called, so iterating the getter's result needs a null check.
     */
    private ArrayList<Picture> imageLicense;
    /**
     * errorparam is printed last by toString; this class touches it only through its own getter
     * and setter.
     */
    private String errorparam;

    /**
     * Returns the stored list itself, so adding or removing pictures through it changes this
     * model's contents.
     */
    public ArrayList<Picture> getImageLicense() {
        return imageLicense;
    }

    public String getErrorparam() {
        return errorparam;
    }

    public void setErrorparam(String errorparam) {
        this.errorparam = errorparam;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this model and in toString.
     */
    public void setImageLicense(ArrayList<Picture> imageLicense) {
        this.imageLicense = imageLicense;
    }



    public int getUser_id() {
        return user_id;
    }

    /**
     * Builds the text by concatenation in a fixed order starting with isCheck. Lists print through
     * their elements' own toString. String fields are wrapped in single quotes, so a null logo
     * prints as logo='null'. Numbers print bare, e.g. level 3 gives ", level=3".
     */
    @Override
    public String toString() {
        return "CompanyModel{" +
                "isCheck=" + isCheck +
                ", company_id=" + company_id +
                ", logo='" + logo + '\'' +
                ", company_image='" + company_image + '\'' +
                ", short_name='" + short_name + '\'' +
                ", company_name='" + company_name + '\'' +
                ", level=" + level +
                ", i_name='" + i_name + '\'' +
                ", nature_name='" + nature_name + '\'' +
                ", staff_size='" + staff_size + '\'' +
                ", company_desc='" + company_desc + '\'' +
                ", company_label='" + company_label + '\'' +
                ", comment_num=" + comment_num +
                ", address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", website='" + website + '\'' +
                ", main_business='" + main_business + '\'' +
                ", fax='" + fax + '\'' +
                ", company_qq='" + company_qq + '\'' +
                ", wechat_num='" + wechat_num + '\'' +
                ", landline='" + landline + '\'' +
                ", qualify_list=" + qualify_list +
                ", imageLogo=" + imageLogo +
                ", imageList=" + imageList +
                ", imageLicense=" + imageLicense +
                ", user_id=" + user_id +
                ", i_type_id=" + i_type_id +
                ", nature_id=" + nature_id +
                ", provice='" + provice + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", company_lon=" + company_lon +
                ", company_lat=" + company_lat +
                ", company_license_url='" + company_license_url + '\'' +
                ", design_lv='" + design_lv + '\'' +
                ", project_lv='" + project_lv + '\'' +
                ", status=" + status +
                ", errorparam='" + errorparam + '\'' +
                '}';
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
    }

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * company_lon and company_lat have no range check, and a model that never received coordinates
     * reports 0.0 for both, which looks the same as a stored 0.0.
     */
    public double getCompany_lon() {
        return company_lon;
    }

    public void setCompany_lon(double company_lon) {
        this.company_lon = company_lon;
    }

    public double getCompany_lat() {
        return company_lat;
    }

    public void setCompany_lat(double company_lat) {
        this.company_lat = company_lat;
    }

    public String getCompany_license_url() {
        return company_license_url;
    }

    public void setCompany_license_url(String company_license_url) {
        this.company_license_url = company_license_url;
    }

    public String getDesign_lv() {
        return design_lv;
    }

    public void setDesign_lv(String design_lv) {
        this.design_lv = design_lv;
    }

    public String getProject_lv() {
        return project_lv;
    }

    public void setProject_lv(String project_lv) {
        this.project_lv = project_lv;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList<Picture> getImageLogo() {
        return imageLogo;
    }

    public void setImageLogo(ArrayList<Picture> imageLogo) {
        this.imageLogo = imageLogo;
    }

    public ArrayList<Picture> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<Picture> imageList) {
        this.imageList = imageList;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Writes the isCheck field; this accessor pair follows the boolean pattern isCheck()/setCheck
     * rather than getIsCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompany_image() {
        return company_image;
    }

    public void setCompany_image(String company_image) {
        this.company_image = company_image;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }

    public String getNature_name() {
        return nature_name;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(String company_desc) {
        this.company_desc = company_desc;
    }

    public String getCompany_label() {
        return company_label;
    }

    public void setCompany_label(String company_label) {
        this.company_label = company_label;
    }

    /**
     * comment_num is stored as given; nothing here keeps it in step with any actual set of
     * comments.
     */
    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getMain_business() {
        return main_business;
    }

    public void setMain_business(String main_business) {
        this.main_business = main_business;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getCompany_qq() {
        return company_qq;
    }

    public void setCompany_qq(String company_qq) {
        this.company_qq = company_qq;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getWechat_num() {
        return wechat_num;
    }

    public void setWechat_num(String wechat_num) {
        this.wechat_num = wechat_num;
    }

    /**
     * Returns the stored qualification list, which may be null. The field is declared as List
     * while the picture fields are ArrayList, so setQualify_list accepts any List implementation.
     */
    public List<QualifyModel> getQualify_list() {
        return qualify_list;
    }

    public void setQualify_list(List<QualifyModel> qualify_list) {
        this.qualify_list = qualify_list;
    }

    public String getCompany_name_html() {
        return company_name_html;
    }

    public void setCompany_name_html(String company_name_html) {
        this.company_name_html = company_name_html;
    }
}
