/*
 * Maps a value's class to a writer that copies the value into a shared output map, which holds a
 * JSONObject under json and a list of file paths under flies. Handler values are typed Object, so
 * callers cast to StringTrans or MapTrans to call writeTo.
 */
package com.lorsavio.lib.net.utils;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TransMap
{

    /**
     * Keyed by exact class: String and HashMap.
     */
    public static Map<Class<?>,Object> handlers=new HashMap<>();

    static {
        handlers.put(String.class, new StringTrans());
        handlers.put(HashMap.class, new MapTrans());
    }


    public static class StringTrans{
        public void writeTo(Map<String,Object> mapObj, String key,Object value)
        {
            String text=(String)value;

            JSONObject json=(JSONObject)mapObj.get("json");
            json.put(key,text);
        }
    }

    public static class MapTrans{
        @SuppressWarnings("unchecked")
        public void writeTo(Map<String,Object> mapObj, String key,Object obj)
        {
            Map<String,Object> map=(Map<String,Object>)obj;
            // The type entry is required: img merges the image name and paths, location copies
            // latitude, longitude and address as lat, lon and address, and other types write
            // nothing.
            String type=(String)map.get("type");
            if(type.equals("img")){
                String key_img = (String) map.get("imgStringNmae");
                //设置img_本地的图片名字符串
                JSONObject json=(JSONObject)mapObj.get("json");
                json.put("img",key_img);
                //上传多图
                List<String> imgStringUrls = (List<String>)map.get("imgs");
                // The flies list is appended to in place and put back under the same key.
                List<String> urls = (ArrayList<String>)mapObj.get("flies");
                for (String url:imgStringUrls){
                    urls.add(url);
                }
                mapObj.put("flies",urls);

            }
            else if(type.equals("location")){
                JSONObject json=(JSONObject)mapObj.get("json");
                String latitude = (String) map.get("latitude");
                String longitude = (String) map.get("longitude");
                String address = (String) map.get("address");
                json.put("address",address);
                json.put("lon",longitude);
                json.put("lat",latitude);
            }
        }
    }
}
