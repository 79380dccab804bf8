/*
 * Holds 27 int values, one for each company field name, such as name, contact numbers, location,
 * logo and description. Each has a getter, a setter and a slot in toString. Even fields whose
 * names suggest text, such as email, website or address, are held as int, so this class stores one
 * number per field rather than the field contents. No method reads one field to compute another,
 * and none validates a value.
 */
package com.widget.miaotu.model;

public class CloudCompanyErrorparam extends BaseModel {
    /**
     * All fields are primitive int with no initializer, so any field never set reads back as 0. A
     * stored 0 therefore cannot be told apart from a field that was never filled.
     */
    private int company_label;
    private int staff_size;
    private int company_license_url;
    private int company_image;
    private int provice;
    private int city;
    private int area;
    /**
     * company_lon and company_lat are ints like the rest, so their setters accept only whole
     * numbers.
     */
    private int company_lon;
    private int company_lat;
    private int logo;
    private int nature_id;
    private int company_qq;
    private int fax;
    private int email;
    private int design_lv;
    private int i_type_id;
    private int website;
    private int address;
    private int project_lv;
    private int level;
    private int company_desc;
    private int mobile;
    private int company_name;
    private int wechat_num;
    private int main_business;
    private int short_name;
    private int landline;

    /**
     * Each getter returns its field as stored, and each setter overwrites it with no range or
     * consistency check. Setting company_label to -5 stores -5.
     */
    public int getCompany_label() {
        return company_label;
    }

    public void setCompany_label(int company_label) {
        this.company_label = company_label;
    }

    public int getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(int staff_size) {
        this.staff_size = staff_size;
    }

    public int getCompany_license_url() {
        return company_license_url;
    }

    public void setCompany_license_url(int company_license_url) {
        this.company_license_url = company_license_url;
    }

    public int getCompany_image() {
        return company_image;
    }

    public void setCompany_image(int company_image) {
        this.company_image = company_image;
    }

    public int getProvice() {
        return provice;
    }

    public void setProvice(int provice) {
        this.provice = provice;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getCompany_lon() {
        return company_lon;
    }

    public void setCompany_lon(int company_lon) {
        this.company_lon = company_lon;
    }

    public int getCompany_lat() {
        return company_lat;
    }

    public void setCompany_lat(int company_lat) {
        this.company_lat = company_lat;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
    }

    public int getCompany_qq() {
        return company_qq;
    }

    public void setCompany_qq(int company_qq) {
        this.company_qq = company_qq;
    }

    public int getFax() {
        return fax;
    }

    public void setFax(int fax) {
        this.fax = fax;
    }

    public int getEmail() {
        return email;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public int getDesign_lv() {
        return design_lv;
    }

    public void setDesign_lv(int design_lv) {
        this.design_lv = design_lv;
    }

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getWebsite() {
        return website;
    }

    public void setWebsite(int website) {
        this.website = website;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getProject_lv() {
        return project_lv;
    }

    public void setProject_lv(int project_lv) {
        this.project_lv = project_lv;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(int company_desc) {
        this.company_desc = company_desc;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public int getCompany_name() {
        return company_name;
    }

    public void setCompany_name(int company_name) {
        this.company_name = company_name;
    }

    public int getWechat_num() {
        return wechat_num;
    }

    public void setWechat_num(int wechat_num) {
        this.wechat_num = wechat_num;
    }

    public int getMain_business() {
        return main_business;
    }

    public void setMain_business(int main_business) {
        this.main_business = main_business;
    }

    public int getShort_name() {
        return short_name;
    }

    public void setShort_name(int short_name) {
        this.short_name = short_name;
    }

    public int getLandline() {
        return landline;
    }

    public void setLandline(int landline) {
        this.landline = landline;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order as bare numbers with no quotes, since none are
        // Strings. An instance with only city set to 3 prints city=3 and 0 for all the others.
        return "CloudCompanyErrorparam{" +
                "company_label=" + company_label +
                ", staff_size=" + staff_size +
                ", company_license_url=" + company_license_url +
                ", company_image=" + company_image +
                ", provice=" + provice +
                ", city=" + city +
                ", area=" + area +
                ", company_lon=" + company_lon +
                ", company_lat=" + company_lat +
                ", logo=" + logo +
                ", nature_id=" + nature_id +
                ", company_qq=" + company_qq +
                ", fax=" + fax +
                ", email=" + email +
                ", design_lv=" + design_lv +
                ", i_type_id=" + i_type_id +
                ", website=" + website +
                ", address=" + address +
                ", project_lv=" + project_lv +
                ", level=" + level +
                ", company_desc=" + company_desc +
                ", mobile=" + mobile +
                ", company_name=" + company_name +
                ", wechat_num=" + wechat_num +
                ", main_business=" + main_business +
                ", short_name=" + short_name +
                ", landline=" + landline +
                '}';
    }
}
