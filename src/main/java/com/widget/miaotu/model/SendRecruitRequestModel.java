/*
 * Bundles the job id and user id with a nickname, a chat name, a company name and a staff size for
 * an application request.
 */
package com.widget.miaotu.model;

/**
 * Request body of a job application.
 */
public class SendRecruitRequestModel extends BaseModel {
    private int job_id;
    private int user_id;
    private String nickname;
    /**
     * hx_user_name, company_name and staff_size are plain Strings set by the caller. This class
     * does not look them up from job_id, so they can disagree with the job.
     */
    private String hx_user_name;
    private String company_name;
    private String staff_size;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHx_user_name() {
        return hx_user_name;
    }

    public void setHx_user_name(String hx_user_name) {
        this.hx_user_name = hx_user_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getStaff_size() {
        return staff_size;
    }

    public void setStaff_size(String staff_size) {
        this.staff_size = staff_size;
    }
}
