/*
 * Carries a phone number, a code and two int type selectors for the SMS code requests.
 */
package com.widget.miaotu.model;

/**
 * Request body of the SMS code calls. validateType: 0 register, 1 forgotten password, 2 bind phone.
 */
public class CodeMdel extends BaseModel {
    private String phone;
    private String code;
    /**
     * Both selectors default to 0. For validateType that is the register case, so a caller that
     * never sets it asks for register.
     */
    private int smsType;
    private int validateType;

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

    public int getSmsType() {
        return smsType;
    }

    public void setSmsType(int smsType) {
        this.smsType = smsType;
    }

    public int getValidateType() {
        return validateType;
    }

    public void setValidateType(int validateType) {
        this.validateType = validateType;
    }
}
