/*
 * Province, city and county picker backed by assets/config/areas.json, which maps each province to
 * an object of cities, each holding a JSON array of county names. With no preset province the
 * picker offers three levels; a preset province, set through initWithInfo, fixes the province and
 * leaves two levels. initWithInfo must therefore run before createView, and createView before
 * showSelectDialog or isEditable, which use the picker. The three parts are stored separately
 * under their own keys in JSON, saved state and SQL-style fragments, while the row's own value is
 * the three parts joined with no separator.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.CitySelectRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.FileUtils;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import app.picker.listener.OptionsSelectListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 城市选择控件
 *
 */
public class CitySelectRow extends ExpandRow {
	/**
	 * These defaults are replaced by the row info's keys in initWithInfo.
	 */
	public String proKey = "province";
	public String cityKey = "city";
	public String countyKey = "county";
	public OptionsPickerView pickerView;
	public String provinceValue="";
	public String cityValue="";
	public String countyValue="";
	/**
	 * Parallel lists indexed by picker position: cityList[i] holds the cities of provinceList[i],
	 * and countyList[i][j] holds the counties of that city.
	 */
	public List provinceList = new ArrayList();
	public List cityList = new ArrayList();
	public List countyList = new ArrayList();
	/**
	 * Used only in two-level mode; the city names and their county lists share indexes.
	 */
	public List singleLevelCityNames = new ArrayList();
	public List singleLevelCountyList = new ArrayList();
	/**
	 * initWithInfo sets this to false when a province is preset.
	 */
	public boolean threeLevel = true;

	@Override
	public void appendSummary(StringBuilder sb, StringBuilder vsb, List sp) {
		sb.append(proKey + ",");
		sb.append(cityKey + ",");
		sb.append(countyKey + ",");
		vsb.append("?,");
		vsb.append("?,");
		vsb.append("?,");
		sp.add(provinceValue);
		sp.add(cityValue);
		sp.add(countyValue);
	}

	@Override
	public View createView(Context context) {
		View view = super.createView(context);
		// The file is read through the class's resource stream, with a path under /assets.
		JSONObject source = JSON.parseObject(FileUtils.readTextWithNewlines(context.getClass().getResourceAsStream("/assets/config/areas.json")));
		if (threeLevel) {//如果是三级联动解析一级 二级 三级选择
			provinceList.addAll(source.keySet());
			Collator collator = Collator.getInstance(Locale.CHINA);
			// Provinces are sorted before their cities and counties are collected, so the parallel
			// lists line up with the sorted order.
			Collections.sort(provinceList, collator);//使用拼音顺序排序
			for (String province : (List<String>) provinceList) {
				JSONObject cityNode = source.getJSONObject(province);
				List citys = new ArrayList();
				List countys = new ArrayList();

				// Cities and counties keep the order in which the JSON object returns its keys.
				for (String city : cityNode.keySet()) {
					List ct = null;
					citys.add(city);
					ct = JSON.parseArray(cityNode.getString(city), String.class);
					countys.add(ct);
				}
				countyList.add(countys);
				cityList.add(citys);
			}
		} else {//如果只有二级解析二级选择
			// provinceValue comes from initWithInfo and must be a key in areas.json.
			JSONObject cityNode = source.getJSONObject(provinceValue);
			for (String city : cityNode.keySet()) {
				singleLevelCityNames.add(city);
				List ct = null;
				ct = JSON.parseArray(cityNode.getString(city), String.class);
				singleLevelCountyList.add(ct);
			}
		}
		OptionsPickerBuilder helper = new OptionsPickerBuilder(context, new OptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				// Example: selecting (0, 1, 2) picks the first province, that province's second
				// city and the third county of that city, then displays the three names joined
				// directly.
				if (threeLevel) {
					provinceValue = (String) provinceList.get(options1);
					cityValue = (String) ((List) cityList.get(options1)).get(options2);
					countyValue = (String) ((List) (((List) countyList.get(options1)).get(options2))).get(options3);
					setValue(provinceValue + cityValue + countyValue);
				} else {
					cityValue = (String) singleLevelCityNames.get(options1);
					countyValue = (String) ((List) singleLevelCountyList.get(options1)).get(options2);
					setValue(provinceValue + cityValue + countyValue);
				}
			}
		});
		// No wheel wraps around.
		helper.setCyclic(false, false, false);
		pickerView = helper.build();
		if (threeLevel) {
			// The setPicker overload used matches the level count.
			pickerView.setPicker(provinceList, cityList, countyList);
		} else {
			pickerView.setPicker(singleLevelCityNames, singleLevelCountyList);
		}
		return view;
	}

	@Override
	public View getView() {
		// valueView is the view that setValue casts to TextView to show the text.
		return valueView;
	}

	@Override
	public void appendJson(StringBuilder sb, List sp) {
		sb.append(proKey);
		sb.append("=?,");
		sb.append(cityKey);
		sb.append("=?,");
		sb.append(countyKey);
		sb.append("=?,");
		sp.add(provinceValue);
		sp.add(cityValue);
		sp.add(countyValue);
	}

	@Override
	public void fillFromMap(Map contentMap) {
		super.fillFromMap(contentMap);
		if(contentMap != null){
			String province = (String)contentMap.get(proKey);
			String city = (String)contentMap.get(cityKey);
			String county = (String)contentMap.get(countyKey);

			// In two-level mode the preset province stays; only city and county are taken from the
			// map.
			if (threeLevel) {
				provinceValue = province;
			}
			cityValue = city;
			countyValue = county;
			setValue(province + city + county);
		}
	}

	@Override
	public void readFromJson(JSONObject jsondata) {
		// Writes the three parts under their own keys; the joined display text is not written.
		jsondata.put(proKey, provinceValue);
		jsondata.put(cityKey, cityValue);
		jsondata.put(countyKey, countyValue);
	}

	@Override
	public void restoreState(CommonSavedState savedState) {
		// Reads the same keys that saveState writes: the joined value under the row key, and each
		// part under its own key.
		String value = savedState.getString(key);
		setValue(value);
		provinceValue = savedState.getString(proKey);
		cityValue = savedState.getString(cityKey);
		countyValue = savedState.getString(countyKey);
	}

	@Override
	public void saveState(CommonSavedState savedState) {
		savedState.putValue(key, getValue());
		savedState.putValue(proKey, provinceValue);
		savedState.putValue(cityKey, cityValue);
		savedState.putValue(countyKey, countyValue);
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		// Only String values update the displayed text.
		if(value instanceof String){
			((TextView)getView()).setText((String)value);
		}
	}

	@Override
	public void initWithInfo(FormView formView, AbstractRowInfo abstractRowInfo) {
		super.initWithInfo(formView, abstractRowInfo);
		CitySelectRowInfo rowInfo = (CitySelectRowInfo) abstractRowInfo;
		proKey = rowInfo.getProKey();
		cityKey = rowInfo.getCityKey();
		countyKey = rowInfo.getCountyKey();
		String pv = rowInfo.getProvinceValue();
		// A non-empty preset switches to two-level mode; createView branches on this flag, so the
		// preset has to arrive first.
		if (!TextUtils.isEmpty(pv)) {
			provinceValue = pv;
			threeLevel = false;
		}
	}

	@Override
	public void showSelectDialog() {
		// Hides the soft keyboard, then opens the picker.
		CommonTools.hideInputMethod(context);
		pickerView.show();
	}

	@Override
	public boolean isEditable() {
		// An open picker is closed and true is returned without asking the superclass.
		if (pickerView.isShowing()) {
			pickerView.dismiss();
			return true;
		}
		return super.isEditable();
	}
}
