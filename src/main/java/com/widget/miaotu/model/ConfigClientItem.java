package com.widget.miaotu.model;

/**
 * One configurable home entry: itemCode names the feature, status 1 shows it. isDraw marks an
 * item that shows its red point.
 */
public class ConfigClientItem extends BaseModel {
    private String itemCode;
    private String itemName;
    private String itemIcon;
    private int status;
    private boolean isDraw;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public void setDraw(boolean draw) {
        isDraw = draw;
    }
}
