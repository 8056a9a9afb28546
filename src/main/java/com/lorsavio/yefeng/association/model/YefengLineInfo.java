/*
 * Holds one line returned by get_line_store_info: its guid, name, region, store count, store JSON
 * objects and visit and assist flags. fastjson fills it through the snake_case setters, and the
 * line-list filter later writes the matched store names back into it.
 */
package com.lorsavio.yefeng.association.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

@Keep
public class YefengLineInfo {
    private String assist_label;
    private int is_visit;
    private String line_guid;
    private String line_name;
    private String region_guid;
    private String region_name;
    private int store_count;
    /**
     * Raw store objects; the filter reads only each one's "name" key.
     */
    private List<JSONObject> store_list;
    /**
     * Set by the filter: null when the query is empty or the line has no stores, otherwise the
     * matching store names, which may be an empty list.
     */
    private List<String> store_list_filter;

    /**
     * 协勤标识
     */
    public String getAssist_label() {
        return assist_label;
    }

    /**
     * 拜访标识
     */
    public int getIs_visit() {
        return is_visit;
    }

    public String getLine_guid() {
        return line_guid;
    }

    public String getLine_name() {
        return line_name;
    }

    public String getRegion_guid() {
        return region_guid;
    }

    public String getRegion_name() {
        return region_name;
    }

    public int getStore_count() {
        return store_count;
    }

    public List<JSONObject> getStore_list() {
        return store_list;
    }

    public List<String> getStore_list_filter() {
        return store_list_filter;
    }

    public void setAssist_label(String assist_label) {
        this.assist_label = assist_label;
    }

    public void setIs_visit(int is_visit) {
        this.is_visit = is_visit;
    }

    public void setLine_guid(String line_guid) {
        this.line_guid = line_guid;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public void setRegion_guid(String region_guid) {
        this.region_guid = region_guid;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public void setStore_count(int store_count) {
        this.store_count = store_count;
    }

    public void setStore_list(List<JSONObject> store_list) {
        this.store_list = store_list;
    }

    /**
     * Takes the matched store names; the view model replaces this list on every filter pass.
     */
    public void setStore_list_filter(List<String> storeNameList) {
        this.store_list_filter = storeNameList;
    }

}
