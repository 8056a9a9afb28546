/*
 * Multi-select row whose options are JSON objects, taken from the row info's inline data source or
 * read from a database table. initWithInfo must run before createView, and createView before
 * fillFromMap, because the adapter is created there. The adapter and the click listener share
 * selectedValues: clicks toggle membership, and drawing shows a check for each member. getValue
 * and readFromJson join the set with the separator, and fillFromMap splits stored text back into
 * it.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.ScrollListView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CheckBoxRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 多选控件
 */
public class CheckBoxRow extends Row {
	public CheckBoxRowInfo rowInfo2;
	public View rootView;
	public CommonAdapter optionAdapter;
	public String label;
	/**
	 * Holds each option's id or name, depending on isSubmitById; the same key is used when drawing
	 * and when toggling, so both agree.
	 */
	public HashSet selectedValues = new HashSet();
	/**
	 * Backing list handed to the adapter; each element is a JSONObject, which the adapter and
	 * click handler cast to.
	 */
	public ArrayList dataItems = new ArrayList();
	/** 显示字段key*/
	public String nameKey;
	/** 保存字段key*/
	public String idKey;
	/** 分隔符*/
	public String separator;

	@Override
	public View createView(Context context) {
		// initWithInfo must run first, because rowInfo2, the keys and dataItems are read here.
		rootView = LayoutInflater.from(context).inflate(R.layout.checkboxrow_layout, null);
		final TextView labelView = (TextView) rootView.findViewById(R.id.label);
		labelView.setText(label);
		ScrollListView listView = (ScrollListView) rootView.findViewById(R.id.checkbox_listview);
		View requiredView = rootView.findViewById(R.id.isRequired);
		// The required marker stays INVISIBLE, not GONE, so it keeps its space in the layout.
		if(rowInfo2.isRequired()){requiredView.setVisibility(View.VISIBLE);}
		else{
			requiredView.setVisibility(View.INVISIBLE);
		}
		optionAdapter = new CommonAdapter<JSONObject>(context, R.layout.item_checkbox_row, dataItems) {
			@Override
			public void convert(ViewHolder viewHolder, JSONObject item, int position) {
				View button = viewHolder.getView(R.id.button);
				viewHolder.setText(R.id.name, item.getString(nameKey));
				String value = null;
				if(rowInfo2.isSubmitById()){
					value = item.getString(idKey);
				}else{
					value = item.getString(nameKey);
				}
				if(selectedValues.contains(value)){
					button.setBackgroundResource(R.drawable.check_true);
				}else{
					button.setBackgroundResource(R.drawable.check_false);
				}
			}
		};
		listView.setAdapter(optionAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read-only rows show their checks but ignore taps.
				if(rowInfo2.isReadOnly()){return;}
				View button = view.findViewById(R.id.button);
				String value = null;
				if(rowInfo2.isSubmitById()){
					value = ((JSONObject) optionAdapter.getItem(position)).getString(idKey);
				}else{
					value = ((JSONObject) optionAdapter.getItem(position)).getString(nameKey);
				}
				 // Only the tapped item's button is redrawn here; the adapter is not notified.
				 if(selectedValues.contains(value)){
					selectedValues.remove(value);
					button.setBackgroundResource(R.drawable.check_false);
				}else{
					selectedValues.add(value);
					button.setBackgroundResource(R.drawable.check_true);
				}
			}
		});
		return rootView;
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public boolean isEmpty() {
		// Blank entries do not count, so a set holding only "" (as fillFromMap produces from an
		// empty string) reports empty.
		Iterator it = selectedValues.iterator();
		List nonEmptyItems = new ArrayList();
		while(it.hasNext()){
			String item = (String) it.next();
			if(!TextUtils.isEmpty(item)){
				nonEmptyItems.add(item);
			}
		}
		return nonEmptyItems.isEmpty();
	}

	@Override
	public Object getValue() {
		// HashSet iteration order is unspecified, so the joined order need not match the option
		// list's order.
		Iterator it = selectedValues.iterator();
		StringBuilder sb = new StringBuilder();
		while(it.hasNext()){
			String value = (String) it.next();
			sb.append(value).append(separator);
		}
		// Removes the trailing separator. With "," the set {a, b} gives "a,b".
		if(sb.length() > 0){
			sb.setLength(sb.length() - separator.length());
		}
		return sb.toString();
	}

	@Override
	public void readFromJson(JSONObject jsondata) {
		// Writes the same joined string as getValue into jsondata under this row's key.
		Iterator it = selectedValues.iterator();
		StringBuilder sb = new StringBuilder();
		while(it.hasNext()){
			String value = (String) it.next();
			sb.append(value).append(separator);
		}
		if(sb.length() > 0){
			sb.setLength(sb.length() - separator.length());
		}
		String value = sb.toString();
		jsondata.put(getKey(), value);
	}

	@Override
	public void fillFromMap(Map contentMap) {
		// Looks up the stored text under the row info's receive key; a missing entry leaves the
		// current selection unchanged.
		String rowData = (String) contentMap.get(rowInfo2.fetchReceiveKey());
		if(rowData == null){return;}
		// The separator is matched literally; String.split drops trailing empty strings.
		String[] items = rowData.split(Pattern.quote(separator));
		// The stored values replace the selection rather than adding to it.
		selectedValues.clear();
		Collections.addAll(selectedValues, items);
		// Redraws the checks; optionAdapter exists only after createView.
		optionAdapter.notifyDataSetChanged();
	}

	@Override
	public void saveState(CommonSavedState state) {

	}

	@Override
	public void restoreState(CommonSavedState state) {
	}

	@Override
	public void initWithInfo(FormView formView, AbstractRowInfo abstractRowInfo) {
		super.initWithInfo(formView, abstractRowInfo);
		rowInfo2 = (CheckBoxRowInfo) abstractRowInfo;
		label = rowInfo2.getLabel();
		idKey = rowInfo2.getIdKey();
        nameKey = rowInfo2.getNameKey();
		separator = rowInfo2.getSeparator();
		// Defaults apply only to keys left null: "id", "name" and ",".
		if(idKey == null){idKey = "id";}
		if(nameKey == null){nameKey = "name";}
		if(separator == null){separator = ",";}
		// Clearing first keeps a repeated init from duplicating options.
		dataItems.clear();
		JSONArray dataSource = rowInfo2.getDataSource();
		// An inline data source takes precedence over the table query.
		if(dataSource != null){
			for(int i = 0; i < dataSource.size(); i++){
				dataItems.add(dataSource.getJSONObject(i));
			}
		}else{
			// Rows come from the row info's table, sorted by the display key. They are serialized
			// and reparsed so that every item is a JSONObject, as the adapter expects.
			String sql = "select * from " + rowInfo2.getTableName() + " order by " + nameKey;
			List data = DbQueryHelper.query(sql, null);
			String jsonData = JSON.toJSONString(data);
			List items = JsonUtils.parseJsonObjectList(jsonData);
			dataItems.addAll(items);
		}
	}

}
