/*
 * Holds a vote summary: an overall count, a remaining count, one Vote item, a date string and two
 * Vote lists, all behind plain accessors, plus a toString that prints every field.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class VoteProject extends BaseModel {

	private int totalNum;//总票数
	/**
	 * An int like totalNum, so both read 0 until set; nothing here computes one from the other.
	 */
	private int surplus;
	private Vote voteProject;//投票项目
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String curDate;//当前时间
	/**
	 * Separate from voteList: the two lists are set and read independently, are returned by
	 * reference, and are null until set.
	 */
	private ArrayList<Vote> data;//投票项目列表
	private ArrayList<Vote> voteList;//投票列表
	public String getCurDate() {
		return curDate;
	}
	public void setCurDate(String curDate) {
		this.curDate = curDate;
	}
	public Vote getVoteProject() {
		return voteProject;
	}
	public void setVoteProject(Vote voteProject) {
		this.voteProject = voteProject;
	}
	public ArrayList<Vote> getVoteList() {
		return voteList;
	}
	public void setVoteList(ArrayList<Vote> voteList) {
		this.voteList = voteList;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}

	public ArrayList<Vote> getData() {
		return data;
	}

	public void setData(ArrayList<Vote> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "VoteProject{" +
				"totalNum=" + totalNum +
				", surplus=" + surplus +
				", voteProject=" + voteProject +
				", curDate='" + curDate + '\'' +
				", data=" + data +
				", voteList=" + voteList +
				'}';
	}
}
