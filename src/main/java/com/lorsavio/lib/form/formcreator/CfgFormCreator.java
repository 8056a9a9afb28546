/*
 * Builds a Form from the JSON text held in formStr. Top-level keys fill the title, codes, table
 * name, right button text and two flags, and each entry of the "group" array becomes a SectionInfo
 * through SectionParser2.parseSection. setFormStr must be called before createForm, which reads
 * only that field and never its parameter.
 */
package com.lorsavio.lib.form.formcreator;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.SectionInfo;

import java.util.ArrayList;

import app.form2.SectionParser2;

/**
 * 使用配置文件生成表单
 */

public class CfgFormCreator implements ICreateForm {
    private static final long serialVersionUID = 6670094349934726953L;
    private String formStr;
    @Override
    public Form createForm(String parameter) {
        Form form = new Form();
        ArrayList<SectionInfo> groups = new ArrayList<>();
        // The text is parsed again on each call, so every call builds a fresh Form and section
        // list.
        JSONObject jsonObj = JSON.parseObject(formStr);

        String title = jsonObj.getString("title");
        String modelCode = jsonObj.getString("modelCode");
        String cloudCode = jsonObj.getString("cloudCode");
        String tablename = jsonObj.getString("tablename");


        /**右侧按钮文字*/
        String btnText =  jsonObj.getString("btn_text");
        /**是否自动缓存*/
        boolean caching = jsonObj.getBooleanValue("caching");
        /**是否允许草稿*/
        boolean draftsAble = jsonObj.getBooleanValue("draftsAble");

        // Absent string keys leave null in the form; fastjson's getBooleanValue gives false for an
        // absent flag.
        form.setTitle(title);
        form.setModelCode(modelCode);
        form.setCloudCode(cloudCode);
        form.setTablename(tablename);
        form.setRightBtnText(btnText);
        form.setCaching(caching);
        form.setDraftsAble(draftsAble);


        JSONArray groupsArr = jsonObj.getJSONArray("group");
        // Without a "group" array the form still gets a list, just an empty one.
        if(groupsArr != null){
            for (int i = 0; i < groupsArr.size(); i++){
                JSONObject jobj = groupsArr.getJSONObject(i);
                SectionInfo sectionInfo = SectionParser2.parseSection(jobj);
                groups.add(sectionInfo);
                String viewtype = sectionInfo.getViewtype();
                // A "CloneView" section also sets the form's view type and passes on that
                // section's raw "items" array; with several such sections, the last one's items
                // stay.
                if(!TextUtils.isEmpty(viewtype)&&viewtype.equals("CloneView")){
                    form.setViewType(viewtype);
                    form.setCloneSection(jobj.getJSONArray("items"));
                }
            }
        }
        form.setSectionInfoList(groups);
        return form;
    }

    public String getFormStr() {
        return formStr;
    }

    public void setFormStr(String formStr) {
        this.formStr = formStr;
    }

    @Override
    public int getVerson() {
        return 0;
    }
}
