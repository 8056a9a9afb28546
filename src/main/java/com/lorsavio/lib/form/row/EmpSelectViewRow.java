/*
 * A form row drawn by a FormSelectView that shows a label, a required marker and a hint as its
 * content. On an editable row, clicks go to the row info's item click listener when one is set.
 * Emptiness depends on the selectedValue field, not on what the view displays.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.EmpSelectViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * empRowInfo is only assigned in initWithInfo, so that must run before createView.
 */
public class EmpSelectViewRow extends Row
{
	public EmpSelectViewRowInfo empRowInfo;
	public String selectedValue;
	
	public FormSelectView selectView;
	
	@Override
	public View createView(Context context) 
	{
		selectView = new FormSelectView(context);
		// Only the marker's visibility follows the row info. Read-only rows still get the label
		// and content but no click handler.
		selectView.setRequired(rowInfo.isRequired());
		if(!rowInfo.isReadOnly())
		{
			final OnFormItemClickListner itemClickListner = rowInfo.getItemClickListner();
			if(itemClickListner==null)
			{
				selectView.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						
					}
				});
			}	
			else{
				selectView.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) 
					{
						itemClickListner.onClick(context, EmpSelectViewRow.this, formView);
					}
				});
			}
		}
		selectView.setLabel(rowInfo.getLabel());
		// The hint is written as content text, not as a view hint. With no hint, a fixed default
		// text is shown.
		String hint = empRowInfo.getHint();
		if(hint==null)
			hint = "点击选择";
		selectView.setContent(hint);
		applyContentAlign(selectView.getLabelView(), selectView.getContentView());
		return selectView;
	}

	@Override
	public View getView() 
	{
		return selectView;
	}
		

	@Override
	public boolean isEmpty() 
	{
		// Because this checks selectedValue, the hint text shown as content never counts as a
		// value.
		return TextUtils.isEmpty(this.selectedValue);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	}

	@Override
	public void initWithInfo(FormView view, AbstractRowInfo rowInfo)
	{
		super.initWithInfo(view, rowInfo);
		empRowInfo = (EmpSelectViewRowInfo) rowInfo;
	}
}
