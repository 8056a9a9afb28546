/*
 * Configures a table row, reported as RowType.TableView: layout resource names, default height,
 * the most rows to show, delete and footer options, an optional custom UI hook, and the table data
 * as JSON objects. Submission is described by two key maps: one maps a key to a value key with an
 * item index appended, and the other holds keys whose content is serialized together. There is
 * also a set of required keys and a map of default values. Each collection is null until its add
 * or put method creates it or a setter supplies one, so readers must allow for null.
 */
package com.lorsavio.lib.form.rowinfo;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.row.TableRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 添加表格的row定义
 */
public class TableRowInfo extends AbstractRowInfo {

    private static final long serialVersionUID = 1807163438556110219L;
    
    /**
     * Field defaults are Java's: false, 0 and null until set.
     */
    public boolean enableDelete;
    public int defaultHeight;
    public int maxShowCount;
    public String headerResName;
    public String itemResName;
    public String footerResName;
    public String footerContent;
    /**
     * 是否显示footer的view
     */
    public boolean showFooterView;
    
    /**
     * 表格数据
     */
    public List<JSONObject> list;
    
    /**
     * 单个内容
     */
    public Map<String, String> singleSubmitKeyMap;
    
    /**
     * 序列化一个内容并提交
     */
    public Map<String, String> multiSubmitKeyMap;
    
    /**
     * 必填Key
     */
    public HashSet<String> requiredKeySet;
    
    /**
     * 存储每一项的默认值
     */
    public Map<String, String> defaultValueMap;
    
    /**
     * 自定义Table
     */
    public TableRow.ICustomTableUI customTable;

    /**
     * Appends one row of data at the end, creating the list on first use. A list given earlier to
     * setList is appended to directly.
     */
    public void addData(JSONObject object) {
        if(list == null){
            list = new ArrayList<>();
        }
        list.add(object);
    }
    
    /**
     * Adds a key that must be filled in; as a HashSet it ignores duplicates and keeps no order.
     */
    public void addRequiredKey(String key) {
        if(requiredKeySet == null){
            requiredKeySet = new HashSet<>();
        }
        requiredKeySet.add(key);
    }
    
    /**
     * Null unless a custom table UI was set.
     */
    public TableRow.ICustomTableUI getCustomTable() {
        return customTable;
    }

    public int getDefaultHeight() {
        return defaultHeight;
    }
    
    public Map<String, String> getDefaultValueMap() {
        return defaultValueMap;
    }
    
    public String getFooterContent() {
        return footerContent;
    }

    public String getFooterResName() {
        return footerResName;
    }

    public String getHeaderResName() {
        return headerResName;
    }

    public String getItemResName() {
        return itemResName;
    }
    /**
     * Returns the live list, not a copy, so changes made through it show in this row; it is null
     * if no data was added or set.
     */
    public List<JSONObject> getList() {
        return list;
    }
    
    public int getMaxShowCount() {
        return maxShowCount;
    }
    
    public Map<String, String> getMultiSubmitKeyMap() {
        return multiSubmitKeyMap;
    }
    
    /**
     * Null until addRequiredKey or setRequiredKeySet supplies a set.
     */
    public HashSet<String> getRequiredKeySet() {
        return requiredKeySet;
    }
    
    @Override
    public RowType getRowType() {
        return RowType.TableView;
    }
    
    public Map<String, String> getSingleSubmitKeyMap() {
        return singleSubmitKeyMap;
    }
    
    public boolean isEnableDelete() {
        return enableDelete;
    }
    
    public boolean isShowFooterView() {
        return showFooterView;
    }
    
    /**
     * Maps a key to the key of its default value; a second call with the same key replaces the
     * earlier entry.
     */
    public void putDefaultValue(String key,String valueKey) {
        if(defaultValueMap == null){
            defaultValueMap = new HashMap<>();
        }
        defaultValueMap.put(key, valueKey);
    }

    /**
     * Records a key for the serialized submission, with the same create-on-first-use and
     * replace-on-duplicate behaviour.
     */
    public void putMultiSubmitKey(String _key, String _value) {
        if (multiSubmitKeyMap == null) {
            multiSubmitKeyMap = new HashMap<>();
        }
        multiSubmitKeyMap.put(_key, _value);
    }

    /**
     * Stores valueKey joined to index by an underscore: putSingleSubmitKey("qty", "amount", 2)
     * maps qty to amount_2. Reusing a key overwrites the old mapping, so one key can point at only
     * one item index.
     */
    public void putSingleSubmitKey(String key, String valueKey, int index) {
        if (singleSubmitKeyMap == null) {
            singleSubmitKeyMap = new HashMap<>();
        }
        singleSubmitKeyMap.put(key, valueKey + "_" + index);
    }

    /**
     * @param customTable
     *            the customTable to set
     */
    public void setCustomTable(TableRow.ICustomTableUI customTable) {
        this.customTable = customTable;
    }
    
    /**
     * @param defaultHeight the defaultHeight to set
     */
    public void setDefaultHeight(int defaultHeight) {
        this.defaultHeight = defaultHeight;
    }
    
    /**
     * @param defaultValueMap the defaultValueMap to set
     */
    public void setDefaultValueMap(Map<String, String> defaultValueMap) {
        this.defaultValueMap = defaultValueMap;
    }
    
    /**
     * @param enableDelete the enableDelete to set
     */
    public void setEnableDelete(boolean enableDelete) {
        this.enableDelete = enableDelete;
    }
    /**
     * @param footerContent the footerContent to set
     */
    public void setFooterContent(String footerContent) {
        this.footerContent = footerContent;
    }
    
    /**
     * @param _footerResName the footerResName to set
     */
    public void setFooterResName(String _footerResName) {
        this.footerResName = _footerResName;
    }
    
    /**
     * @param _headerResName the headerResName to set
     */
    public void setHeaderResName(String _headerResName) {
        this.headerResName = _headerResName;
    }

    public void setItemResName(String _itemResName) {
        this.itemResName = _itemResName;
    }
    
    /**
     * @param list the list to set
     */
    public void setList(List<JSONObject> list) {
        this.list = list;
    }
    
    /**
     * @param maxShowCount the maxShowCount to set
     */
    public void setMaxShowCount(int maxShowCount) {
        this.maxShowCount = maxShowCount;
    }
    
    /**
     * @param multiSubmitKeyMap the multiSubmitKeyMap to set
     */
    public void setMultiSubmitKeyMap(Map<String, String> multiSubmitKeyMap) {
        this.multiSubmitKeyMap = multiSubmitKeyMap;
    }
    
    /**
     * @param requiredKeySet the requiredKeySet to set
     */
    public void setRequiredKeySet(HashSet<String> requiredKeySet) {
        this.requiredKeySet = requiredKeySet;
    }

    /**
     * @param showFooterView the showFooterView to set
     */
    public void setShowFooterView(boolean showFooterView) {
        this.showFooterView = showFooterView;
    }

    /**
     * @param singleSubmitKeyMap the singleSubmitKeyMap to set
     */
    public void setSingleSubmitKeyMap(Map<String, String> singleSubmitKeyMap) {
        // Passing null clears the map; the next putSingleSubmitKey then starts a new one.
        this.singleSubmitKeyMap = singleSubmitKeyMap;
    }

}
