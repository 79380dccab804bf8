/*
 * Holds one payment entry for display: the payer's nickname and picture, the message left, the
 * amount and the time.
 */
package com.widget.miaotu.model;

/**
 * One payment of a crowdfunding order.
 */
public class CrowdListModel extends BaseModel {
    private String nickname;
    private String head_image;
    private String message;
    /**
     * pay_amount is a String, so it keeps the amount text as given, decimals included, and any sum
     * over entries must parse it first.
     */
    private String pay_amount;
    /**
     * create_time is text too; nothing here parses or orders it.
     */
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
