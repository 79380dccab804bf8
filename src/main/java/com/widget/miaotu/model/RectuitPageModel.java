/*
 * Holds text filters for education, salary, experience and job name, together with a job-name id,
 * two paging numbers and a resume id and user id, all as plain fields behind accessors.
 */
package com.widget.miaotu.model;

import java.io.Serializable;

/**
 * Implements Serializable directly instead of extending BaseModel, and declares no
 * serialVersionUID. The JVM therefore derives one from the class shape, so adding or removing a
 * field changes it and stops older serialized copies from being read back.
 */
public class RectuitPageModel implements Serializable {
	private String highest_edu;
	private String salary;
	private String experience;
	private String job_name;
	private int job_name_id;
	/**
	 * page and num are plain ints with no range checks, and both are 0 when unset.
	 */
	private int page;
	private int num;
	private int resume_id;
	private int user_id;

	public int getJob_name_id() {
		return job_name_id;
	}

	public void setJob_name_id(int job_name_id) {
		this.job_name_id = job_name_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public int getResume_id() {
		return resume_id;
	}

	public void setResume_id(int resume_id) {
		this.resume_id = resume_id;
	}

	public String getHighest_edu() {
		return highest_edu;
	}

	public void setHighest_edu(String highest_edu) {
		this.highest_edu = highest_edu;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	@Override
	public String toString() {
		return "RectuitPageModel{" +
				"highest_edu='" + highest_edu + '\'' +
				", salary='" + salary + '\'' +
				", experience='" + experience + '\'' +
				", job_name='" + job_name + '\'' +
				", job_name_id=" + job_name_id +
				", page=" + page +
				", num=" + num +
				", resume_id=" + resume_id +
				", user_id=" + user_id +
				'}';
	}
}
