/*
 * Describes a row that adds no settings of its own and only reports RowType.TextView.
 */
package com.lorsavio.lib.form.rowinfo;

import com.lorsavio.lib.form.RowType;

public class TextViewRowInfo extends AbstractRowInfo {


	private static final long serialVersionUID = 224740931865243150L;
	
	@Override
	public RowType getRowType() {
		return RowType.TextView;
	}

}
