package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A seedling parameter row: key and vaule (sic), type 0 number / 1 text; name and variety
 * give the parameters of a category.
 */
public class SeedParamsModel extends BaseModel {
    private String key;
    private String vaule;
    private int type;
    private String name;
    private ArrayList<String> variety;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVaule() {
        return vaule;
    }

    public void setVaule(String vaule) {
        this.vaule = vaule;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getVariety() {
        return variety;
    }

    public void setVariety(ArrayList<String> variety) {
        this.variety = variety;
    }
}
