/*
 * Row bean for a photo-taking field. It holds a flag for picking existing images and a maximum
 * photo count, an int that defaults to 0 and is stored unchecked.
 */
package com.lorsavio.form.bean;

public class FormPhotoTakerRowInfo extends FormBaseRowInfo{

	private static final long serialVersionUID = -180134669047140956L;
	/**
	 * 是否可从手机查找选择图片，默认false
	 */
	private boolean canSelectImg;
	
	private int maxCount;

	public int getMaxCount() {
		return maxCount;
	}

	public boolean isCanSelectImg() {
		return canSelectImg;
	}

	public void setCanSelectImg(boolean canSelectImg) {
		this.canSelectImg = canSelectImg;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	
	
}
