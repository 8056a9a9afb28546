package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

/**
 * A deprecated row configuration that reports RowType.EmpSelectView. Its only own setting,
 * singleSelect, starts true, so the row stays single select until setSingleSelect(false) is
 * called.
 */
@Deprecated
public class EmpSelectViewRowInfo extends AbstractRowInfo {

	private static final long serialVersionUID = -5394137456863424426L;

	public boolean singleSelect=true;
	@Override
	public RowType getRowType() {
		return RowType.EmpSelectView;
	}
	/**
	 * 是否单选
	 * @return
	 */
	public boolean isSingleSelect() {
		return singleSelect;
	}
	/**
	 * 设置是单选还是多选
	 * @param singleSelect
	 */
	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}
	
}
