/*
 * Base for rows that show a label and a tappable value text and leave the selection dialog to a
 * subclass through showSelectDialog. createView inflates the shared layout, applies the required
 * marker, hint and divider, fills in a default from dataList, and then routes clicks. The value
 * lives in the inherited value field. setValue mirrors String values into valueView, and getValue
 * never returns null. fillFromMap can hide the whole panel when the value is not in filterList.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.form.view.FormView;
import form.FormRow;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public abstract class ExpandRow extends Row implements View.OnClickListener
{
	/**
	 * Assigned only in createView. setValue with a String writes to it, so such calls must come
	 * after createView.
	 */
	public TextView valueView;
	public LinearLayout panel;
	public View dividerTop;
	public Context context;
	
    /**
     * Raw list of choices. Only the first element is read here, as the default.
     */
    public List dataList;
	
	// control ui only
    public List filterList;
    public boolean showFirstData;
    
    /**
     * Subclasses fill this from their row info.
     */
    public String title;
	
	@Override
	public View createView(Context context) 
	{
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.text_row_select, null);
		
		View mIconView = view.findViewById(R.id.item_icon);
		panel = (LinearLayout) view.findViewById(R.id.panel_select);
		dividerTop = view.findViewById(R.id.item_divider_top);
		View requiredView = view.findViewById(R.id.isRequired);
		
		if (rowInfo.isRequired())
			requiredView.setVisibility(View.VISIBLE);
		else
			requiredView.setVisibility(View.INVISIBLE);
		
		TextView labelView = (TextView)view.findViewById(R.id.text_label);
		labelView.setText(rowInfo.getLabel());
		
		valueView = (TextView)view.findViewById(R.id.text_value);
		String hint =  rowInfo.getHint()==null?"":rowInfo.getHint();
		if (!TextUtils.isEmpty(hint))
			valueView.setHint(hint);
		applyContentAlign(labelView,valueView);
		
		if (rowInfo.isShowTopDivider())
			dividerTop.setVisibility(View.VISIBLE);
		else
			dividerTop.setVisibility(View.GONE);
		
		// Runs after valueView exists because setValue writes to it. It runs before the read-only
		// check, so read-only rows also get the default.
		applyDefaultValue();
		
		if (rowInfo.isReadOnly()){
			mIconView.setVisibility(View.GONE);
			return view;
		}
		
		
		OnFormItemClickListner itemClickListner = rowInfo.getItemClickListner();
		if (itemClickListner==null)
		{
			valueView.setOnClickListener(this);
			return view;
		}
		
		valueView.setOnClickListener(new NoDoubleClickListener() {
			
			@Override
			public void onNoDoubleClick(View v) 
			{
				itemClickListner.onClick(context, ExpandRow.this, formView);
			}
		});
		
		return view;
	}
	
	@Override
	public boolean isEditable() {
		return super.isEditable();
	}

	@Override
	public boolean isEmpty() 
	{
		return TextUtils.isEmpty(getValue());
	}
	
	/**
	 * After super fills the value, the panel stays visible only when the value equals an element
	 * of filterList. With filterList "A","B" and value "C" the panel becomes GONE. A null or empty
	 * filterList leaves the panel as it was.
	 */
	@Override
	public void fillFromMap(Map<String, String> map) 
	{
		super.fillFromMap(map);
		String selectValue = getValue();
    	if(filterList == null || filterList.size() <= 0)
    		return;
    	boolean isExist = false;
    	for(int i=0; i< filterList.size(); i++){
    		if((selectValue).equals(filterList.get(i))){
    			isExist = true;
    			break;
    		}
    	}
    	panel.setVisibility(isExist? View.VISIBLE : View.GONE);
	}
	
	public final void applyDefaultValue()
	{
		// A first element that is not a String reaches only super.setValue and does not change the
		// displayed text.
		if(showFirstData&&dataList!=null&&!dataList.isEmpty())
			setValue(dataList.get(0));
	}

	@Override
	public void onClick(View v) 
	{
		// Only clicks on the value text open the dialog.
		if (v.getId()== R.id.text_value)
			showSelectDialog();
	}	
	
	@Override
	public void setValue(Object value) 
	{
		// super.setValue runs first, then String values are stored again in value and shown.
		super.setValue(value);
		// String values update the text view and a null value clears it; other values are passed
		// to super alone.
		if (value instanceof String)
		{
			this.value = value;
			this.valueView.setText((String)value);
		}
		else if (value == null && this.valueView != null)
		{
			this.valueView.setText("");
		}
	}
	
	@Override
	public String getValue() 
	{
		// A null value reads as an empty string, so isEmpty and callers never see null.
		return value==null?"":value.toString();
	}
	
	/**
	 * Called by subclasses after the user picks an option, with the chosen display text.
	 */
	public interface OnSelectedListner extends Serializable{
		public void onSelected(Context context,String selectedValue, FormRow row, FormView formView);
	}
	
	abstract public void showSelectDialog();
}
