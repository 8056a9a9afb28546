/*
 * Handles a data-update push by reading the interface code from the JSON content and flagging the
 * matching syscmd_updata rows with isneedup = 1 through DbQueryHelper.
 */
package com.lorsavio.lib.core.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mqtt.PushInfo;

import com.lorsavio.lib.im.push.PushMessageParser;

import db.DbQueryHelper;

/**
 * 数据推送更新解析器
 *
 */
public class SystemUpDataParser implements PushMessageParser {

    @Override
    public void parse(Context context, PushInfo pushInfo) {
        String content = pushInfo.getContent();
        JSONObject jsonObject = JSON.parseObject(content);
        // Every row whose icode equals the interface value is flagged; if no row matches, nothing
        // changes.
        DbQueryHelper.executeUpdate("update syscmd_updata set isneedup= 1 where  icode=? "
                , new Object[]{jsonObject.getString("interface")});
    }

}
