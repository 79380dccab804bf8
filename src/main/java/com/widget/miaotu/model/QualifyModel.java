/*
 * Stores one qualification entry tied to a company by company_id, with a name, an image string and
 * a level, each set and read without validation.
 */
package com.widget.miaotu.model;

public class QualifyModel extends BaseModel {
	private int quali_id;
	private int company_id;
	private String quali_name;
	private String quali_img;
	/**
	 * Held as a String, not a number, so any comparison on it is textual.
	 */
	private String level;

	public int getQuali_id() {
		return quali_id;
	}

	public void setQuali_id(int quali_id) {
		this.quali_id = quali_id;
	}

	public int getCompany_id() {
		return company_id;
	}

	public void setCompany_id(int company_id) {
		this.company_id = company_id;
	}

	public String getQuali_name() {
		return quali_name;
	}

	public void setQuali_name(String quali_name) {
		this.quali_name = quali_name;
	}

	public String getQuali_img() {
		return quali_img;
	}

	public void setQuali_img(String quali_img) {
		this.quali_img = quali_img;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset one prints as 'null'.
		return "QualifyModel{quali_id=" + quali_id + ", company_id="
				+ company_id + ", quali_name='" + quali_name + "', quali_img='"
				+ quali_img + "', level='" + level + "'}";
	}
}
