/*
 * Holds one query screen's configuration, either built in code by ICreateQuery.create or parsed by
 * fastjson from a JSON asset, and turns it into request data. The fetch methods copy parameters
 * and conditions into fresh request objects, dropping entries without values. putRender and
 * fetchRender keep per-key render settings as JSON strings in renderMap. Lists can be replaced by
 * setters or by JSON, so the fetch methods check for null.
 */
package com.lorsavio.querymodule.creator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.querymodule.bean.Parameter;
import com.lorsavio.lib.net.querymodule.bean.QueryCnd;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryModuleInfo implements Serializable{
	private static final long serialVersionUID = -2085391014278322676L;
	
	public String title;  //标题
	public List<Parameter> parameters = new ArrayList<>();//参数
	public String modelKey;
	public String sqlKey;
	
	public List<QueryCnd> conditions = new ArrayList<>();//查询条件
	public void addCondition(QueryCnd condition){
		conditions.add(condition);
	}
	public void addParameter(Parameter parameter){
		parameters.add(parameter);
	}
	
	public void addParameter(String key, Object value){
		parameters.add(new Parameter(key, value));
	}
	
	
	public boolean enableSearch = true;   //是否有搜索框。
	/**
	 * Created on the first addSearchKey, so it stays null when no key was added.
	 */
	public List<String> searchKeys;
	public String searchHint;
	public void addSearchKey(String key){
		if(searchKeys == null){
			searchKeys = new ArrayList<String>();
		}
		searchKeys.add(key);
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<Parameter> getParameters() {
		return parameters;
	}
	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}
	public String getModelKey() {
		return modelKey;
	}
	public void setModelKey(String modelKey) {
		this.modelKey = modelKey;
	}
	
	public String getSqlKey() {
		return sqlKey;
	}
	public void setSqlKey(String sql_key) {
		this.sqlKey = sql_key;
	}
	public boolean isEnableSearch() {
		return enableSearch;
	}
	public void setEnableSearch(boolean enableSearch) {
		this.enableSearch = enableSearch;
	}
	public List<String> getSearchKeys() {
		return searchKeys;
	}
	public void setSearchKeys(List<String> searchKeys) {
		this.searchKeys = searchKeys;
	}
	
	public String getSearchHint() {
		return searchHint;
	}
	public void setSearchHint(String searchHint) {
		this.searchHint = searchHint;
	}
	
	public List<QueryCnd> getConditions() {
		return conditions;
	}
	public void setConditions(List<QueryCnd> conditions) {
		this.conditions = conditions;
	}
	
	public String dataLayoutRes;
	public String getDataLayoutRes() {
		return dataLayoutRes;
	}
	public void setDataLayoutRes(String dataLayoutRes) {
		this.dataLayoutRes = dataLayoutRes;
	}
	
	public String dataUniqueKey; // 数据唯一标示
	public String getDataUniqueKey() {
		return dataUniqueKey;
	}
	public void setDataUniqueKey(String rowKey) {
		this.dataUniqueKey = rowKey;
	}
	
	public String clickAction;
	public String getClickAction() {
		return clickAction;
	}
	public void setClickAction(String clickAction) {
		this.clickAction = clickAction;
	}
	public boolean showDivider = true;
	public boolean autoAddClickIcon = true;
	public boolean isShowDivider() {
		return showDivider;
	}
	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}
	public boolean isAutoAddClickIcon() {
		return autoAddClickIcon;
	}
	public void setAutoAddClickIcon(boolean autoAddClickIcon) {
		this.autoAddClickIcon = autoAddClickIcon;
	}
	
	/**
	 * Raw HashMap, but both putRender overloads store JSON strings, which fetchRender casts and
	 * parses back.
	 */
	public HashMap renderMap;
	public void putRender(String key, String json){
		if(renderMap == null){
			renderMap = new HashMap<String, String>();
		}
		renderMap.put(key, json);
	}
	/**
	 * Merges one entry into the JSON object stored under key. For example, with {"x":{}} already
	 * stored, putRender(key, "y", obj) stores {"x":{},"y":obj}, and an existing "y" is
	 * overwritten.
	 */
	public void putRender(String key, String valueKey, JSONObject jsonObject){
		if(renderMap == null){
			renderMap = new HashMap<String, String>();
		}
		String json = (String)renderMap.get(key);
		JSONObject json1 = null;
		if(json == null){
			json1 = new JSONObject();
		}else{
			json1 = JSON.parseObject(json);
			
		}
		json1.put(valueKey, jsonObject);
		renderMap.put(key, json1.toJSONString());
	}
	/**
	 * Returns null when no render was ever stored or when the stored text fails to parse.
	 */
	public JSONObject fetchRender(String key){
		if(renderMap == null){
			return null;
		}
		String json = (String)renderMap.get(key);
		try{
			return JSON.parseObject(json);
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
	}

	public HashMap<String, String> getRenderMap() {
		return renderMap;
	}
	public void setRenderMap(HashMap<String, String> renderMap) {
		this.renderMap = renderMap;
	}
	
	/**
	 * Flattens each Parameter into up to two entries, key/value and key2/value2, each kept only
	 * when its value is non-null. For example, key "a" with value 1 and a null value2 gives just
	 * a=1. Returns null when parameters was set to null.
	 */
	public List<Parameter> fetchQueryParameters(){
		if(parameters == null){
			return null;
		}
		List<Parameter> newParameters = new ArrayList<Parameter>();
		for(Parameter cnd : parameters){
			Object obj = cnd.getValue();
			if(obj != null){
				Parameter newCnd = new Parameter();
				newCnd.setKey(cnd.getKey());
				newCnd.setValue(obj);
				newParameters.add(newCnd);
			}
			obj = cnd.getValue2();
			if(obj != null){ 
				Parameter newCnd = new Parameter();
				newCnd.setKey(cnd.getKey2());
				newCnd.setValue(obj);
				newParameters.add(newCnd);
			}
		}
		return newParameters;
	}
	/**
	 * Keeps conditions that have a value and whose viewType is hidden, date, singleDate or empty;
	 * other view types are left out even when they have a value. Code, op, value, type and value2
	 * are copied into a new QueryCnd, so viewType is not carried over.
	 */
	public List<QueryCnd> fetchQueryConditions(){
		if(conditions == null){
			return null;
		}
		List<QueryCnd> newConditions = new ArrayList<QueryCnd>();
		for(QueryCnd cnd : conditions){
			String viewType = cnd.getViewType();
			Object value = cnd.getValue();
			boolean notSkip = "hidden".equals(viewType)
					|| "date".equals(viewType)
					|| "singleDate".equals(viewType)
					|| TextUtils.isEmpty(viewType);

			if(value != null && notSkip){
				QueryCnd newCnd = new QueryCnd();
				newCnd.setCode(cnd.getCode());
				newCnd.setOp(cnd.getOp());
				newCnd.setValue(value);
				newCnd.setType(cnd.getType());
				newCnd.setValue2(cnd.getValue2());
				newConditions.add(newCnd);
			}
		}
		return newConditions;
	}
	
	/**
	 * Uses the same filter as fetchQueryConditions but builds NetWorkMgr.Condition with string
	 * values: value through toString and value2 through string concatenation, with a null value2
	 * kept null.
	 */
	public List<NetWorkMgr.Condition> fetchModelQueryConditions(){
		if(conditions == null){
			return null;
		}
		List<NetWorkMgr.Condition> newConditions = new ArrayList<NetWorkMgr.Condition>();
		for(QueryCnd cnd : conditions){
			String viewType = cnd.getViewType();

			Object value = cnd.getValue();
			boolean notSkip = "hidden".equals(viewType)
					|| "date".equals(viewType)
					|| "singleDate".equals(viewType)
					|| TextUtils.isEmpty(viewType);

			if(value != null && notSkip){
				NetWorkMgr.Condition newCnd = new NetWorkMgr.Condition();
				newCnd.setCode(cnd.getCode());
				newCnd.setOp(cnd.getOp());
				newCnd.setValue(value.toString());
				newCnd.setType(cnd.getType());
				newCnd.setValue2(cnd.getValue2() == null ? null : "" + cnd.getValue2());
				newConditions.add(newCnd);
			}
		}
		return newConditions;
	}
}
