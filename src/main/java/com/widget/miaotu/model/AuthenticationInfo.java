/*
 * Stores one authentication record as four values: an auth id, an auth-type id, an image URL and
 * an int status, with plain accessors.
 */
package com.widget.miaotu.model;

/**
 * The serial warning is silenced instead of declaring a serialVersionUID field.
 */
@SuppressWarnings("serial")
public class AuthenticationInfo extends BaseModel {
    private int auth_id;
    private int authtype_id;
    private String authimage_url;
    private int status;
    public int getAuth_id() {
        return auth_id;
    }
    public void setAuth_id(int auth_id) {
        this.auth_id = auth_id;
    }
    public int getAuthtype_id() {
        return authtype_id;
    }
    public void setAuthtype_id(int authtype_id) {
        this.authtype_id = authtype_id;
    }
    public String getAuthimage_url() {
        return authimage_url;
    }
    public void setAuthimage_url(String authimage_url) {
        this.authimage_url = authimage_url;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    @Override
    public String toString() {
        // Prints the image URL inside single quotes, so a null URL appears as
        // authimage_url='null'.
        return "AuthenticationInfo{auth_id=" + auth_id + ", authtype_id=" + authtype_id + ", authimage_url='"
                + authimage_url + "', status=" + status + "}";
    }

}
