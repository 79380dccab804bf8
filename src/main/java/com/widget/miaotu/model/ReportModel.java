/*
 * Carries who reports, which item, what kind of report and the written reason as plain fields with
 * no checks.
 */
package com.widget.miaotu.model;

/**
 * Request body of a report.
 */
public class ReportModel extends BaseModel {
    private int user_id;
    private int business_id;
    /**
     * report_type is a bare int with no allowed values defined here, and business_id is only a
     * number. When unset, both read 0 and report_content reads null.
     */
    private int report_type;
    private String report_content;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public int getReport_type() {
        return report_type;
    }

    public void setReport_type(int report_type) {
        this.report_type = report_type;
    }

    public String getReport_content() {
        return report_content;
    }

    public void setReport_content(String report_content) {
        this.report_content = report_content;
    }
}
