/*
 * Holds one gallery image: img_path locates the picture, and description is its caption text.
 */
package com.widget.miaotu.model;

/**
 * One image of a news gallery.
 */
public class InformationImage extends BaseModel {
    /**
     * img_path is kept as given; nothing here checks whether it is a full address or a relative
     * path.
     */
    private String img_path;
    private String description;

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
