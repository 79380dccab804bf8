/*
 * Describes one job post in a single flat object: the job's terms and status, its work place as
 * ids, names and coordinates, the company's details, and the publisher's profile and chat name.
 * Every member is a plain field with a matching getter and setter, none is computed from another,
 * and no value is checked. The model therefore holds whatever was set or received. Unset ints read
 * as 0 and unset Strings as null.
 */
package com.widget.miaotu.model;

/**
 * One job post with its place, company and publisher.
 */
public class RecruitModel extends BaseModel {
    /**
     * job_id and user_id are ints, so a model that never had them set reads 0 for both, which
     * callers cannot tell apart from a real 0.
     */
    private int job_id;
    private int user_id;
    private String job_name;
    /**
     * job_name_id keeps the position as an int id next to the job_name text; the two are separate
     * fields and nothing here keeps them in step.
     */
    private int job_name_id;
    /**
     * salary, experience and edu_require are Strings, so ranges or labels are kept as text and
     * never parsed into numbers in this class.
     */
    private String salary;
    private String experience;
    private String edu_require;
    private String job_desc;
    /**
     * status is a bare int with no allowed values defined in this class.
     */
    private int status;
    /**
     * deploy_time and apply_time are Strings, stored and returned without any date parsing or
     * formatting.
     */
    private String deploy_time;
    private String apply_time;
    private String position;
    /**
     * province_id and city_id are int ids, while work_province and work_city hold the matching
     * names; setting an id does not change its name.
     */
    private int province_id;
    private int city_id;
    private String work_province;
    private String work_city;
    private String work_area;
    private String work_address;
    /**
     * job_lat and job_lon are Strings rather than doubles, so a caller that needs distances must
     * parse them first and handle null or non-numeric text.
     */
    private String job_lat;
    private String job_lon;
    /**
     * company_id links to the company, and the company fields below are carried with the post;
     * nothing in this class refreshes them from elsewhere.
     */
    private int company_id;
    private String company_name;
    private String short_name;
    private String company_desc;
    private String staff_size;
    private String i_name;
    /**
     * nickname, heed_image_url and hx_user_name describe the publisher; they are plain Strings
     * returned exactly as set.
     */
    private String nickname;
    private String heed_image_url;
    private String hx_user_name;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getJob_name_id() {
        return job_name_id;
    }

    public void setJob_name_id(int job_name_id) {
        this.job_name_id = job_name_id;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getEdu_require() {
        return edu_require;
    }

    public void setEdu_require(String edu_require) {
        this.edu_require = edu_require;
    }

    public String getJob_desc() {
        return job_desc;
    }

    public void setJob_desc(String job_desc) {
        this.job_desc = job_desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDeploy_time() {
        return deploy_time;
    }

    public void setDeploy_time(String deploy_time) {
        this.deploy_time = deploy_time;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public String getWork_area() {
        return work_area;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public String getWork_address() {
        return work_address;
    }

    public void setWork_address(String work_address) {
        this.work_address = work_address;
    }

    public String getJob_lat() {
        return job_lat;
    }

    public void setJob_lat(String job_lat) {
        this.job_lat = job_lat;
    }

    public String getJob_lon() {
        return job_lon;
    }

    public void setJob_lon(String job_lon) {
        this.job_lon = job_lon;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public void setCompany_desc(String company_desc) {
        this.company_desc = company_desc;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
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

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }
}
