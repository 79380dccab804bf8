/*
 * Holds one topic theme: a comment count, an onlooker count, the theme id, a header, content, a
 * content address and a push time string. Each field is reached through a plain getter and setter.
 * toString prints the id and the four string fields only.
 */
package com.widget.miaotu.model;

/**
 * Description：话题 主题实体类
 */
public class TopicThemeMdel extends BaseModel {
    /**
     * commentTotal_num and onlookers_user_num are plain int counts that the setters overwrite.
     */
    private int commentTotal_num;
    private int onlookers_user_num;
    private int theme_id;
    private String theme_header;
    private String theme_content;
    private String content_url;
    /**
     * push_timer is a String, so any time format is kept as given and never parsed here.
     */
    private String push_timer;

    public int getCommentTotal_num() {
        return commentTotal_num;
    }

    public void setCommentTotal_num(int commentTotal_num) {
        this.commentTotal_num = commentTotal_num;
    }

    public int getOnlookers_user_num() {
        return onlookers_user_num;
    }

    public void setOnlookers_user_num(int onlookers_user_num) {
        this.onlookers_user_num = onlookers_user_num;
    }

    public int getTheme_id() {
        return theme_id;
    }

    public void setTheme_id(int theme_id) {
        this.theme_id = theme_id;
    }

    public String getTheme_header() {
        return theme_header;
    }

    public void setTheme_header(String theme_header) {
        this.theme_header = theme_header;
    }

    public String getTheme_content() {
        return theme_content;
    }

    public void setTheme_content(String theme_content) {
        this.theme_content = theme_content;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPush_timer() {
        return push_timer;
    }

    public void setPush_timer(String push_timer) {
        this.push_timer = push_timer;
    }

    /**
     * Prints theme_id and the four string fields in quotes. The two count fields do not appear in
     * this output.
     */
    @Override
    public String toString() {
        return "TopicThemeMdel{" +
                "theme_id=" + theme_id +
                ", theme_header='" + theme_header + '\'' +
                ", theme_content='" + theme_content + '\'' +
                ", content_url='" + content_url + '\'' +
                ", push_timer='" + push_timer + '\'' +
                '}';
    }
}
