/*
 * Configures a check view row that reports RowType.CheckView. It carries the value that means
 * checked, the value that means unchecked, and a listener for changes to the checked state.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.row.CheckViewRow;

public class CheckViewRowInfo extends AbstractRowInfo {
	
	private static final long serialVersionUID = -5084423192820260073L;

	/**
	 * 查询到想要接收的值才被选中
	 */
	public String yesValue;
	
	/**
	 * 查询到想要接收的值才不被选中
	 */
	public String noValue;

    /**
     * Stored exactly as given and null until set. It is a public field, so it can also be assigned
     * without going through setCheckedChangeListener.
     */
    public CheckViewRow.OnFormCheckedChangeListner checkedChangeListener;

	
	@Override
	public RowType getRowType(){
		return RowType.CheckView;
	}

	/**
	 * @return the noValue
	 */
	public String getNoValue() {
		return noValue;
	}

	/**
	 * @return the yesValue
	 */
	public String getYesValue() {
		return yesValue;
	}

	/**
	 * @param noValue the noValue to set
	 */
	public void setNoValue(String noValue) {
		this.noValue = noValue;
	}

	/**
	 * @param yesValue the yesValue to set
	 */
	public void setYesValue(String yesValue) {
		this.yesValue = yesValue;
	}
	
	public CheckViewRow.OnFormCheckedChangeListner getCheckedChangeListener() {
		return checkedChangeListener;
	}

	public void setCheckedChangeListener(CheckViewRow.OnFormCheckedChangeListner checkedChangeListener) {
		this.checkedChangeListener = checkedChangeListener;
	}
	
	/**
	 * Declares a callback with no arguments. The listener field above uses the row class's own
	 * listener type, not this interface.
	 */
	public interface OnCheckedChangeListener {
		void onCheckedChange();
	}
}
