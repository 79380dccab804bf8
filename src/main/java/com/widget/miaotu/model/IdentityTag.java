/*
 * Describes one selectable tag by title_id, title_name and parent_title, plus an isCheck flag that
 * starts false. parent_title is a bare int, and nothing here checks it against any other tag's
 * title_id.
 */
package com.widget.miaotu.model;

public class IdentityTag extends BaseModel {
    private int title_id;
    private int parent_title;
    private String title_name;
    /**
     * isCheck is mutable state changed through setCheck, so a tag object placed in several lists
     * shows the same checked state in all of them.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }


    public int getParent_title() {
        return parent_title;
    }


    public void setParent_title(int parent_title) {
        this.parent_title = parent_title;
    }


    @Override
    public String toString() {
        return "IdentityTag{" +
                "title_id=" + title_id +
                ", parent_title=" + parent_title +
                ", title_name='" + title_name + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
