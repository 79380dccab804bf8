/*
 * Holds one education entry of a resume as five Strings with plain getters and setters: the
 * school, the major, an experience value and the two dates.
 */
package com.widget.miaotu.model;

/**
 * One education entry of a resume.
 */
public class AddEducationModel extends BaseModel {
    private String school_name;
    private String major;
    /**
     * experience is free text like the other fields; nothing here limits it to a fixed set of
     * values.
     */
    private String experience;
    /**
     * start_date and end_date are unchecked text, and nothing enforces the start coming before the
     * end.
     */
    private String start_date;
    private String end_date;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
