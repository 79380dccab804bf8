package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city of regional.xml: its id (text), name and districts. Not a BaseModel: the id here is
 * the region code as text.
 */
public class CityModel implements Serializable {
    private String id;
    private String name;
    private List<DistrictModel> districtList;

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

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
