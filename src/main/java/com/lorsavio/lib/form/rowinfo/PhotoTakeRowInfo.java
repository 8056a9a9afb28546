/*
 * Configures a photo taking row that reports RowType.PhotoTaker. It holds a maximum picture count
 * and the flags needTimeInfo, canSelect, autoTakeImg and canModify, of which only canModify starts
 * true.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class PhotoTakeRowInfo extends AbstractRowInfo {

	public boolean needTimeInfo;
	
	public boolean canSelect;
	public boolean autoTakeImg;
	
	/**
	 * 是否可以修改
	 */
	public boolean canModify=true;
	
	
	/**
	 * Starts at 0 unless setMaxPicCount is called, and nothing here checks that the count is
	 * positive.
	 */
	public int maxPicCount;
	
	/**
	 * 最大值
	 * @return
	 */
	public int getMaxPicCount() {
		return maxPicCount;
	}

	@Override
	public RowType getRowType() {
		return RowType.PhotoTaker;
	}

	public boolean isAutoTakeImg() {
		return autoTakeImg;
	}

	public boolean isCanModify() {
		return canModify;
	}

	public boolean isCanSelect() {
		return canSelect;
	}


	public boolean isNeedTimeInfo() {
		return this.needTimeInfo;
	}

	/**
	 * 默认为false
	 * @param autoTakeImg
	 */
	public void setAutoTakeImg(boolean autoTakeImg) {
		this.autoTakeImg = autoTakeImg;
	}

	/**
	 * 默认为true
	 * @param canModify
	 */
	public void setCanModify(boolean canModify) {
		this.canModify = canModify;
	}

	/**
	 * 默认为false
	 * @param canSelect
	 */
	public void setCanSelect(boolean canSelect) {
		this.canSelect = canSelect;
	}

	/**
	 * 最大容量
	 * @param maxPicCount
	 */
	public void setMaxPicCount(int maxPicCount) {
		this.maxPicCount = maxPicCount;
	}


	/**
	 * 是否需要时间信息
	 * @param showPhotoTimeInfo
	 */
	public void setNeedTimeInfo(boolean showPhotoTimeInfo){
		// The parameter name differs from the field, but the value is stored in needTimeInfo,
		// which isNeedTimeInfo returns.
		this.needTimeInfo = showPhotoTimeInfo;
	}
	
	private static final long serialVersionUID = -99128836277460720L;
	
	

}
