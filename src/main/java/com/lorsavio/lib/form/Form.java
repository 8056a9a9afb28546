/*
 * Serializable description of one data-entry form: its title, view type, target table, the
 * sections it is built from, and the codes and flags that control querying, submitting, drafts and
 * caching. Sections are appended in order through addSectionInfo. Query variables and workflow
 * parameters build up as name/value Parameter pairs through their add methods, which create the
 * list when it is null. Getters return the stored objects themselves, so changes made through a
 * returned list show up in the form. The two listener fields hold callbacks typed by FormActivity
 * next to the configuration data.
 */
package com.lorsavio.lib.form;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.net.querymodule.bean.Parameter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Form implements Serializable {
    /**
     * Kept fixed so forms serialized before a compatible change still deserialize; a different
     * value makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = -7636002871627556797L;
    public int type;
    public String title;
    public String viewType;
    /**
     * Starts empty rather than null so addSectionInfo can append without a check; it holds
     * SectionInfo objects even though the list is raw.
     */
    public List sectionInfoList = new ArrayList();
    public String tablename;
    public String guidKey = "guid";
    public String queryKey;
    /**
     * queryUnique, autoGuid and canSubmit start true; every other flag in this class starts false.
     */
    public boolean queryUnique = true;
    public boolean showWebView;
    public String webViewScript;
    public String configCode;
    public String modelCode;
    public String submitCode;
    public String afterActionCode;
    public String cloudCode;
    public String versionCode;
    public String rightBtnText;
    public boolean autoGuid = true;
    public JSONArray before;
    public JSONArray after;
    public JSONArray cloneSection;
    public boolean draftsAble = false;  //是否支持暂存
    public boolean caching = false;//是否缓存数据
    public boolean readOnly;//是否只读
    /**
     * Created up front, but addWfParameters still checks for null because setWfParameters can
     * store null.
     */
    public List wfParameters = new ArrayList();
    /**
     * Stays null until the first addQueryVar or setQueryVars call, so getQueryVars can return null
     * and callers must check.
     */
    public List queryVars;
    /**
     * The listeners are only stored and returned; nothing in this class calls them.
     */
    public FormActivity.TopRightClickListener clickListener;
    public String customSubmitKey; //用于自定义提交
    public boolean canSubmit = true;//是否可提交
    public boolean submitByStep;//是否分步提交
    public FormActivity.ICustomUI customUIListener;

    /**
     * Creates the list on first use, then appends; the same name added twice is kept as two
     * entries, in call order.
     */
    public void addQueryVar(String name, String value) {
        if (queryVars == null) {
            queryVars = new ArrayList();
        }
        queryVars.add(new Parameter(name, value));
    }

    /**
     * Appends in call order with no duplicate check; unlike the parameter lists, this list is not
     * recreated when null, so it must be non-null here.
     */
    public void addSectionInfo(SectionInfo info) {
        this.sectionInfoList.add(info);
    }

    /**
     * The null check covers a list cleared through setWfParameters(null), so adding works again
     * afterwards.
     */
    public void addWfParameters(String key, String value) {
        if (wfParameters == null) {
            wfParameters = new ArrayList();
        }
        wfParameters.add(new Parameter(key, value));

    }

    public JSONArray getAfter() {
        return after;
    }

    public String getAfterActionCode() {
        return afterActionCode;
    }

    public JSONArray getBefore() {
        return before;
    }

    public FormActivity.TopRightClickListener getClickListener() {
        return clickListener;
    }

    public JSONArray getCloneSection() {
        return cloneSection;
    }

    public String getCloudCode() {
        return cloudCode;
    }

    public String getConfigCode() {
        return configCode;
    }

    public String getCustomSubmitKey() {
        return customSubmitKey;
    }

    public FormActivity.ICustomUI getCustomUIListener() {
        return customUIListener;
    }

    public String getGuidKey() {
        return guidKey;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getQueryKey() {
        return queryKey;
    }

    /**
     * Returns the stored list itself, possibly null, typed as Parameter because only Parameter
     * objects are added by this class.
     */
    public List<Parameter> getQueryVars() {
        return queryVars;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    /**
     * Returns the live list, so adding to it has the same effect as addSectionInfo.
     */
    public List<SectionInfo> getSectionInfoList() {
        return sectionInfoList;
    }

    public String getSubmitCode() {
        return submitCode;
    }

    public String getTablename() {
        return tablename;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVersionCode() {
        return versionCode;
    }


    public String getViewType() {
        return viewType;
    }

    public String getWebViewScript() {
        return webViewScript;
    }

    /**
     * Returns the live list; entries added to it become part of the form's workflow parameters.
     */
    public List<Parameter> getWfParameters() {
        return wfParameters;
    }

    public boolean isAutoGuid() {
        return autoGuid;
    }

    public boolean isCaching() {
        return caching;
    }

    public boolean isCanSubmit() {
        return canSubmit;
    }

    public boolean isDraftsAble() {
        return draftsAble;
    }

    public boolean isQueryUnique() {
        return queryUnique;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isShowWebView() {
        return showWebView;
    }

    public boolean isSubmitByStep() {
        return submitByStep;
    }

    public void setAfter(JSONArray after) {
        this.after = after;
    }

    public void setAfterActionCode(String afterActionCode) {
        this.afterActionCode = afterActionCode;
    }

    public void setAutoGuid(boolean autoGuid) {
        this.autoGuid = autoGuid;
    }

    public void setBefore(JSONArray before) {
        this.before = before;
    }

    public void setCaching(boolean caching) {
        this.caching = caching;
    }

    public void setCanSubmit(boolean canSubmit) {
        this.canSubmit = canSubmit;
    }

    public void setClickListener(FormActivity.TopRightClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCloneSection(JSONArray cloneSection) {
        this.cloneSection = cloneSection;
    }

    public void setCloudCode(String cloudCode) {
        this.cloudCode = cloudCode;
    }

    public void setConfigCode(String configCode) {
        this.configCode = configCode;
    }

    public void setCustomSubmitKey(String customSubmitKey) {
        this.customSubmitKey = customSubmitKey;
    }

    public void setCustomUIListener(FormActivity.ICustomUI customUIListener) {
        this.customUIListener = customUIListener;
    }

    public void setDraftsAble(boolean draftsAble) {
        this.draftsAble = draftsAble;
    }

    public void setGuidKey(String guidKey) {
        this.guidKey = guidKey;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    public void setQueryUnique(boolean queryUnique) {
        this.queryUnique = queryUnique;
    }

    /**
     * Stores the caller's list without copying; later addQueryVar calls append to that same list.
     */
    public void setQueryVars(List<Parameter> queryVars) {
        this.queryVars = queryVars;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    /**
     * Replaces the list reference without copying, so later additions go into the caller's list.
     */
    public void setSectionInfoList(List<SectionInfo> sectionInfoList) {
        this.sectionInfoList = sectionInfoList;
    }

    public void setShowWebView(boolean showWebView) {
        this.showWebView = showWebView;
    }

    public void setSubmitByStep(boolean submitByStep) {
        this.submitByStep = submitByStep;
    }

    public void setSubmitCode(String submitCode) {
        this.submitCode = submitCode;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public void setWebViewScript(String webViewScript) {
        this.webViewScript = webViewScript;
    }

    /**
     * Null is accepted; the next addWfParameters call then starts a new list.
     */
    public void setWfParameters(List<Parameter> wfParameters) {
        this.wfParameters = wfParameters;
    }
}
