/*
 * Holds one industry entry: the type id i_type_id and the name i_name, both separate from
 * BaseModel's row id.
 */
package com.widget.miaotu.model;

/**
 * One industry of the dictionary.
 */
public class IndustryInfoMdel extends BaseModel {
    /**
     * i_type_id reads 0 when unset.
     */
    private int i_type_id;
    private String i_name;

    public int getI_type_id() {
        return i_type_id;
    }

    public void setI_type_id(int i_type_id) {
        this.i_type_id = i_type_id;
    }

    public String getI_name() {
        return i_name;
    }

    public void setI_name(String i_name) {
        this.i_name = i_name;
    }
}
