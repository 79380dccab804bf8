/*
 * Pairs one JobPurpose with a list of RecruitModel entries; Java serialization of an instance
 * works only if both referenced types are serializable too.
 */
package com.widget.miaotu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class JobListResponseModel implements Serializable {

    private JobPurpose purpose;
    private ArrayList<RecruitModel> jobList;

    public JobPurpose getPurpose() {
        return purpose;
    }

    public void setPurpose(JobPurpose purpose) {
        this.purpose = purpose;
    }

    public ArrayList<RecruitModel> getJobList() {
        return jobList;
    }

    public void setJobList(ArrayList<RecruitModel> jobList) {
        this.jobList = jobList;
    }
}
