/*
 * Yes/no row backed by a FormCheckView. initWithInfo must precede createView, which builds the
 * view that setValue and readFromJson later use. The stored value is text: the row info's yes and
 * no values, or "是" and "否" when those are empty. A checked-change listener from the row info, if
 * present, receives each toggle together with the row and its form view.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FormCheckView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckViewRowInfo;
import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

import java.io.Serializable;

/**
 * 是否勾选控件
 */
public class CheckViewRow extends Row {
	public CheckViewRowInfo rowInfo3;
	/**
	 * May be null; it is taken from the row info during initWithInfo.
	 */
	public OnFormCheckedChangeListner checkedChangeListener;
	public FormCheckView checkView;
	public String label;
	
	@Override
	public View createView(Context context) {
		checkView = new FormCheckView(context);
		checkView.setLabel(label);
		checkView.setReadOnly(rowInfo3.isReadOnly());
		checkView.setTopDividerViewVisible(rowInfo3.isShowTopDivider());
		// The listener is attached only if it was present when the view was created.
		if(checkedChangeListener != null) {
			checkView.setListener(new FormCheckView.OnCheckedChangeListener() {
				@Override
				public void onCheckedChange(boolean isChecked) {
					checkedChangeListener.onFormCheckedChange(context, CheckViewRow.this, formView, isChecked);
				}
			});
		}
		return checkView;
	}

	@Override
	public View getView() {
		return checkView;
	}

	@Override
	public boolean isEmpty() {
		// An unchecked box still yields the no text, so the row always counts as filled.
		return false;
	}

	@Override
	public void readFromJson(JSONObject jsondata) {
		String yesText = rowInfo3.getYesValue();
		String noText = rowInfo3.getNoValue();
		// Example: with no configured values, a checked box writes "是" and an unchecked box writes
		// "否".
		if (TextUtils.isEmpty(yesText)) {
			yesText = "是";
		}
		if (TextUtils.isEmpty(noText)) {
			noText = "否";
		}
		String valueStr = null;
		if(checkView.isChecked()) {
			valueStr = yesText;
		}
		else {
			valueStr = noText;
		}
		jsondata.put(getKey(), valueStr);
	}

	@Override
	public void setValue(Object value)	{
		super.setValue(value);
		String yesText = rowInfo3.getYesValue();
		if (TextUtils.isEmpty(yesText)) {
			yesText = "是";
		}
		// Only a value equal to the yes text checks the box. With yesValue "1", the String "1"
		// checks it, while the Integer 1, "否" or null leave it unchecked.
		if(value!=null && value.equals(yesText)){
			checkView.setChecked(true);
		}else{
			checkView.setChecked(false);
		}
	}

	@Override
	public void initWithInfo(FormView formView, AbstractRowInfo abstractRowInfo) {
		super.initWithInfo(formView, abstractRowInfo);
		rowInfo3 = (CheckViewRowInfo) abstractRowInfo;
		label = rowInfo3.getLabel();
		checkedChangeListener = rowInfo3.getCheckedChangeListener();
	}
	
	/**
	 * Callback that receives the row, its form view and the new checked state.
	 */
	public interface OnFormCheckedChangeListner extends Serializable{
		void onFormCheckedChange(Context context, FormRow row, FormView formView, boolean isChecked);
	}
}
