/*
 * Plain holder for a store check entry: an id, a folder, an image, a title, a remark and a check
 * date. It has no table annotation and does not implement Serializable, so it is filled and read
 * only through its accessors.
 */
package com.lorsavio.brivolio.bean;

public class StoreCheck {
	private String guid;
	private String parent_floder;
	private String image;
	private String title;
	private String remark;
	/**
	 * The date is kept as text with no parsing here.
	 */
	private String check_date;
	public String getCheck_date() {
		return check_date;
	}
	public String getGuid() {
		return guid;
	}
	public String getImage() {
		return image;
	}
	public String getParent_floder() {
		return parent_floder;
	}
	public String getRemark() {
		return remark;
	}
	public String getTitle() {
		return title;
	}
	public void setCheck_date(String check_date) {
		this.check_date = check_date;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setParent_floder(String parent_floder) {
		this.parent_floder = parent_floder;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
