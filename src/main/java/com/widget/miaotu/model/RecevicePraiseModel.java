/*
 * Bundles several counters for a user with a list of User entries, all as plain values set and
 * read through accessors with no derived totals.
 */
package com.widget.miaotu.model;

import java.util.ArrayList;

public class RecevicePraiseModel extends BaseModel {
	/**
	 * The counters are independent ints. None is computed from another or from view_list, so
	 * view_num need not equal view_list.size().
	 */
	private int comment_num;
    private int view_num;
    private int mess_num;
    private int curriculum;
    private int forumQuestion;
    private int forumAnswer;
    /**
     * Typed as ArrayList, so callers must pass that class rather than any List. The setter keeps
     * the given list and the getter returns the same object, so edits made through either side
     * show in both.
     */
    private ArrayList<User> view_list;

    public int getForumQuestion() {
        return forumQuestion;
    }

    public void setForumQuestion(int forumQuestion) {
        this.forumQuestion = forumQuestion;
    }

    public int getForumAnswer() {
        return forumAnswer;
    }

    public void setForumAnswer(int forumAnswer) {
        this.forumAnswer = forumAnswer;
    }

    public int getCurriculum() {
        return curriculum;
    }

    public void setCurriculum(int curriculum) {
        this.curriculum = curriculum;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public ArrayList<User> getView_list() {
        return view_list;
    }

    public void setView_list(ArrayList<User> view_list) {
        this.view_list = view_list;
    }

    public int getMess_num() {
        return mess_num;
    }

    public void setMess_num(int mess_num) {
        this.mess_num = mess_num;
    }

    @Override
    public String toString() {
        // view_list prints through ArrayList.toString, which calls each User's toString.
        return "RecevicePraiseModel{" +
                "comment_num=" + comment_num +
                ", view_num=" + view_num +
                ", mess_num=" + mess_num +
                ", curriculum=" + curriculum +
                ", forumQuestion=" + forumQuestion +
                ", forumAnswer=" + forumAnswer +
                ", view_list=" + view_list +
                '}';
    }
}
