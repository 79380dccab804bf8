/*
 * Wraps a single list of IndustryInfoMdel entries, which stays null until setDicData stores the
 * caller's list by reference.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class DicDataModel extends BaseModel{
    private ArrayList<IndustryInfoMdel> dicData;

    public ArrayList<IndustryInfoMdel> getDicData() {
        return dicData;
    }

    public void setDicData(ArrayList<IndustryInfoMdel> dicData) {
        this.dicData = dicData;
    }
}
