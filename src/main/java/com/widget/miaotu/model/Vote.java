/*
 * Describes one entry in a vote project: its ids and project code, the candidate's name, head
 * image, city, company and texts, the current vote count and a limit. All members are plain fields
 * with getters and setters. Nothing here compares vote_num with limitNum or stops either from
 * changing.
 */
package com.widget.miaotu.model;

/**
 * One voting entry of a vote project.
 */
public class Vote extends BaseModel {
    private int vote_id;
    /**
     * project_id and project_code are separate fields, so a number and a code for the same project
     * are both kept and are not checked against each other.
     */
    private int project_id;
    private String project_code;
    private String name;
    private String head_image;
    private String city;
    private String company_info;
    private String introduct;
    private String talk;
    /**
     * vote_num and limitNum are ints with no range checks; setVote_num stores any value, including
     * one above limitNum or below 0.
     */
    private int vote_num;
    private int limitNum;

    public int getVote_id() {
        return vote_id;
    }

    public void setVote_id(int vote_id) {
        this.vote_id = vote_id;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany_info() {
        return company_info;
    }

    public void setCompany_info(String company_info) {
        this.company_info = company_info;
    }

    public String getIntroduct() {
        return introduct;
    }

    public void setIntroduct(String introduct) {
        this.introduct = introduct;
    }

    public String getTalk() {
        return talk;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public int getVote_num() {
        return vote_num;
    }

    public void setVote_num(int vote_num) {
        this.vote_num = vote_num;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }
}
