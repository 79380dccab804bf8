/*
 * Carries one activity sign-up as a plain bean: the activity and user ids, an order count, and the
 * contact, company, job and email details from the form. No setter checks its input.
 */
package com.widget.miaotu.model;

/**
 * Request body of an activity sign-up.
 */
public class AddActivity extends BaseModel {
    /**
     * These ids are ints, so an unset id reads 0 rather than null.
     */
    private int activities_id;
    private int user_id;
    private int order_num;
    /**
     * The text fields stay null until set, unlike the int fields, which default to 0. Because the
     * names are snake_case, a serialiser that maps by field name would send them as written, so
     * renaming a field changes its key.
     */
    private String contacts_people;
    private String contacts_phone;
    private String company_name;
    private String job;
    private String email;

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getContacts_people() {
        return contacts_people;
    }

    public void setContacts_people(String contacts_people) {
        this.contacts_people = contacts_people;
    }

    public String getContacts_phone() {
        return contacts_phone;
    }

    public void setContacts_phone(String contacts_phone) {
        this.contacts_phone = contacts_phone;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
