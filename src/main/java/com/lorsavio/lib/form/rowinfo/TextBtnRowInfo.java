/*
 * Describes a text row with a button, reported as RowType.TextBtn; btnContent holds the button's
 * text and is null until set.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

/**
 * 带按钮的文字
 * 
 */
public class TextBtnRowInfo extends AbstractRowInfo {

	private static final long serialVersionUID = -5314086836838520228L;
	public String btnContent;

	public String getBtnContent() {
		return btnContent;
	}

	@Override
	public RowType getRowType() {
		return RowType.TextBtn;
	}

	public void setBtnContent(String btnContent) {
		this.btnContent = btnContent;
	}
	

}
