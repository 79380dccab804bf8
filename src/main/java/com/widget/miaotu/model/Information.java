/*
 * Holds a list of InformationModel entries and a map from String keys to lists of
 * InformationImage, with accessors and a toString. It does not extend BaseModel, and its two
 * fields have no access modifier.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.Map;

public class Information {
    ArrayList<InformationModel> informationList;
    /**
     * Nothing in this class links the map's keys to entries in informationList; any matching
     * between them is left to callers.
     */
    Map<String, ArrayList<InformationImage>> informationImageList;

    public ArrayList<InformationModel> getInformationList() {
        return informationList;
    }

    public void setInformationList(ArrayList<InformationModel> informationList) {
        this.informationList = informationList;
    }

    public Map<String, ArrayList<InformationImage>> getInformationImageList() {
        return informationImageList;
    }

    public void setInformationImageList(Map<String, ArrayList<InformationImage>> informationImageList) {
        this.informationImageList = informationImageList;
    }

    @Override
    public String toString() {
        return "Information{" +
                "informationList=" + informationList +
                ", informationImageList=" + informationImageList +
                '}';
    }
}
