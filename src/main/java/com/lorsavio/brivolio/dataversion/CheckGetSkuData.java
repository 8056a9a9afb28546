/*
 * Decides whether an upload may proceed by reading the stored mobile_store_properties JSON and
 * passing only when its skuDataMode is "normal". A missing object or an empty mode is treated as
 * "normal", so it passes too.
 */
package com.lorsavio.brivolio.dataversion;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.utils.UploadChecker;

public class CheckGetSkuData implements UploadChecker {
    @Override
    public boolean check(String key) {
        // SKU数据模式，未配置时按 normal 处理
        JSONObject json = DbEditor.INSTANCE.getJson("mobile_store_properties");
        String skuDataMode = json == null ? null : json.getString("skuDataMode");
        if (TextUtils.isEmpty(skuDataMode)) {
            skuDataMode = "normal";
        }
        // Any other configured mode, whatever its value, blocks the upload.
        if ("normal".equals(skuDataMode)) {
            return true;
        } else {
            return false;
        }

    }
}
