/*
 * Pairs one InformationModel with its list of InformationImage entries. The setters keep the given
 * references, so changes made to the list elsewhere show through getImages and toString.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class InfoImageModel extends BaseModel {
    private InformationModel information;

    private ArrayList<InformationImage> images;

    public InformationModel getInformation() {
        return information;
    }

    public void setInformation(InformationModel information) {
        this.information = information;
    }

    public ArrayList<InformationImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<InformationImage> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "InfoImageModel{" +
                "information=" + information +
                ", images=" + images +
                '}';
    }
}
