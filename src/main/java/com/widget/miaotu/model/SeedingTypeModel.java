/*
 * Models a parent category with its id, name and image, plus the list of child types under it,
 * forming a two-level grouping with SeedingTypeChildrenModel.
 */
package com.widget.miaotu.model;

import java.util.List;

public class SeedingTypeModel extends BaseModel {
	private int parent_id;
    private String parent_nursery_name;
    private String parent_nursery_image;

    /**
     * Null until setList is called, and the setter stores the caller's list itself rather than a
     * copy.
     */
    private List<SeedingTypeChildrenModel> list;

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_nursery_name() {
        return parent_nursery_name;
    }

    public void setParent_nursery_name(String parent_nursery_name) {
        this.parent_nursery_name = parent_nursery_name;
    }

    public String getParent_nursery_image() {
        return parent_nursery_image;
    }

    public void setParent_nursery_image(String parent_nursery_image) {
        this.parent_nursery_image = parent_nursery_image;
    }

    public List<SeedingTypeChildrenModel> getList() {
        return list;
    }

    public void setList(List<SeedingTypeChildrenModel> list) {
        this.list = list;
    }

    @Override
	public String toString() {
		// The list prints through List.toString, which calls each child's toString, so one call
		// shows the parent and all of its children.
		return "SeedingTypeModel{" +
				"parent_id=" + parent_id +
				", parent_nursery_name='" + parent_nursery_name + '\'' +
				", parent_nursery_image='" + parent_nursery_image + '\'' +
				", list=" + list +
				'}';
	}
}
