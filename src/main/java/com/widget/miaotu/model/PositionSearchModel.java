package com.widget.miaotu.model;

/**
 * A position search: jobName is the request, the rest describe a hit (id is the position id).
 */
public class PositionSearchModel extends BaseModel {
    private String jobName;
    private int jobId;
    private String firstJob;
    private String secondJob;

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getFirstJob() {
        return firstJob;
    }

    public void setFirstJob(String firstJob) {
        this.firstJob = firstJob;
    }

    public String getSecondJob() {
        return secondJob;
    }

    public void setSecondJob(String secondJob) {
        this.secondJob = secondJob;
    }
}
