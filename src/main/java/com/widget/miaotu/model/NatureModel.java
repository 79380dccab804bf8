/*
 * Maps a nature id to its name; both are plain fields, so an unset model reads as id 0 with a null
 * name.
 */
package com.widget.miaotu.model;

/**
 * One company nature of the dictionary.
 */
public class NatureModel extends BaseModel {
    private int nature_id;
    private String nature_name;

    public int getNature_id() {
        return nature_id;
    }

    public void setNature_id(int nature_id) {
        this.nature_id = nature_id;
    }

    public String getNature_name() {
        return nature_name;
    }

    public void setNature_name(String nature_name) {
        this.nature_name = nature_name;
    }
}
