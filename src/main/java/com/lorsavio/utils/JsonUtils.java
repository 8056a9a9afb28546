/*
 * Converts between Java maps and lists and two JSON libraries: org.json types for building output
 * from Map and List values, and fastjson for parsing strings and serializing objects. The list and
 * string builders go through mapToJsonObject, and the parsers that yield maps go through
 * jsonObjectToMap. The loop-based converters print errors and return what they have built so far.
 */
package com.lorsavio.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtils {

    /**
     * 将List转化为JSONArray
     *
     * @param dataList 要转化的List
     * @return JSONArray
     */
    public static JSONArray listToJsonArray(List dataList) {
        JSONArray arr = new JSONArray();
        try {
            // Each element is cast to Map; an element that is not a Map throws inside the try, so
            // the array keeps the items converted before it and the rest are dropped.
            for (Map item : (List<Map>) dataList) {
                arr.put(mapToJsonObject(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * 将map转换为JSONObject对象
     *
     * @param map 要转换的map对象
     * @return JSONObject
     */
    public static JSONObject mapToJsonObject(Map map) {
        JSONObject obj = new JSONObject();
        try {
            // Keys are cast to String during iteration, so a non-String key ends the loop and only
            // the keys added before it are kept.
            for (String key : (Set<String>) map.keySet()) {
                obj.put(key, map.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 将Map转化为json字符串
     *
     * @param map Map对象
     * @return String
     */
    public static String mapToJsonString(Map map) {
        JSONObject obj = mapToJsonObject(map);
        return obj.toString();
    }

    /**
     * 将List转化为json字符串
     *
     * @param dataList List对象
     * @return String
     */
    public static String listToJsonString(List dataList) {
        return listToJsonArray(dataList).toString();

    }

    /**
     * 将对象转化为JSON字符串
     *
     * @param object 要转换的对象
     * @return String
     */
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 将JSON字符串转换为对象List
     *
     * @param jsonArrayString json数组字符串
     * @param cls             java对象类
     * @return List
     */
    public static List parseJsonArrayAs(String jsonArrayString, Class cls) {
        return JSON.parseArray(jsonArrayString, cls);
    }

    /**
     * 将JSONObject对象转换为Map对象
     *
     * @param obj JSONObject对象
     * @return Map
     */
    public static Map jsonObjectToMap(com.alibaba.fastjson.JSONObject obj) {
        Map map = new HashMap();
        Iterator keys = obj.keySet().iterator();
        while (keys.hasNext()) {
            // Every value is stored as its string form through getString, so nested objects become
            // JSON text, numbers become strings and null values stay null.
            String key = (String) keys.next();
            map.put(key, obj.getString(key));
        }
        return map;
    }

    /**
     * 将JSON字符串转换为对象Object
     *
     * @param jsonObjectString json字符串
     * @param cls              对象类
     * @return Object
     */
    public static <T> T parseJsonObjectAs(String jsonObjectString, Class<T> cls) {
        return JSON.parseObject(jsonObjectString, cls);
    }

    /**
     * 将json字符串转换为JSONObject对象列表
     *
     * @param jsonArrayString json字符串
     * @return List
     */
    public static List<com.alibaba.fastjson.JSONObject> parseJsonObjectList(String jsonArrayString) {
        List<com.alibaba.fastjson.JSONObject> dataList = new ArrayList<>();
        try {
            // Any exception during parsing or element access stops the loop and returns the
            // objects collected so far, which may be an empty list.
            com.alibaba.fastjson.JSONArray jsonArr = JSON.parseArray(jsonArrayString);
            int count = jsonArr.size();
            for (int i = 0; i < count; i++) {
                com.alibaba.fastjson.JSONObject obj = jsonArr.getJSONObject(i);
                dataList.add(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataList;
    }

    /**
     * 将JSON字符串转换为Map列表
     *
     * @param jsonArrayString json数组字符串
     * @return List
     */
    public static List parseJsonMapList(String jsonArrayString) {
        List dataList = new ArrayList();
        try {
            // Works like parseJsonObjectList, except that each object is flattened to a map of
            // string values by jsonObjectToMap.
            com.alibaba.fastjson.JSONArray jsonArr = JSON.parseArray(jsonArrayString);
            int count = jsonArr.size();
            for (int i = 0; i < count; i++) {
                com.alibaba.fastjson.JSONObject obj = jsonArr.getJSONObject(i);
                dataList.add(jsonObjectToMap(obj));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 将json字符串转换为Map对象
     *
     * @param jsonObjectString json字符串
     * @return Map
     */
    public static Map parseJsonMap(String jsonObjectString) {
        // The input is trimmed before parsing, so a null string throws here instead of being
        // handled, and every value comes back as a string.
        return JsonUtils.jsonObjectToMap(JSON.parseObject(jsonObjectString.trim()));
    }
}
