/*
 * Describes a single comment on an answer: who wrote it, the text, where and when, and two click
 * fields. All are held as plain values behind getters and setters with no checks. Lists of these
 * sit inside QuestionCommentListModel.
 */
package com.widget.miaotu.model;

public class QuestionCommentModl extends BaseModel {
    private int user_id;
    private String comment_content;
    private String province;
    private String create_time;
    private String heed_image_url;
    private String nickname;
    /**
     * A count held as an int that is 0 when unset, and nothing here keeps it non-negative.
     */
    private int clickNum;
    /**
     * An int rather than a boolean, so callers compare it against numbers, and its getter is
     * getIsClick rather than an is-style accessor.
     */
    private int isClick;
    /**
     * Links the comment to an answer by id, and is declared last and printed last by toString.
     */
    private int forum_answer_id;

    public int getForum_answer_id() {
        return forum_answer_id;
    }

    public void setForum_answer_id(int forum_answer_id) {
        this.forum_answer_id = forum_answer_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    @Override
	public String toString() {
		// Prints the fields in declaration order, and unset strings show as 'null' inside quotes.
		return "QuestionCommentModl{" +
				"user_id=" + user_id +
				", comment_content='" + comment_content + '\'' +
				", province='" + province + '\'' +
				", create_time='" + create_time + '\'' +
				", heed_image_url='" + heed_image_url + '\'' +
				", nickname='" + nickname + '\'' +
				", clickNum=" + clickNum +
				", isClick=" + isClick +
				", forum_answer_id=" + forum_answer_id +
				'}';
	}
}
