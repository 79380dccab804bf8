/*
 * Pairs a job id and name with a boolean that starts false and changes only through setCheck.
 */
package com.widget.miaotu.model;

/**
 * One job type of the dictionary; isCheck marks the chosen one.
 */
public class PositionTag extends BaseModel {
    private int job_id;
    private String job_name;
    private boolean isCheck;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The boolean accessors follow the isX/setX pattern, so the field isCheck is read by isCheck()
     * and written by setCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
