/*
 * Builds and caches form configuration JSON per action string, and supplies the menu action that
 * opens the form screen. getConfigData compares the provider's version with the row stored in
 * config_datainfo and returns the stored JSON when they match. Otherwise it parses a new Form,
 * tags it with the action, serializes it with class names so it can be read back as the right
 * types, and writes it back.
 */
package com.lorsavio.lib.core.menu.action;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.lib.core.activity.FormActivity;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.FormProvider;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.database.SqlExecutor;

import java.util.Map;

/**
 * 配置表单处理
 */
public class ConfigFormAction extends MenuAction
{

    public static String getConfigData(String action,FormProvider provider){
        /*配置数据存表 如果版本号 有变，重新提取配置数据*/
        int version = provider.getVersion();


        Map<String,String> configDataMap =SqlExecutor.queryForMap("select * from config_datainfo where action=?",new String[]{action});
        if(configDataMap!=null){
            String dbver=configDataMap.get("version");
            // Compared as strings: version 3 becomes "3", which matches a stored "3"; a row
            // without a version value gives null and never matches.
            if((version+"").equals(dbver)){
                return configDataMap.get("forminfo");
            }else{
                Form informForm= provider.parseForm("");
                informForm.setConfigCode(action);
                String formInfoJson= JSON.toJSONString(informForm, SerializerFeature.WriteClassName);
               
                // insert or replace overwrites the row for this action, keeping one cached entry
                // per action.
                SqlExecutor.execSql("insert or replace into config_datainfo(action,forminfo,version) values(?,?,?)",new Object[]{action,formInfoJson,version});
                return formInfoJson;
            }
        }else{
            Form informForm= provider.parseForm("");
            informForm.setConfigCode(action);
            String formInfoJson= JSON.toJSONString(informForm, SerializerFeature.WriteClassName);
            SqlExecutor.execSql("insert or replace into config_datainfo(action,forminfo,version) values(?,?,?)",new Object[]{action,formInfoJson,version});
            return formInfoJson;
        }
    }

    @Override
    public Intent menuAction(Context context, MenuItem menuItem)
    {
        // No extras are attached and menuItem is not read.
        Intent intent = new Intent(context, FormActivity.class);
        return intent;
    }
}
