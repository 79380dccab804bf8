/*
 * Carries a job count, a text flag and one RecruitModel through plain accessors; it does not
 * extend BaseModel, and jobNum reads 0 until set.
 */
package com.widget.miaotu.model;

public class JobDetailResponseModel {
    private int jobNum;
    private String sendFlag;
    private RecruitModel detail;

    public int getJobNum() {
        return jobNum;
    }

    public void setJobNum(int jobNum) {
        this.jobNum = jobNum;
    }

    public String getSendFlag() {
        return sendFlag;
    }

    public void setSendFlag(String sendFlag) {
        this.sendFlag = sendFlag;
    }

    public RecruitModel getDetail() {
        return detail;
    }

    public void setDetail(RecruitModel detail) {
        this.detail = detail;
    }
}
