/*
 * Lets the user pick a record and keeps its id in selectedId, which getValue returns, while the
 * display name is shown in a FormSelectView. A click opens SelectInfoActivity with the table,
 * model or cloud query settings copied in initWithInfo, and onActivityResult takes back the picked
 * id, name and optional result JSON. setValue instead resolves an id against the local table
 * through DbQueryHelper to find its name; fillFromMap, restoreState and the base class all route
 * values through it. When syncNameKey is set, the displayed name is written as a second column in
 * the SQL insert and update fragments.
 */
package com.lorsavio.lib.form.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.JsonUtils;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRow extends Row implements View.OnClickListener {

    /**
     * Column names for the display name and the id in a table record; loadSelectedName fills in
     * guid and name when they are null.
     */
    public String nameKey;
    /**
     * Map keys that fillFromMap reads; when both are null, it reads the row key instead.
     */
    public String receiveNameKey;
    public String receiveIdKey;
    public String tableName;
    public String tableName2;
    public String idKey;
    /**
     * The row's value: getValue returns this rather than the base value field, and isEmpty tests
     * it.
     */
    public String selectedId;
    /**
     * When false, isEmpty always answers false, so a required check never fails on this row.
     */
    public boolean required = true;
    /**
     * Holds the matched table record, the parsed result JSON, or a map built from the id alone;
     * getExtras hands it out.
     */
    public Map resultData;
    public Activity activity;
    public String condition;
    public String condition2;
    public FormSelectView selectView;
    public String hint;
    public String title;
    public String parentIdKey;
    public String model;
    public String cloudModel;
    public List parameters;
    public List conditions;
    public boolean getDetail;
    public boolean usePage;
    public boolean filterByNet;
    public String orderBy;
    public String searchHint;
    public boolean showFirstData;
    /**
     * Column that receives the displayed name in appendSummary and appendJson; when it is null or
     * empty, that column is left out.
     */
    public String syncNameKey;
    public String defaultSearch;

    public void setRequired2(boolean required) {
        this.required = required;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCondition2(String condition2) {
        this.condition2 = condition2;
    }

    public void setTableName2(String tableName2) {
        this.tableName2 = tableName2;
    }

    /**
     * With key "dept" and syncNameKey "dept_name", this appends "dept,dept_name," and "?,?,", and
     * adds the selected id as text and the view's current text as args. A null id becomes the
     * string "null".
     */
    @Override
    public void appendSummary(StringBuilder insertKey, StringBuilder insertVal, List args) {
        insertKey.append(key).append(",");
        insertVal.append("?,");
        args.add("" + getValue());

        if (!TextUtils.isEmpty(syncNameKey)) {
            insertKey.append(syncNameKey).append(",");
            insertVal.append("?,");
            args.add( selectView.getContent());
        }
    }

    public SelectRow() {
    }

    public View createView(Context context) {
        // The cast needs an Activity context, and openSelectActivity later starts the picker from
        // this activity.
        activity = (Activity) context;
        selectView = new FormSelectView(context);
        selectView.setRequired(rowInfo.isRequired());
        // A read-only row gets no click listener at all, so it cannot open the picker.
        if (rowInfo.isReadOnly()) {
            //只读查看
            selectView.setIconViewVisible(false);
        } else {
            //先查看是否设置了点击监听
            final OnFormItemClickListner listener = rowInfo.getItemClickListner();
            // Without a supplied listener, this row handles the click itself and opens the picker.
            // A supplied listener is given the context, this row and the form through a
            // NoDoubleClickListener wrapper.
            if(listener==null){
                selectView.setOnClickListener(this);
            }else{
                selectView.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        listener.onClick(context,SelectRow.this,formView);
                    }
                });
            }
        }
        selectView.setLabel(rowInfo.getLabel());
        if (!TextUtils.isEmpty(hint)){
            selectView.setHint(hint);
        }else{
            selectView.setHint("点击选择");
        }
        applyContentAlign(selectView.getLabelView(), selectView.getContentView());
        // Runs last so that the view exists when loadSelectedName writes the first record's name
        // into it.
        loadSelectedName();
        return selectView;
    }

    @Override
    public Map getExtras() {
        return resultData;
    }

    @Override
    public View getView() {
        return selectView;
    }

    @Override
    public void appendJson(StringBuilder updateKey, List args) {
        updateKey.append(key).append("=?,");
        args.add("" + getValue());

        if (!TextUtils.isEmpty(syncNameKey)) {
            updateKey.append(syncNameKey).append("=?,");
            args.add(selectView.getContent());
        }
    }

    @Override
    public boolean isEmpty() {

        if (required) {
            return TextUtils.isEmpty(selectedId);
        }
        return false;
    }

    /**
     * Without receive keys, the row key is read and passed to setValue, where null clears the
     * selection. With them, a missing id or name borrows the other: with receiveIdKey "deptId",
     * receiveNameKey "deptName" and only deptName "Sales" present, this calls setValue("Sales")
     * and shows "Sales". When both are missing, nothing changes.
     */
    @Override
    public  void  fillFromMap(Map params) {
        if (receiveIdKey==null && receiveNameKey==null) {
            String value = (String) params.get(key);
            setValue(value);
        } else {
            String id = (String) params.get(receiveIdKey);
            String name = (String) params.get(receiveNameKey);
            if (id==null) id=name;
            if (name==null) name=id;
            if (id != null) {
                setValue(id);
                // Set after setValue, so the received name replaces whatever text the table lookup
                // showed; this branch needs createView to have run.
                selectView.setContent(name);
            }
        }

    }

    @Override
    public void restoreState(CommonSavedState stateBundle) {
       // setValue may reset selectedId to null when a table is configured and no record matches.
       selectedId =  stateBundle.getString(key);
       setValue(selectedId);
    }

    /**
     * Request and result codes are not checked; any non-null data is taken. The id is stored
     * directly, bypassing setValue, so there is no table lookup and no link event. resultData
     * keeps its old contents when no RESULT_DATA is present, and setInitialValue still saves the
     * id as last data.
     */
    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        if (aData!=null) {
            selectedId = aData.getStringExtra("infoid");
            String selectedName = aData.getStringExtra("infoname");
            String result = aData.getStringExtra("RESULT_DATA");
            selectView.setContent(selectedName);
            if (result != null) {
                resultData = JsonUtils.parseJsonMap(result);
            }
            setInitialValue(selectedId);
        }
    }

    @Override
    public void onClick(View v) {
        openSelectActivity();
    }

    //如果启用预比对，需要检查值的合法性
    @Override
    public void setValue(Object avalue) {
        // Runs first, so the value is stored, last data is saved and the link event is sent before
        // the selection is resolved. A value that is non-null and not a String only reaches the
        // base class and leaves selectedId unchanged.
        super.setValue(avalue);
        if (avalue==null) {
            this.selectedId=null;
            this.resultData=null;
            if(selectView!=null){
                selectView.setContent("");
            }

        } else if (avalue instanceof String) {
            if(!TextUtils.isEmpty(tableName)) {
                // With tableName "dept", idKey "guid" and condition "status=1", this queries
                // "select * from dept where guid=? and status=1" with the value bound to the
                // placeholder, and the first returned record supplies the name.
                String sql = "select * from " + tableName + " where " + this.idKey + "=?";
                if (!TextUtils.isEmpty(condition)) {
                    sql += " and " + condition;
                }
                List fetchres = DbQueryHelper.queryList(sql, new String[]{avalue + ""});
                if (fetchres.size() > 0) {
                    this.resultData = (Map) fetchres.get(0);
                    String name = (String)this.resultData.get(this.nameKey);
                    if(selectView!=null){
                        selectView.setContent(name);
                    }
                    this.selectedId = (String) avalue;
                }else{
                    this.selectedId=null;
                    this.resultData=null;
                    if(selectView!=null){
                        selectView.setContent("");
                    }
                }
            }else{
                this.selectedId = (String) avalue;
                this.resultData=new HashMap();
                this.resultData.put(this.idKey,this.selectedId);
                this.resultData.put(this.nameKey,this.selectedId);
                if(selectView!=null){
                    selectView.setContent(this.selectedId);
                }
            }
        }
    }

    @Override
    public void  initWithInfo(FormView form, AbstractRowInfo rowInfo) {
        super.initWithInfo(form, rowInfo);
        SelectViewRowInfo selectRowInfo = (SelectViewRowInfo) rowInfo;
        this.tableName = selectRowInfo.getTableName();
        this.tableName2=selectRowInfo.getTableName2();
        this.idKey = selectRowInfo.getIdKey();
        this.nameKey = selectRowInfo.getNameKey();
        this.receiveIdKey = selectRowInfo.getReceiveIdKey();
        this.receiveNameKey = selectRowInfo.getReceiveNameKey();
        this.parentIdKey = selectRowInfo.getParentIdKey();
        this.model = selectRowInfo.getModel();
        this.cloudModel = selectRowInfo.getCloudModel();
        this.title=selectRowInfo.getTitle();
        this.condition=selectRowInfo.getCondition();
        this.condition2=selectRowInfo.getCondition2();
        this.hint=selectRowInfo.getHint();
        this.searchHint=selectRowInfo.getSearchHint();
        this.defaultSearch=selectRowInfo.getDefaultSearch();
        this.parameters=selectRowInfo.getParameters();
        this.conditions=selectRowInfo.getConditions();
        this.getDetail = selectRowInfo.isGetDetail();
        this.showFirstData=selectRowInfo.isShowFirstData();
        this.usePage=selectRowInfo.isUsePage();
        this.filterByNet=selectRowInfo.isFilterByNet();
        this.orderBy=selectRowInfo.getOrderBy();
        syncNameKey = selectRowInfo.getSyncNameKey();
    }

    public String getContent() {
        return selectView.getContent();
    }

    public String getValue() {
        return selectedId;
    }

    /**
     * Runs only when showFirstData is on and a table is named. It orders the table, with the
     * optional condition, by name ascending; when DbQueryHelper.queryMap returns a map, it sets
     * selectedId and the displayed name straight from that map without calling setValue. The guid
     * and name defaults stay in the fields for later lookups and picker extras.
     */
    private void loadSelectedName() {
        if (showFirstData && (!TextUtils.isEmpty(this.tableName))) {
            if (idKey == null) {
                idKey = "guid";
            }
            if (nameKey == null) {
                nameKey = "name";
            }
            String sql = "select * from " + tableName;
            if (!TextUtils.isEmpty(condition)) {
                sql += " where " + condition;
            }
            sql += " order by "+nameKey+" ASC";
            Map tmp = DbQueryHelper.queryMap(sql, null);
            if (tmp!=null){
                selectedId = (String) tmp.get(idKey);
                String selectedName =  (String)tmp.get(nameKey);
                selectView.setContent(selectedName);
            }
        }

    }

    /**
     * The picker opens only when a table, model or cloud model is named; otherwise the prepared
     * intent is dropped.
     */
    public void openSelectActivity() {
        Intent intent = new Intent(activity,SelectInfoActivity.class);
        intent.putExtra("searchHint",searchHint);
        if ((!TextUtils.isEmpty(tableName))||(!TextUtils.isEmpty(model)) ||(!TextUtils.isEmpty(cloudModel))) {
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("tableName", tableName);
            intent.putExtra("tableName2", tableName2);
            intent.putExtra("nameKey",nameKey);
            intent.putExtra("idKey",idKey);
            intent.putExtra("CODE",model);
            intent.putExtra("condition",condition);
            intent.putExtra("condition2",condition2);
            // The QueryInfo extra is added only for a non-null cloud model, and it carries that
            // model's conditions and parameters.
            if (cloudModel!=null){
                QueryInfo queryInfo = new QueryInfo();
                queryInfo.setKey(cloudModel);
                queryInfo.setConditions(conditions);
                queryInfo.setParameters(parameters);
                intent.putExtra("EXTRAKEY_QUERYINFO", queryInfo);
            }
            intent.putExtra("EXTRAKEY_ISGETDETAIL",getDetail);
            intent.putExtra("EXTRAKEY_USEPAGE",usePage);
            intent.putExtra("EXTRAKEY_FILTERBYNET",filterByNet);
            intent.putExtra("orderbyKey",orderBy);
            intent.putExtra("EXTRAKEY_DEFAULT_SEARCH",defaultSearch);
            // The request code is the row id, plus the section id when that is 1000 or more: id 12
            // in section 1000 gives 1012, while section 5 leaves 12.
            int requestCod=id;
            int sectionid=rowInfo.getSectionid();
            if (sectionid>=1000) {
                requestCod += sectionid;
            }
            activity.startActivityForResult(intent,requestCod);
        }
    }


}
