/*
 * Carries the job id, the reporting user's id and the report text as plain fields. Nothing trims
 * or checks the content, and unset ints read 0 while content reads null.
 */
package com.widget.miaotu.model;

/**
 * Request body of a job report.
 */
public class SendJobReportRequest extends BaseModel {
    private int job_id;
    private int user_id;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
