package com.lorsavio.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Properties;

/**
 * 应用配置资源工具类
 * 
 * 
 */
public abstract class ConfigResourceUtils {
	/**
	 * 获取raw目录下config配置文件中的配置信息
	 * 
	 * @param context
	 *            上下文
	 * @param key
	 *            项目属性的key
	 * @param defaultValue
	 *            默认值
	 * @return String 配置信息项的值
	 */
	public static String getConfigValue(Context context, String key,
			String defaultValue) {
		// R.raw.config is read as a Java properties file.
		int rid = R.raw.config;
		String value = getPropertyValue(context, rid, key, defaultValue);
		return value;
	}

	/**
	 * 获取raw目录下的json格式数据，数据内容格式为JSONArray
	 * 
	 * @param context
	 *            上下文
	 * @param rid
	 *            资源ID
	 * @return JSONArray JSON格式对象
	 */
	public static JSONArray getRawJsonArray(Context context, int rid) {
		JSONArray jo = null;
		try {

			InputStream is = context.getResources().openRawResource(rid);
			// Newlines are removed before parsing, so a line break inside a JSON string value is
			// lost. Any failure returns null.
			String text = FileUtils.readTextWithoutNewlines(is);
			jo = JSON.parseArray(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 获取raw目录下的json格式数据，数据内容格式为JSONObject
	 * 
	 * @param context
	 *            上下文
	 * @param rid
	 *            资源ID
	 * @return JSONObject JSON格式对象
	 */
	public static JSONObject getRawJsonObject(Context context, int rid) {
		JSONObject jo = null;
		try {

			InputStream is = context.getResources().openRawResource(rid);
			String text = FileUtils.readTextWithoutNewlines(is);
			jo = JSON.parseObject(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo;
	}

	/**
	 * 获取properties文件指定项目属性的值
	 * 
	 * @param context
	 *            上下文
	 * @param rid
	 *            raw目录下资源文件ID
	 * @param key
	 *            项目属性的key
	 * @param defaultValue
	 *            默认值
	 * @return String 配置信息项的值
	 */
	public static String getPropertyValue(Context context, int rid,
			String key, String defaultValue) {

		InputStream in = null;
		try {
			Properties prop = new Properties();
			in = context.getResources().openRawResource(rid);
			prop.load(in);
			// A missing key keeps defaultValue, and so does any load failure.
			defaultValue = prop.getProperty(key, defaultValue);
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (defaultValue == null) {
			return null;
		} else {
			// Both file values and defaultValue are returned trimmed.
			return defaultValue.trim();
		}
	}
}
