package com.widget.miaotu.model;

import java.util.ArrayList;

/**
 * A user as the contact lists show it. It is a User (the lists open the profile with it), plus
 * the count of posts and the pictures of the latest ones (JSON picture strings).
 */
public class ContactMode extends User {
    private int totalSupplyWantBy;
    private ArrayList<String> imgList;

    public int getTotalSupplyWantBy() {
        return totalSupplyWantBy;
    }

    public void setTotalSupplyWantBy(int totalSupplyWantBy) {
        this.totalSupplyWantBy = totalSupplyWantBy;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        this.imgList = imgList;
    }
}
