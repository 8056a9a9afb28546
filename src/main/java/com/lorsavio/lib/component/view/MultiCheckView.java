/*
 * A GridView of checkboxes that grows to full height and tracks the IdName items the user ticks.
 * setData or setDataList fills the grid and clears the selection, and the adapter builds one
 * checkbox per item. Each checkbox listener adds its item to the shared selectList or removes it,
 * and getSelectList and getSelectString read that list.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.lib.component.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCheckView extends GridView{

	private List dataList=new ArrayList();
	
	private MyAdapter adapter;
	
	/**
	 * setSelectList can replace this list, and after that the checkbox listeners change the
	 * caller's list directly.
	 */
	private List selectList=new ArrayList();
	
	private Context context;
	
	private boolean noCheck=false;

	public MultiCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initView();
		
	}
	
	public MultiCheckView(Context context) {
		super(context);
		this.context=context;
		initView();
	}
	
	private void initView(){
		adapter=new MyAdapter();
		setNumColumns(3);
		setVerticalSpacing(10);
		setHorizontalSpacing(10);
		setAdapter(adapter);
	}

	public List<IdName> getDataList() {
		return dataList;
	}
	
	public List<IdName> getSelectList(){
		return selectList;
	}
	
	/**
	 * Joins names with a comma after each one, so the items A and B give "A,B,"; an empty
	 * selection gives "".
	 */
	public String getSelectString(){
		if(selectList!=null&&selectList.size()>0){
			StringBuilder builder=new StringBuilder();
			for(IdName info:(List<IdName>)selectList){
				builder.append(info.getName()).append(",");
			}
			return builder.toString();
		}
		return "";
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 展开全部内容，不滚动
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * Each comma-separated part becomes both the id and the name, so "a,b" gives two items; null
	 * input leaves the grid as it is.
	 */
	public void setData(String data){
		if(data==null) return;
		String[] dataAry=data.split(",");
		List<IdName> infos=new ArrayList<IdName>();
		for(String str:dataAry){
			IdName info=new IdName();
			info.setId(str);
			info.setName(str);
			infos.add(info);
		}
		setDataList(infos);
	}

	public void setDataList(List<IdName> dataList) {
		this.dataList = dataList;
		this.selectList.clear();
		// Uses as many columns as items, up to 3; for example, 2 items give 2 columns and 5 items
		// give 3.
		if(dataList.size()<3){
			this.setNumColumns(dataList.size());
		}else{
			this.setNumColumns(3);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void setSelectList(List<IdName> selectedArr){
		selectList=selectedArr;
	}
	
	public void setNotCheck(boolean noCheck){
		this.noCheck=noCheck;
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return dataList!=null?dataList.size():0 ;
		}

		@Override
		public Object getItem(int arg0) {
			if(dataList!=null)
				return dataList.get(arg0);
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Each row is inflated fresh, and its box starts checked only in noCheck mode, where
			// it also can't be clicked; selectList is not used to set the initial check state.
			View view=LayoutInflater.from(context).inflate(R.layout.multi_check_main, null);
			CheckBox cbox=(CheckBox)view.findViewById(R.id.cbox);
			if(noCheck){
				cbox.setClickable(false);
				cbox.setChecked(true);
			}
			final IdName idName=(IdName)dataList.get(arg0);
			if(idName!=null){
				cbox.setText(idName.getName());
				cbox.setTag(idName.getId());
				
				if(!noCheck){
					cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked){
								selectList.add(idName);
							}else{
								selectList.remove(idName);
							}
						}
					});
				}
			}
			return view;
		}
		
	}

}
