/*
 * A single-choice row. Its options come from the row info's data list, from a dictionary code, or
 * from every row of a database table, in that order of preference. The row holds display names.
 * submitTransMap turns a name back into the value written by readFromJson, and table loading fills
 * it with name-to-key pairs. fillFromMap turns an incoming key into a name unless the row info
 * receives by name, passes it through an optional render function, and applies filterList.
 * showSelectDialog shows one OptionsPickerView, reused across opens, preselecting the last index
 * picked.
 */
package com.lorsavio.lib.form.row;

import app.picker.listener.OptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.render.IRenderFunction;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.ExpandSelectViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.bean.DictInfo;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandSelectViewRow extends ExpandRow
{
	public OptionsPickerView pickerView;
	/**
	 * Index of the last pick in the dialog, starting at 0. fillFromMap and restoreState do not
	 * update it.
	 */
	public int selectedIndex = 0;

	public String tableName;
	public String orderBy;
	/**
	 * Nothing here reassigns these column names. They are used both in the SQL and to read result
	 * fields.
	 */
	public String nameColumn = "name";
	public String keyColumn = "guid";
	/**
	 * Maps a display name to the value that is submitted.
	 */
	public Map<String,String> submitTransMap;
	public String dictCode;
	/**
	 * Read from the row info only when no data list was given and dictCode is set. Otherwise it
	 * stays 0 for the comparison in fillFromMap.
	 */
	public int dictType;

	public ExpandSelectViewRowInfo selectRowInfo;

	public void setDataList(List dataList)
	{
		this.dataList = dataList;
	}

	@Override
	public View getView()
	{
		return valueView;
	}	

	
	@Override
	public void fillFromMap(Map<String, String> map)
	{
		// With no entry under the receive key, the row is left untouched.
		String selectedValue = map.get(rowInfo.fetchReceiveKey());
		if (selectedValue == null)
			return;
		if (!selectRowInfo.isReceiveByName())
		{
			if(tableName!=null){
				JSONObject matchedRow = DbQueryHelper.querySingle("select * from "+ tableName +" where " + keyColumn + " = ?", 
						new String[] {selectedValue});
				// If no table row has this key, the value becomes null and the row is cleared.
				if(matchedRow!=null)
					selectedValue = matchedRow.getString(nameColumn);
				else
					selectedValue = null;
			}
			else if(dictType == ExpandSelectViewRowInfo.DICTTYPE_OLD_CODE){
				selectedValue = DictInfo.fetchName(dictCode, selectedValue);
			}
		}
		IRenderFunction render = rowInfo.getRender();
        if (render != null)
        {
        	// The render function gets valueView and may replace the text before it is set.
        	selectedValue = render.render(this.getView(), null, selectedValue);
        }
		this.setValue(selectedValue);
    	if(filterList == null || filterList.size() <= 0)
    		return;
    	boolean isExist = false;
    	for(int i=0; i< filterList.size(); i++){
    		// selectedValue can be null here, unlike in the inherited version. A null value
    		// matches nothing, so a non-empty filterList hides the panel.
    		if(selectedValue != null && (selectedValue).equals(filterList.get(i))){
    			isExist = true;
    			break;
    		}
    	}
    	panel.setVisibility(isExist? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void readFromJson(JSONObject json) {
		String value = getValue();
		// A name with no mapping is submitted as displayed. A table-loaded name is replaced by its
		// key column value.
		if (submitTransMap!=null&&submitTransMap.containsKey(value))
			value =  submitTransMap.get(value);
		json.put(key, value);
	}

	@Override
	public void restoreState(CommonSavedState state) {
		String value = state.getString(key);
		setValue(value);
	}

	@Override
	public void saveState(CommonSavedState state) {
		state.putValue(key, getValue());
	}
	
	@Override
	public void initWithInfo(FormView view, AbstractRowInfo rowInfo){
		super.initWithInfo(view, rowInfo);
		this.selectRowInfo = (ExpandSelectViewRowInfo)rowInfo;
		this.title = this.selectRowInfo.getTitle();
		this.showFirstData = this.selectRowInfo.isShowFirstData();
		this.dataList = this.selectRowInfo.getDataList();
		this.filterList = this.selectRowInfo.getFilterList();
		this.submitTransMap = this.selectRowInfo.getSubmitTransMap();
		this.dictCode = this.selectRowInfo.getDictCode();
		
		tableName = this.selectRowInfo.getTableName();
		
		orderBy = this.selectRowInfo.getOrderBy();		
		
		// A given data list wins and returns before dictType is read or any query runs.
		if (dataList != null&&!dataList.isEmpty())
			return;
		
		if(dictCode != null){
			dictType = this.selectRowInfo.getDictType();
			if(dictType == ExpandSelectViewRowInfo.DICTTYPE_CRM){
				this.dataList = DictInfo.fetchCrmList(dictCode);
			}
			else if(dictType == ExpandSelectViewRowInfo.DICTTYPE_OLD_NAME){
				this.dataList = DictInfo.fetchList(dictCode);
			}
			else{
				if(submitTransMap == null)
					submitTransMap = new HashMap<String, String>();
				// Receives submitTransMap, which is created first when absent.
				this.dataList = DictInfo.initList(dictCode, submitTransMap);
			}
			return;		
		}
		
		if(tableName == null)
			return;
			
		if(submitTransMap == null)
			submitTransMap = new HashMap<String, String>();
		
		List<JSONObject> objs;
		// Without orderBy, options are sorted by the name column.
		if(TextUtils.isEmpty(orderBy)){
			objs = DbQueryHelper.queryList(
					"select * from "+ tableName + " order by " + nameColumn, null);
		}
		else{
			objs = DbQueryHelper.queryList(
					"select * from "+ tableName + " order by " + orderBy, null);
		}
		this.dataList = new ArrayList<String>();
		for(JSONObject obj : objs){
			String keyValue = obj.getString(keyColumn);
			String nameValue = obj.getString(nameColumn);
			this.dataList.add(nameValue);
			// If two rows share a name, dataList keeps both entries but the later row's key
			// overwrites the mapping.
			submitTransMap.put(nameValue, keyValue);
		}
	}
	
	@Override
	public void showSelectDialog(){
		final Context context = valueView.getContext();
		if(dataList == null || dataList.isEmpty()){
			CommonTools.showErrorToast(context, "无数据");
			return;
		}

		OptionsPickerBuilder builder = new OptionsPickerBuilder(context, new OptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				selectedIndex = options1;
				// options1 indexes dataList, whose elements must be Strings for this cast.
				String fi = (String) dataList.get(options1);
				setValue(fi);
				OnSelectedListner selectedListner = selectRowInfo.getSelectedListner();
				if(selectedListner!=null)
					selectedListner.onSelected(context, fi, ExpandSelectViewRow.this,formView);
			}
		});

		builder.setTitleText(this.title);
		builder.setCyclic(false, false, false);

		// The picker is built only once. Later calls create a builder that is never built, so the
		// title and listener come from the first build, while setPicker below refreshes the
		// options each time.
		if (pickerView==null){
			pickerView = builder.build();
		}
		pickerView.setPicker(dataList);
		// Preselects the last pick. This starts at 0 on a new row.
		pickerView.setSelectOptions(selectedIndex);

        // Skips showing again while the picker is already open.
        if(!pickerView.isShowing()){
        	CommonTools.hideInputMethod(valueView.getContext());
			pickerView.show();
        }
	}
}
