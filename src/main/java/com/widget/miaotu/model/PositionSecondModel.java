/*
 * Represents one node in a tree of job names, holding its parent id, a name, a selection flag and
 * a list of child nodes of the same type.
 */
package com.widget.miaotu.model;

import java.util.List;

public class PositionSecondModel extends BaseModel {
	private int parent_id;
    private String job_name;
    private List<PositionSecondModel> childDic;
    private boolean isCheck;

    /**
     * The getter and setter follow the boolean bean pattern, so the property is exposed as check
     * rather than isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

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

    @Override
	public String toString() {
		// Prints childDic through List.toString, which calls each child's toString in turn, so the
		// output covers the whole subtree below this node.
		return "PositionSecondModel{" +
				"parent_id=" + parent_id +
				", job_name='" + job_name + '\'' +
				", childDic=" + childDic +
				", isCheck=" + isCheck +
				'}';
	}
}
