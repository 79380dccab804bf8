package com.widget.miaotu.model;

/**
 * Request body locking (type 1) or unlocking (type 0) a crowdfunding order.
 */
public class LockCrowdOrder extends BaseModel {
    private int crowd_id;
    private int type;

    public int getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(int crowd_id) {
        this.crowd_id = crowd_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
