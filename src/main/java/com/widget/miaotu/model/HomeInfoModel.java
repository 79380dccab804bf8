/*
 * Combines in one object what InfoImageModel and InfoDetailModel hold separately: one
 * InformationModel, its InformationImage list, an HTML string and a list of further
 * InformationModel entries. It provides accessors and a toString.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class HomeInfoModel extends BaseModel{
    private InformationModel information;

    private ArrayList<InformationImage> images;

    /**
     * html_content is kept as raw text. This class neither parses nor escapes it, and toString
     * prints it whole inside single quotes.
     */
    private String html_content;

    private ArrayList<InformationModel> informationInfoList;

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

    public String getHtml_content() {
        return html_content;
    }

    public void setHtml_content(String html_content) {
        this.html_content = html_content;
    }

    public ArrayList<InformationModel> getInformationInfoList() {
        return informationInfoList;
    }

    public void setInformationInfoList(ArrayList<InformationModel> informationInfoList) {
        this.informationInfoList = informationInfoList;
    }

    @Override
    public String toString() {
        return "HomeInfoModel{" +
                "information=" + information +
                ", images=" + images +
                ", html_content='" + html_content + '\'' +
                ", informationInfoList=" + informationInfoList +
                '}';
    }
}
