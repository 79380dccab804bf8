/*
 * Wraps two lists of ResumeModel, one for resumes and one for job names, and prints both through
 * toString.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class ResumeObjModel extends BaseModel{
	/**
	 * Package-private, so code in this package can read or replace the lists without going through
	 * the accessors.
	 */
	ArrayList<ResumeModel> resumeList;
	ArrayList<ResumeModel> jobNames;

	public ArrayList<ResumeModel> getResumeList() {
		return resumeList;
	}

	public void setResumeList(ArrayList<ResumeModel> resumeList) {
		this.resumeList = resumeList;
	}

	public void setJobNames(ArrayList<ResumeModel> jobNames) {
		this.jobNames = jobNames;
	}

	public ArrayList<ResumeModel> getJobNames() {
		return jobNames;

	}

	@Override
	public String toString() {
		return "ResumeObjModel{" +
				"resumeList=" + resumeList +
				", jobNames=" + jobNames +
				'}';
	}
}
