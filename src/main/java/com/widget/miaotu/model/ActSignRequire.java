/*
 * Holds which sign-up fields an activity's form shows, as four int flags with plain getters and
 * setters.
 */
package com.widget.miaotu.model;

/**
 * The sign-up fields an activity asks for, one flag each: 0 hidden, 1 required.
 */
public class ActSignRequire extends BaseModel {
    /**
     * Each flag defaults to 0, the hidden value, until it is set.
     */
    private int company;
    private int job;
    private int name;
    private int mobile;

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }

    public int getJob() {
        return job;
    }

    public void setJob(int job) {
        this.job = job;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }
}
