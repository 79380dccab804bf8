/*
 * Holds two link strings, url_read and url_write, each with a getter and setter. toString prints
 * both in quotes.
 */
package com.widget.miaotu.model;

public class UrlModel extends BaseModel {
    /**
     * The two links are stored and returned independently. Nothing here derives one from the
     * other.
     */
    private String url_read;  	//链接 地址
    private String url_write; 	//链接 地址

    public String getUrl_read() {
        return url_read;
    }

    public void setUrl_read(String url_read) {
        this.url_read = url_read;
    }

    @Override
    public String toString() {
        return "UrlModel{" +
                "url_read='" + url_read + '\'' +
                ", url_write='" + url_write + '\'' +
                '}';
    }

    public String getUrl_write() {
        return url_write;
    }

    public void setUrl_write(String url_write) {
        this.url_write = url_write;
    }
}
