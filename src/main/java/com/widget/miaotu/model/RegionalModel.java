/*
 * Holds one region name and its province list, the top of a region, province and city hierarchy.
 * Unlike ProvinceModel it extends BaseModel, and its list is null until set.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * A region of regional.xml with its provinces.
 */
public class RegionalModel extends BaseModel {
    private String name;
    private List<ProvinceModel> provinceList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceModel> provinceList) {
        this.provinceList = provinceList;
    }
}
