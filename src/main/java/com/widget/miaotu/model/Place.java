/*
 * Stores region, province and city as three independent Strings. None is derived from another, and
 * an unset field is null rather than empty.
 */
package com.widget.miaotu.model;

/**
 * A chosen place: region, province and city; an empty one means everywhere.
 */
public class Place extends BaseModel {
    /**
     * The setters accept null and empty text alike, and nothing here tells the two apart.
     */
    private String regional;
    private String province;
    private String city;

    public String getRegional() {
        return regional;
    }

    public void setRegional(String regional) {
        this.regional = regional;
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
}
