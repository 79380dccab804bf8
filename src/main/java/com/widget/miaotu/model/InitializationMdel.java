/*
 * Bundles five collections and two single objects (a UrlModel and an ActivityListModel) into one
 * BaseModel subclass, each reached through its own getter and setter pair, with toString printing
 * all seven. No method reads or changes more than one field, so the fields can be filled in any
 * order and any of them may stay null. A getter called before its setter returns null, not an
 * empty collection.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;
import java.util.List;

public class InitializationMdel extends BaseModel{
    private List<IndustryInfoMdel> industryInfoList;
    private List<PaymentMethodfoMdel> paymentMethodsInfoList;
    private List<UrgencyLeveMdel> urgencyLevelList;
    private UrlModel urlInfo;
    private ActivityListModel startupImage;
    /**
     * Unlike the first three list fields, this one and infomationProgramLsit are typed as
     * ArrayList, so their setters will not compile with an argument whose static type is only
     * List.
     */
    private ArrayList<ConfigClientItem> configClientItemList;
    private ArrayList<InfomationProgram> infomationProgramLsit;

    public ArrayList<ConfigClientItem> getConfigClientItemList() {
        return configClientItemList;
    }

    public void setConfigClientItemList(ArrayList<ConfigClientItem> configClientItemList) {
        this.configClientItemList = configClientItemList;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or clearing the result changes what
     * this model holds.
     */
    public List<IndustryInfoMdel> getIndustryInfoList() {
        return industryInfoList;
    }

    public void setIndustryInfoList(List<IndustryInfoMdel> industryInfoList) {
        this.industryInfoList = industryInfoList;
    }

    public List<PaymentMethodfoMdel> getPaymentMethodsInfoList() {
        return paymentMethodsInfoList;
    }

    public void setPaymentMethodsInfoList(List<PaymentMethodfoMdel> paymentMethodsInfoList) {
        this.paymentMethodsInfoList = paymentMethodsInfoList;
    }

    public List<UrgencyLeveMdel> getUrgencyLevelList() {
        return urgencyLevelList;
    }

    public void setUrgencyLevelList(List<UrgencyLeveMdel> urgencyLevelList) {
        this.urgencyLevelList = urgencyLevelList;
    }

    public UrlModel getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(UrlModel urlInfo) {
        this.urlInfo = urlInfo;
    }

    public ArrayList<InfomationProgram> getInfomationProgramLsit() {
        return infomationProgramLsit;
    }

    public void setInfomationProgramLsit(ArrayList<InfomationProgram> infomationProgramLsit) {
        this.infomationProgramLsit = infomationProgramLsit;
    }

    public ActivityListModel getStartupImage() {
        return startupImage;
    }

    public void setStartupImage(ActivityListModel startupImage) {
        this.startupImage = startupImage;
    }

    /**
     * Nested objects and lists are rendered through their own toString, and a null field prints as
     * the word null.
     */
    @Override
    public String toString() {
        return "InitializationMdel{" +
                "industryInfoList=" + industryInfoList +
                ", paymentMethodsInfoList=" + paymentMethodsInfoList +
                ", urgencyLevelList=" + urgencyLevelList +
                ", urlInfo=" + urlInfo +
                ", startupImage=" + startupImage +
                ", configClientItemList=" + configClientItemList +
                ", infomationProgramLsit=" + infomationProgramLsit +
                '}';
    }
}
