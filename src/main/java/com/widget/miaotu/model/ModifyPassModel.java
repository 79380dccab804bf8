/*
 * Bundles the ids, phone, code and password for a password or phone change as plain fields;
 * nothing here validates, trims or hides them.
 */
package com.widget.miaotu.model;

/**
 * Request body of the password reset and the phone binding.
 */
public class ModifyPassModel extends BaseModel {
    private int user_id;
    private String user_name;
    private String phone;
    private String code;
    /**
     * password is held as an ordinary String and the getter returns it exactly as set, so any
     * hashing or masking happens outside this class.
     */
    private String password;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
