package com.widget.miaotu.model;

/**
 * One picture: t_url is the local file path before upload and the stored object key after it.
 */
public class Picture extends BaseModel {
    private String t_url;

    public String getT_url() {
        return t_url;
    }

    public void setT_url(String t_url) {
        this.t_url = t_url;
    }
}
