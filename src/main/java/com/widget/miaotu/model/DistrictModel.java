/*
 * Holds one district's zone id, name and zip code, all as text. It can be built empty or with all
 * three at once.
 */
package com.widget.miaotu.model;

/**
 * A district of regional.xml: its zone id, name and zip code.
 */
public class DistrictModel extends BaseModel {
    /**
     * zoneId is a String kept apart from BaseModel's int id; neither constructor sets that id, so
     * it stays 0.
     */
    private String zoneId;
    private String name;
    private String zipcode;

    /**
     * The empty constructor leaves every field null, so setters can fill it one field at a time.
     */
    public DistrictModel() {
    }

    public DistrictModel(String zoneId, String name, String zipcode) {
        this.zoneId = zoneId;
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
