package com.widget.miaotu.model;

/**
 * One urgency level of the dictionary.
 */
public class UrgencyLeveMdel extends BaseModel {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
