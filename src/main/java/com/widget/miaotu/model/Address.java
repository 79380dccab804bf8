/*
 * Holds one location record with two sets of place fields, the user's and the company_ ones, plus
 * a distance. Every member is a private field with a plain getter and setter, so the object checks
 * nothing, and any field may be null or 0 when it is unset.
 */
package com.widget.miaotu.model;

/**
 * A place: the user's own location fields and the company's separate ones. cityId and provinceId are
 * the region ids kept as text.
 */
public class Address extends BaseModel {
    /**
     * As an int, user_id reads 0 when unset.
     */
    private int user_id;
    private String province;
    private String city;
    private String area;
    private String street;
    /**
     * An unset pair reads 0.0, 0.0, which is a real point, so these fields alone cannot tell "no
     * fix" from a fix at zero.
     */
    private double latitude;
    private double longitude;
    /**
     * These ids are Strings, unlike user_id, so compare them with equals and as text, not as
     * numbers.
     */
    private String cityId;
    private String provinceId;
    /**
     * The company_ fields mirror the user's place fields but are set apart from them; setting one
     * set never changes the other.
     */
    private String company_province;
    private String company_city;
    private String company_area;
    private String company_street;
    /**
     * The company coordinates are named differently from latitude and longitude, so code that
     * copies between the two sets must map each name by hand.
     */
    private double company_lat;
    private double company_lon;
    /**
     * distance is a float, not a double like the coordinates; nothing in this class computes it,
     * so it holds only what the setter stored.
     */
    private float distance;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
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

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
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

    public String getCompany_area() {
        return company_area;
    }

    public void setCompany_area(String company_area) {
        this.company_area = company_area;
    }

    public String getCompany_street() {
        return company_street;
    }

    public void setCompany_street(String company_street) {
        this.company_street = company_street;
    }

    public double getCompany_lat() {
        return company_lat;
    }

    public void setCompany_lat(double company_lat) {
        this.company_lat = company_lat;
    }

    public double getCompany_lon() {
        return company_lon;
    }

    public void setCompany_lon(double company_lon) {
        this.company_lon = company_lon;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
