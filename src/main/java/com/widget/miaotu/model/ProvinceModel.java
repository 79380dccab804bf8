package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A province of regional.xml: its id (text), name and cities. Not a BaseModel: the id here is
 * the region code as text.
 */
public class ProvinceModel implements Serializable {
    private String id;
    private String name;
    private List<CityModel> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
