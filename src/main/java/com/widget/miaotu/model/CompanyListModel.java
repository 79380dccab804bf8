/*
 * Wraps one list of CompanyModel entries; the getter hands back the stored list itself, not a
 * copy.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class CompanyListModel extends BaseModel {
    private ArrayList<CompanyModel> companyInfos;

    public ArrayList<CompanyModel> getCompanyInfos() {
        return companyInfos;
    }

    public void setCompanyInfos(ArrayList<CompanyModel> companyInfos) {
        this.companyInfos = companyInfos;
    }


}
