/*
 * Labelled single-choice field that lays out radio buttons in rows of columnCount inside a
 * FlowRadioGroup and reports the chosen id. setData clears earlier buttons and selection, then
 * addRows and addRow build each row while addRadioButton styles each button. The style, size,
 * read-only and disabled settings are read only while buttons are created, so they must be set
 * before setData. When a button is checked, the group listener turns its tag, or its text if there
 * is no tag, into selectId, but only while mode is 4.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.lib.component.R;
import com.lorsavio.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选组件
 * 
 * 
 */
public class SingleRadioView extends LinearLayout  {
	/**
	 * Static, so it is shared by every instance and never reset. Each radio button gets an id
	 * unique within the process, which the checked-change listener matches against.
	 */
	public static int idCounter=1;
	public FlowRadioGroup radioGroup;
	public TextView requiredView;
	public TextView labelView;
	public TextView dividerView;
	public String selectId;
	/**
	 * Only the keys are looked up. A key equal to an item id disables that button.
	 */
	public Map disabledIds=new HashMap();
	public OnCheckedListener checkedListener;
	/**
	 * Maps item id to its RadioButton so checkRadio can find a button by id. It is cleared on
	 * every setData.
	 */
	public Map buttonMap=new HashMap();
	public Context context;
	public int radioHeight=0,radioWidth=0;
	public int uiMode=1;
	/**
	 * Only mode 4 reacts to checked changes. In any other mode selectId stays null after setData.
	 */
	public int mode=4;
	public float textSize=0;
	public boolean readOnly;
	public int columnCount=3;
	
	public SingleRadioView(Context context) {
	    super(context);
	    this.context=context;
	    initView();
	}

	public SingleRadioView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context=context;
	    initView();
	}

	/**
	 * An unknown id is ignored.
	 */
	public void checkRadio(String id){
		RadioButton rb=(RadioButton) buttonMap.get(id);
		if(rb!=null){
			rb.setChecked(true);
		}
	}
	
	public final void initView() {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    inflater.inflate(R.layout.single_radio_view, this);
	    requiredView = (TextView) findViewById(R.id.isRequired);
	    labelView = (TextView) findViewById(R.id.select_label);
	    radioGroup = (FlowRadioGroup) findViewById(R.id.select_layout);
	    dividerView=(TextView) findViewById(R.id.item_divider);
	    radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
				if(mode==4){
					for(int i=0;i<group.getRadioButtonCount();i++){
						RadioButton radioButton=group.getRadioButton(i);
						if(checkedId==radioButton.getId()){
							Object tag=radioButton.getTag();
							// The tag holds the item id, and the button text is used only when no
							// tag was set.
							String id= tag==null?radioButton.getText().toString():tag.toString();
							selectId=id;
							if(checkedListener!=null){
								checkedListener.onChecked(selectId);
							}
							break;
						}
					}
				}
			}
		});
	}
	
	/**
	 * columnCount must be positive, because it is used as a divisor. Example: 7 items and 3
	 * columns give divisor 2 and remainder 1, so two full rows are built, then a third row of 3
	 * slots holding item 6 and two invisible placeholders that keep the columns aligned. With 2
	 * items, one row of only 2 slots is built, without placeholders.
	 */
	public final void addRows(List<IdName> items){
		int len=items.size();
		if(len==0){
			return;
		}
		int divisor=len/columnCount;
		int subDivisor=len%columnCount;
		if(divisor==0){
			addRow(items,0,subDivisor);
		}
		else{
			for(int i=0;i<divisor;i++){
				addRow(items,i,columnCount);
			}
			if(subDivisor!=0){
				addRow(items,divisor,columnCount);
			}
		}
	}
	
	public final void addRow(List<IdName> items,int rowIndex,int count){
		LinearLayout ll=new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		for(int i=0;i<count;i++){
			int index=rowIndex*columnCount+i;
			// No spacer is added after the last slot in a row.
			boolean addDivider=(i==count-1)?false:true;
			if(index<items.size()){
				IdName item=items.get(index);
				addRadioButton(item,ll,addDivider);
			}
			else{
				addRadioButton(null,ll,addDivider);
			}
		}
		LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		radioGroup.addView(ll,lp);
		//加分割线
		TextView tv=new TextView(context);
		LayoutParams tvParams=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(context,5));
		radioGroup.addView(tv,tvParams);
	}
	
	public final void addRadioButton(IdName item,LinearLayout ll,boolean addDivider){
		RadioButton radioButton=null;
		if(uiMode==1){
			radioButton=(RadioButton) LayoutInflater.from(context).inflate(R.layout.single_radiobutton, null);
		}
		else if(uiMode==2){
			radioButton=(RadioButton) LayoutInflater.from(context).inflate(R.layout.single_radiobutton_bj, null);
		}
		else{
			// Any uiMode other than 1 or 2 uses this layout with a fixed 14dip text size, which
			// textSize below overrides when it is positive.
			radioButton=(RadioButton) LayoutInflater.from(context).inflate(R.layout.single_radiobutton2, null);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		}
		radioButton.setId(idCounter++);
		if(readOnly){
			radioButton.setEnabled(false);
			radioButton.setFocusable(false);
		}
		else{
			radioButton.setEnabled(true);
			radioButton.setFocusable(true);
		}
		if(textSize>0){
			// The single-argument setTextSize treats the value as sp.
			radioButton.setTextSize(textSize);
		}
		if(item!=null){
			String id=item.getId();
			radioButton.setText(item.getName());
			radioButton.setTag(item.getId());
			buttonMap.put(item.getId(), radioButton);

			// A disabled id overrides a read-only value of false, because this runs after the
			// enabled state is set.
			if(disabledIds.containsKey(id)){
				radioButton.setFocusable(false);
				radioButton.setEnabled(false);
				radioButton.setTextColor(0xffCBCBCB);
				radioButton.setBackgroundResource(R.drawable.bj_radiobtn_unable);
			}
			radioButton.setVisibility(View.VISIBLE);
		}
		else{
			// Placeholder slots stay INVISIBLE rather than GONE, so they still take up width.
			radioButton.setVisibility(View.INVISIBLE);
		}
		LinearLayout.LayoutParams lp=null;
		if(uiMode==1||uiMode==2){
			// For each dimension, 0 means a 50dp default, a positive value is taken as dp (40
			// becomes dp2px(40)), and a negative value means WRAP_CONTENT.
			int height=radioHeight;
			int width=radioWidth;
			if(height==0){
				height=DensityUtils.dp2px(context,50);
			}
			else if(height>0){
				height=DensityUtils.dp2px(context,height);
			}
			else{
				height= ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			
			if(width==0){
				width=DensityUtils.dp2px(context,50);
			}
			else if(width>0){
				width=DensityUtils.dp2px(context,width);
			}
			else{
				width= ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			lp=new LinearLayout.LayoutParams(width,height);
		}
		else{
			// The other style makes each button fill the row width.
			lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		ll.addView(radioButton, lp);
		if(addDivider){
			TextView divider=new TextView(context);
			LinearLayout.LayoutParams dividerParams=new LinearLayout.LayoutParams(DensityUtils.dp2px(context,5),ViewGroup.LayoutParams.WRAP_CONTENT);
			ll.addView(divider,dividerParams);
		}
	}
	
	public final void updateGroupLayoutParams() {
		// The cast requires the group's parent in the layout to be a LinearLayout.
		LinearLayout.LayoutParams radioGroupParams=(LinearLayout.LayoutParams) radioGroup.getLayoutParams();
		if(uiMode==1||uiMode==2){
			radioGroupParams.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		else{
			radioGroupParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
		}
		radioGroup.setLayoutParams(radioGroupParams);
	}
	public void setCheckedListener(OnCheckedListener checkedListener) {
		this.checkedListener = checkedListener;
	}
	public void setColumnCount(int columnCount){
		this.columnCount=columnCount;
	}
	
	public void setData(String text) {
		selectId=null;
		buttonMap.clear();
		radioGroup.removeAllViews();
		updateGroupLayoutParams();
		if(text==null){
			return;
		}
		// Each comma-separated piece becomes both id and name, so "A,B" gives ids "A" and "B". An
		// empty string gives one button with empty text.
		String[] items=text.split(",");
		List<IdName> list=new ArrayList<IdName>();
		for(String t:items){
			IdName idName=new IdName();
			idName.setId(t);
			idName.setName(t);
			list.add(idName);
		}
		this.addRows(list);
	}

	public void setData(List<IdName> items) {
		selectId=null;
		buttonMap.clear();
		radioGroup.removeAllViews();
		updateGroupLayoutParams();
		if(items==null){
			return;
		}
		this.addRows(items);
	}
	public void setDividerMargin(int dip) {
	    // The value is stored directly as a pixel margin, with no dp conversion.
	    LayoutParams params= (LayoutParams) dividerView.getLayoutParams();
	    params.leftMargin=dip;
	    params.rightMargin=dip;
	    dividerView.setLayoutParams(params);
	}
	public void setDividerViewVisible(boolean visible){
		dividerView.setVisibility(visible?VISIBLE:GONE);
	}
	
	public void setLabel(String str) {
	    // An empty label leaves the label's visibility unchanged.
	    if (!TextUtils.isEmpty(str)) {
		labelView.setVisibility(View.VISIBLE);
		labelView.setText(str);
	    }
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public void setRadioHeight(int radioHeight) {
        this.radioHeight=radioHeight;
	}
	
	public void setRadioWidth(int radioWidth) {
        this.radioWidth=radioWidth;
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly=readOnly;
	}
	
	public void setRequired(boolean isRequired) {
	    if (isRequired) {
		requiredView.setVisibility(View.VISIBLE);
	    } else {
		// INVISIBLE rather than GONE keeps the marker's space, so labels stay aligned.
		requiredView.setVisibility(View.INVISIBLE);
	    }
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
	
	public void setUiMode(int uiMode) {
		this.uiMode = uiMode;
	}
	public int getMode(){
		return mode;
	}
	public String getSelectId(){
		return selectId;
	}

	public interface OnCheckedListener {
	    public void onChecked(String id);
	}
	
}
