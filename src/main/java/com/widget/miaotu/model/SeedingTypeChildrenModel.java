/*
 * Describes one child type under a parent category, with an id, name, image and units label, each
 * set and read without checks. Lists of these hang from SeedingTypeModel.
 */
package com.widget.miaotu.model;

public class SeedingTypeChildrenModel extends BaseModel {
	/**
	 * An int id that defaults to 0 when unset.
	 */
	private int nursery_type_id;
    private String nursery_type_name;
    private String nursery_image;
	
	private String units;  //花卉   单位   竹类  径粗cm   树类 苗龄年    草坪    叶型

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public int getNursery_type_id() {
        return nursery_type_id;
    }

    public void setNursery_type_id(int nursery_type_id) {
        this.nursery_type_id = nursery_type_id;
    }

    public String getNursery_type_name() {
        return nursery_type_name;
    }

    public void setNursery_type_name(String nursery_type_name) {
        this.nursery_type_name = nursery_type_name;
    }

    public String getNursery_image() {
        return nursery_image;
    }

    public void setNursery_image(String nursery_image) {
        this.nursery_image = nursery_image;
    }

    @Override
	public String toString() {
		// Unlike the other strings, units is printed without quotes, so an unset value shows as
		// units=null.
		return "SeedingTypeChildrenModel{" +
				"nursery_type_id=" + nursery_type_id +
				", nursery_type_name='" + nursery_type_name + '\'' +
				", nursery_image='" + nursery_image + '\'' +
				", units=" + units +
				'}';
	}
}
