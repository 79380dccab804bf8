/*
 * Collects the filter and paging values for one company list request as a mutable bean: location
 * text, type, level, staff size, name, design and project levels, a label id, page and num. Each
 * getter and setter only returns or overwrites its field, with no validation. Unset Strings stay
 * null and unset ints stay 0, and toString prints every field with the Strings in single quotes.
 */
package com.widget.miaotu.model;

public class CompanyListRequestMode extends BaseModel {
    private String provice;//省
    private String city;//市
    /**
     * area follows provice and city as a third free-text location value; none of the three is
     * checked against the others.
     */
    private String area;
    private int i_type_id;
    private int level;
    private String staff_size;
    private String company_name;
    private String design_lv;//设计级别
    private String project_lv;
    /**
     * page and num are stored as given, with no bound; a fresh request has page=0 and num=0 until
     * both are set.
     */
    private int page;
    private int num;
    private int company_label_id;

    public int getCompany_label_id() {
        return company_label_id;
    }

    public void setCompany_label_id(int company_label_id) {
        this.company_label_id = company_label_id;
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

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // An unset request prints as CompanyListRequestMode{provice='null', city='null', ...
        // page=0, num=0, company_label_id=0}, since null Strings are concatenated as the text
        // null.
        return "CompanyListRequestMode{" +
                "provice='" + provice + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", i_type_id=" + i_type_id +
                ", level=" + level +
                ", staff_size='" + staff_size + '\'' +
                ", company_name='" + company_name + '\'' +
                ", design_lv='" + design_lv + '\'' +
                ", project_lv='" + project_lv + '\'' +
                ", page=" + page +
                ", num=" + num +
                ", company_label_id=" + company_label_id +
                '}';
    }
}
