/*
 * Holds the sign-in screen data: a detail notice object and the number of days already signed.
 * Each has a getter and setter, and toString prints both.
 */
package com.widget.miaotu.model;

/**
 * Description：签到界面实体类
 */
public class SignModel extends BaseModel {
    //详情介绍
    private ExperienceNoticeInfoBean experienceNoticeInfo;
    /**
     * The field keeps the spelling sing_day, so its accessors are getSing_day and setSing_day and
     * must be called by those names.
     */
    private int sing_day;//已经签到的天数

    public ExperienceNoticeInfoBean getExperienceNoticeInfo() {
        return experienceNoticeInfo;
    }

    public void setExperienceNoticeInfo(ExperienceNoticeInfoBean experienceNoticeInfo) {
        this.experienceNoticeInfo = experienceNoticeInfo;
    }

    public int getSing_day() {
        return sing_day;
    }

    public void setSing_day(int sing_day) {
        this.sing_day = sing_day;
    }

    @Override
    public String toString() {
        return "SignModel{" +
                "experienceNoticeInfo=" + experienceNoticeInfo +
                ", sing_day=" + sing_day +
                '}';
    }
}
