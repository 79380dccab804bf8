/*
 * Carries the fields sent when changing a user's job intention: the user id, the province and city
 * each as an id plus a name, and a job id plus name. Unlike the other model classes it does not
 * extend BaseModel and defines no toString, so printing it gives Object's default class name and
 * hash text.
 */
package com.widget.miaotu.model;

/**
 * Description：更改求职意向 提交内容格式
 */
public class UpdateJobIntensionQequest {
    private int user_id;    // 用户主键ID
    /**
     * Each place is stored as an id and a name pair that are set separately. Nothing here checks
     * that an id matches its name.
     */
    private int province_id;    // 省地址ID
    private String work_province;  // 省地址
    private int city_id;    // 市地址ID
    private String work_city;   // 市地址（例如，湖北，孝感）
    private int job_name_id;    // 职位信息ID
    /**
     * job_name pairs with job_name_id the same way the place names pair with their ids.
     */
    private String job_name;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public int getJob_name_id() {
        return job_name_id;
    }

    public void setJob_name_id(int job_name_id) {
        this.job_name_id = job_name_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }
}
