/*
 * Holds one top position name and its child list, forming the upper level of a two-level tree; the
 * list is null until set.
 */
package com.widget.miaotu.model;

import java.util.List;

/**
 * A top position of the position tree.
 */
public class PositionParentModel extends BaseModel {
    private String job_name;
    /**
     * The getter returns the stored list itself, so every caller shares it.
     */
    private List<PositionSecondModel> childDic;

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public List<PositionSecondModel> getChildDic() {
        return childDic;
    }

    public void setChildDic(List<PositionSecondModel> childDic) {
        this.childDic = childDic;
    }
}
