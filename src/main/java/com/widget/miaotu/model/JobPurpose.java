/*
 * Records a job wish as ids stored next to display names for the province, city and position. Each
 * id and its name are separate fields, so setting one does not update the other.
 */
package com.widget.miaotu.model;

/**
 * The job seeker's wish: place and position.
 */
public class JobPurpose extends BaseModel {
    private int provinceId;
    private String provinceName;
    /**
     * city_id is an int while work_city holds the name; keeping the two in step is the caller's
     * job.
     */
    private int city_id;
    private String work_city;
    private String job_name;
    /**
     * expect_job_name is an int, whereas job_name is a String; when unset it reads as 0.
     */
    private int expect_job_name;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getExpect_job_name() {
        return expect_job_name;
    }

    public void setExpect_job_name(int expect_job_name) {
        this.expect_job_name = expect_job_name;
    }
}
