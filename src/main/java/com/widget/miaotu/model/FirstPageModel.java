package com.widget.miaotu.model;

/**
 * One home list item; type picks its row layout.
 */
public class FirstPageModel extends BaseModel {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
