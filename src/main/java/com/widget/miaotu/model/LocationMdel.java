/*
 * Collects a search request: the caller's position as two doubles, text filters for people and
 * companies, a type list, ordering and paging. Every member is a plain field with a getter and a
 * setter, and no method links one field to another. Unset numbers read as 0, while unset strings
 * and the list read as null.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * Request body of the user and company searches: position, filters and paging.
 */
public class LocationMdel extends BaseModel {
    private int user_id;
    /**
     * latitude and longitude are doubles, so an unset position reads as 0.0, 0.0, which cannot be
     * told apart from a real point at those coordinates.
     */
    private double latitude;
    private double longitude;
    private int page;
    private int num;
    /**
     * order, page and num are ints read back exactly as stored; nothing checks their range, so
     * negative values pass through.
     */
    private int order;
    private String version;
    private String nickname;
    private String province;
    private String city;
    /**
     * company_province, company_city and company_name are kept apart from province and city, so
     * the two pairs can carry different values in one request.
     */
    private String company_province;
    private String company_city;
    private String company_name;
    /**
     * The getter returns this same ArrayList, not a copy, so adding to it after setItype_List
     * changes the request.
     */
    private ArrayList<Integer> itype_List;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompany_province() {
        return company_province;
    }

    public void setCompany_province(String company_province) {
        this.company_province = company_province;
    }

    public String getCompany_city() {
        return company_city;
    }

    public void setCompany_city(String company_city) {
        this.company_city = company_city;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public ArrayList<Integer> getItype_List() {
        return itype_List;
    }

    public void setItype_List(ArrayList<Integer> itype_List) {
        this.itype_List = itype_List;
    }
}
