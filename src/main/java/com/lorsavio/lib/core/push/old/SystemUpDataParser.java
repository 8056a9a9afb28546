/*
 * Marks the syscmd_updata rows whose icode matches the interface field of the push content as
 * needing an update, writing through SqlExecutor and serving as a PushParser.
 */
package com.lorsavio.lib.core.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.lib.tool.mqtt.PushInfo;

public class SystemUpDataParser implements PushParser {
    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String content = pushInfo.getContent();
        JSONObject contentobj = JSONObject.parseObject(content);
        String icode = contentobj.getString("interface");
        String sql = "update syscmd_updata set isneedup= 1 where  icode=? ";
        SqlExecutor.execSql(sql, new Object[]{icode});
    }
}
