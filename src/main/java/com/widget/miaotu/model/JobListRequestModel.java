/*
 * Gathers the job list filters and the paging pair as plain fields. Each setter stores its value
 * as given and each getter returns it, with no checks and no defaults beyond Java's own.
 */
package com.widget.miaotu.model;

/**
 * Request body of the job list: filters and paging.
 */
public class JobListRequestModel extends BaseModel {
    private int user_id;
    /**
     * The place, name, salary, experience and staff filters are all Strings that stay null until
     * set, so a caller can leave any of them out.
     */
    private String province_id;
    private String city_id;
    private String job_name;
    private String salary;
    private String year_of_work;
    private String staff;
    /**
     * page and num are ints, so an unset one reads as 0 rather than null, and the receiver cannot
     * tell that apart from an explicit 0.
     */
    private int page;
    private int num;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getYear_of_work() {
        return year_of_work;
    }

    public void setYear_of_work(String year_of_work) {
        this.year_of_work = year_of_work;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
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
}
