/*
 * Carries two ids for a job detail request; both are plain ints that read as 0 until set, and
 * nothing checks them.
 */
package com.widget.miaotu.model;

/**
 * Request body of a job detail.
 */
public class JobDetailRequestModel extends BaseModel {
    private int job_id;
    private int user_id;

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
}
