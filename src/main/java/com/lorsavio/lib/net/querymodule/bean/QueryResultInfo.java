/*
 * Holds a query response as a map from key to raw JSON text and turns an entry into typed results
 * on request. The fetch methods read the text for a key and parse it with fastjson or JsonUtils
 * into a POJO, JSONObject, JSONArray, list or map. Each overload without a key uses uniqueKey, so
 * set it first. Parse errors are caught, printed and returned as null, so a null result does not
 * tell a missing key from bad JSON.
 */
package com.lorsavio.lib.net.querymodule.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.JsonUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询结果
 */
public class QueryResultInfo {
	private String uniqueKey;//标识
	/**
	 * The values are unparsed JSON strings; parsing happens only inside the fetch methods.
	 */
	private HashMap<String,String> resultMap;//结果键值对
	
	public QueryResultInfo() {
		super();
		// The map is created in the constructor so putResult works immediately.
		resultMap = new HashMap<String, String>();
	}


	/**
	 * 根据uniqueKey，从返回的数据集中提取结果
	 */
	public <T> T fetchResult(Class<T> pojoClass){
		// If uniqueKey is null, HashMap looks up the null key, which finds only a value stored
		// under null.
		return this.fetchResult(uniqueKey, pojoClass);
	}
	
	/**
	 * 根据指定的key，从返回的数据集中提取结果
	 */
	public <T> T fetchResult(String key,Class<T> pojoClass){
		try{
			// Type mismatches and malformed text land in the catch and give null.
			return JSON.parseObject(resultMap.get(key),pojoClass);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 读取uniqueKey的JSONObject结果
	 */
	public JSONObject fetchJsonResult(){
		return this.fetchJsonResult(uniqueKey);
	}
	
	/**
	 * 根据指定的key，从返回的数据集中提取JSONObject结果
	 */
	public JSONObject fetchJsonResult(String key){
		try{
			return JSON.parseObject(resultMap.get(key));
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 根据uniqueKey，从返回的数据集中提取数组结果
	 */
	public <T> List<T> fetchArrayResult(Class<T> pojoClass){
		return fetchArrayResult(uniqueKey,pojoClass);
	}
	
	/**
	 * 提取key的返回结果内容为json数组结果
	 */
	public <T> List<T> fetchArrayResult(String key,Class<T> pojoClass){
		try{
			// Text holding a single object rather than an array fails here and also gives null.
			return JSON.parseArray(resultMap.get(key),pojoClass);
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 提取uniqueKey的返回内容为JSONArray(JSON)形式
	 */
	public JSONArray fetchJsonArrayResult(){
		return fetchJsonArrayResult(uniqueKey);
	}
	
	/**
	 * 提取key的返回内容为JSONArray(JSON)形式
	 */
	public JSONArray fetchJsonArrayResult(String key){
		try{
			return JSON.parseArray(resultMap.get(key));
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * 提取json数组
	 */
	public List<JSONObject> fetchJsonListResult(){
		return fetchJsonListResult(uniqueKey);
	}
	
	/**
	 * 提取为json列表的结果
	 */
	public List<JSONObject> fetchJsonListResult(String key){
		try{
			return JsonUtils.parseJsonObjectList(resultMap.get(key));
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 将查询的结果，以列表的形式返回
	 */
	public List<Map<String,String>> fetchListMapResult(){
		return fetchListMapResult(uniqueKey);
	}
	
	/**
	 * 将查询的结果，以列表的形式返回
	 */
	public List<Map<String,String>> fetchListMapResult(String key){
		try {
			return  JsonUtils.parseJsonMapList(resultMap.get(key));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 将查询的结果，以Map的形式返回
	 */
	public Map<String,String> fetchMapResult(){
		return fetchMapResult(uniqueKey);
	}
	
	/**
	 * 将查询的结果，以Map的形式返回
	 */
	public Map<String,String> fetchMapResult(String key){
		try {
			String json = resultMap.get(key);
			// This method is the only one that checks for a missing key before parsing; the others
			// pass whatever get returns straight to the parser.
			return json==null?null:JsonUtils.parseJsonMap(json);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 根据uniqueKey，从返回的数据集中提取结果
	 */
	public String fetchResult(){
		return fetchResult(uniqueKey);
	}
	
	/**
	 * 根据key，从返回的数据集中提取结果
	 */
	public String fetchResult(String key){
		// Returns the raw text with no parsing and no exception handling.
		return resultMap.get(key);
	}
	
	public HashMap<String, String> getResultMap() {
		// Returns the live map, so changes made by callers alter this result.
		return resultMap;
	}

	public void putResult(String key,String value){
		this.resultMap.put(key, value);
	}
	
	
	public void setResultMap(HashMap<String, String> resultMap) {
		// The passed map is kept by reference, so later outside changes to it are visible through
		// the fetch methods.
		this.resultMap = resultMap;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}
	
	public Collection<String> fetchCollection(){
		// A view backed by the map with no defined order, so later puts change it.
		return resultMap.values();
	}
}
