/*
 * Bundles a delete flag, an index and a RecruitModel, all fixed at construction; only getters are
 * exposed, so none of the three fields can be reassigned afterwards.
 */
package com.widget.miaotu.model.event;

import com.widget.miaotu.model.BaseModel;
import com.widget.miaotu.model.RecruitModel;

public class JobEvent extends BaseModel {
    private boolean isDelete=false;
    private int job_index;
    private RecruitModel recruitModel;

    public JobEvent(boolean isDelete, int index, RecruitModel recruitModel) {
        this.isDelete = isDelete;
        job_index = index;
        this.recruitModel=recruitModel;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public int getJob_index() {
        return job_index;
    }

    public RecruitModel getRecruitModel() {
        return recruitModel;
    }
}
