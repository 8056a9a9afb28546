/*
 * Reads dictionary entries from two local tables through DbQueryHelper. The first table is queried
 * by catalog, and its rows are returned as names, JSON objects, a single name or a name-to-code
 * map. The second table stores a whole list as one comma-separated items string keyed by name. The
 * instance fields are a plain bean that none of the static readers fill.
 */
package com.lorsavio.lib.tool.bean;

import com.alibaba.fastjson.JSONObject;

import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DictInfo {
	public static final String DICT_TABNAME="get_ls_dms_dict";
	public static final String DICT_TABNAME_CRM="get_crm_dict";
	private String catalog;
	
	private String name;
	
	private String code;
	
	/**
	 * 读取一组codename
	 * @param catalog
	 * @return
	 */
	public static List<String> fetchList(String catalog){
		List<String> list=new ArrayList<String>();
		// Only the name column is collected, in the order the query sorts by name.
		String sql = "select * from "+DICT_TABNAME+ " where catalog = ? order by name";
		List<Map<String, Object>> datas = DbQueryHelper.queryMapList(sql, new String[]{catalog});
		for(int i=0,size=datas.size();i<size;i++){
			Map<String, Object> map = datas.get(i);
			String name=(String) map.get("name");
			list.add(name);
		}
		
		return list;
	}
	
	public static List<String> fetchCrmList(String catalog){
		List<String> list=new ArrayList<String>();
		String sql = "select items from "+DICT_TABNAME_CRM+ " where name = ?";
		// If no row matches, or items is null or empty, an empty list is returned, never null.
		Map<String, Object> map = DbQueryHelper.queryMap(sql, new String[]{catalog});
		if(map!=null){
			String items=(String)map.get("items");
			if(items!=null && !items.isEmpty()){
				// Example: items "a,b,c" gives [a, b, c]. Spaces are not trimmed, so "a, b" keeps
				// " b".
				String[] strs = items.split(",");
				Collections.addAll(list, strs);
			}
		}
		
		return list;
	}
	
	public static List<JSONObject> fetchJsonList(String catalog){
		String sql = "select * from "+DICT_TABNAME+ " where catalog = ? order by name";
		List<JSONObject> datas = DbQueryHelper.queryJsonList(sql, new String[]{catalog});
		return datas;
	}
	
	/**
	 * 读取指定catalog和code的name
	 * @param catalog
	 * @param code
	 * @return
	 */
	public static String fetchName(String catalog,String code){
		String sql = "select * from "+DICT_TABNAME+ " where catalog = ? and code = ?";
		Map<String, Object> map = DbQueryHelper.queryMap(sql, new String[]{catalog,code});
		// A missing row yields "", but a row whose name is null yields null.
		if(map==null)return "";
		String name=(String) map.get("name");
		return name;
	}
	
	/**
	 * 初始化列表
	 * @param catalog 代码
	 * @param map（codename）如果要读取codename信息
	 * @return
	 */
	public static List<String> initList(String catalog,Map<String,String> map){
		List<String> list=new ArrayList<String>();
		String sql = "select * from "+DICT_TABNAME+ " where catalog = ? order by name";
		List<Map<String, Object>> datas = DbQueryHelper.queryMapList(sql, new String[]{catalog});
		for(int i=0,size=datas.size();i<size;i++){
			final Map<String, Object> data = datas.get(i);
			String code=(String) data.get("code");
			String name=(String) data.get("name");
			list.add(name);
			if(map!=null){
				map.put(name, code);
			}
		}
		
		return list;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
