package com.lorsavio.brivolio.project.wtn.utils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public enum  WTNVisititemCPPHMgr {
    INSTANCE;

    public String storeGuid;

    public String visitGuid;

    /**
     * key: 产品guid
     * value: 产品明细
     */
    public Map productDetails = new HashMap<>() ;

    public Map files = new HashMap<>();

    /** 记录打开的界面以便关闭 */
    public List linkedActivities = new ArrayList<>();

    public void addLinkActivity(BaseActivity activity) {
        linkedActivities.add(activity);
    }

    public void removeLinkActivity(BaseActivity activity) {
        linkedActivities.remove(activity);
    }

    public void putFiles(String propName, List<File> fileList) {
        files.put(propName, fileList);
    }

    public void removeFiles(String propName) {
        files.remove(propName);
    }

    public List<File> fetchFiles() {
        List fileList = new ArrayList();
        Collection valueSet = files.values();
        Iterator itor = valueSet.iterator();

        while (itor.hasNext())
        {
            List values = (List)itor.next();
            fileList.addAll(values);
        }

        return fileList;
    }

    public boolean isProductConfirm(String productGuid)
    {
        return productDetails.containsKey(productGuid);
    }

    public void putProduct(String productGuid, JSONObject detail) {
        productDetails.put(productGuid, detail);
    }

    public void removeProduct(String productGuid) {
        productDetails.remove(productGuid);
    }

    /**
    *获取产品数据
    * @param guid guid
    * @return JSONObject
    */
    public JSONObject fetchProductDetailData(String guid) {
        return (JSONObject) productDetails.get(guid);
    }

    public Map<String, JSONObject> fetchProductMap() {
        return productDetails;
    }


    /**
     * 清空数据
     */
    public void clear() {
        storeGuid = null;
        visitGuid = null;
        linkedActivities.clear();
        productDetails.clear();
        files = new HashMap<>();
    }

    /**
     * 关闭当前拜访下的所有界面
     */
    public void close() {
        try {
            for(BaseActivity activity: (List<BaseActivity>)linkedActivities){
                if(activity != null){
                    activity.back();
                }
            }
            clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getStoreGuid() {
        return storeGuid;
    }

    public void setStoreGuid(String storeGuid) {
        this.storeGuid = storeGuid;
    }

    public String getVisitGuid() {
        return visitGuid;
    }

    public void setVisitGuid(String visitGuid) {
        this.visitGuid = visitGuid;
    }
}
