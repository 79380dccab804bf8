/*
 * Holds an HTML content string and a list of InformationModel entries, both null until their
 * setters run. The list is kept by reference, and toString prints the HTML in quotes followed by
 * each entry's own toString.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class InfoDetailModel extends BaseModel {

    private String html_content;

    private ArrayList<InformationModel> informationInfoList;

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
        return "InfoDetailModel{" +
                "html_content='" + html_content + '\'' +
                ", informationInfoList=" + informationInfoList +
                '}';
    }
}
