/*
 * Pulls incremental store records synchronously from the "mobi2" service call "get_sfa_store_inc"
 * and lets NetWorkMgr apply them to "store_info". The callback parses the returned array into
 * StoreInfo beans. It then puts each record into either the list of rows to write or the list of
 * keys to delete. The success flag of the blocking call is logged and returned to the caller.
 */
package com.lorsavio.brivolio.dataversion;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.bean.StoreInfo;
import com.lorsavio.lib.net.utils.DataGetter;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.utils.Logger;

import java.util.List;

public class GetStoreData implements DataGetter {

    @Override
    public boolean getData(final String type, boolean forceModify) {
        Logger.log("DataVersionMgr","GetStoreData start:" + type);
        // The callback fills the two lists NetWorkMgr passes in: mList takes beans to store, vList
        // takes delete keys.
        boolean isSucc = NetWorkMgr.INSTANCE.getAdderDataSync("mobi2", "get_sfa_store_inc", null, null, "store_info", new NetWorkMgr.HandleAdderData() {
            @Override
            public void handleAdderData(JSONArray jsonArray, List<Object> mList, List<Object[]> vList) {
                List<StoreInfo> storeInfoList = JSON.parseArray(jsonArray.toJSONString(), StoreInfo.class);
                for (StoreInfo storeInfo : storeInfoList) {
                    // modify_flag 为 3 的门店按 guid 删除
                    if (storeInfo.getModify_flag() == 3) {
                        // Each delete entry is a one-element Object array holding only the guid.
                        vList.add(new Object[]{storeInfo.getGuid()});
                    } else {
                        mList.add(storeInfo);
                    }
                }
            }
        });
        if(isSucc){
            Logger.log("DataVersionMgr","GetStoreData succ:" + type);
        }else{
            Logger.log("DataVersionMgr","GetStoreData error:" + type);
        }
        return isSucc;
    }
}
