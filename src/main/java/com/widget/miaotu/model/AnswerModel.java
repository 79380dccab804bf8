/*
 * Holds one answer as a bean: who wrote it, the text, a time string, a click count, a reply count
 * and an isClick flag, with getters, setters and a toString.
 */
package com.widget.miaotu.model;

public class AnswerModel extends BaseModel {

    /**
     * user_id : 1001
     * nickname : Tom
     * heed_image_url : user/one.png
     * answer_content : 我是解答
     */

    private int user_id;
    private String nickname;
    private String heed_image_url;
    private String answer_content;
    /**
     * click_num holds a count while isClick holds this viewer's own state as an int. Nothing here
     * updates one when the other changes.
     */
    private int click_num;
    /**
     * The reply count is set directly and is not computed from any list held by this class.
     */
    private int replayNum;
    private String answer_time;
    private int isClick;

    @Override
    public String toString() {
        // Quotes only the String fields, so an unset answer prints answer_content='null' while the
        // unset int fields print 0.
        return "AnswerModel{" +
                "user_id=" + user_id +
                ", nickname='" + nickname + '\'' +
                ", heed_image_url='" + heed_image_url + '\'' +
                ", answer_content='" + answer_content + '\'' +
                ", click_num=" + click_num +
                ", replayNum=" + replayNum +
                ", answer_time='" + answer_time + '\'' +
                ", isClick=" + isClick +
                '}';
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeed_image_url() {
        return heed_image_url;
    }

    public void setHeed_image_url(String heed_image_url) {
        this.heed_image_url = heed_image_url;
    }

    public String getAnswer_content() {
        return answer_content;
    }

    public void setAnswer_content(String answer_content) {
        this.answer_content = answer_content;
    }

    public int getClick_num() {
        return click_num;
    }

    public void setClick_num(int click_num) {
        this.click_num = click_num;
    }

    public int getReplayNum() {
        return replayNum;
    }

    public void setReplayNum(int replayNum) {
        this.replayNum = replayNum;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }
}
