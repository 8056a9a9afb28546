/*
 * Shows a data-driven form screen. On creation it reads its launch fields from the intent or from
 * saved state. It then builds a Form from a serialized creator, from a JSON section list, or from
 * a creator class name, and binds that Form to a FormView. Data reaches the rows from a draft,
 * from the intent's DATA map, or from a query whose callback merges results into dataMap. The top
 * bar's right button picks a submit path: a custom listener, a step submission, or
 * FormView.submit. Lifecycle events are passed on to the FormView so its frames can pause, resume,
 * save state and receive activity results.
 */
package com.lorsavio.lib.form.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.html.view.CommonWebView;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.ICreateForm;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.querymodule.bean.Parameter;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.lib.tool.bean.VisitBeginInfo;
import com.lorsavio.lib.tool.controller.ControllerCallback;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;

import drafts.DraftsMgr;
import form.FormLauncher;
import form.FormRow;
import app.form2.SectionParser2;
import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.FailCallback;
import callback.RequestCallback;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ControllerCallback; its submit and report overrides send work to submitData and
 * uploadData respectively.
 */
public class FormActivity extends BaseActivity  implements ControllerCallback{

    /**
     * These view references are assigned only in initUI, which runs after initForm. Several
     * lifecycle callbacks below check formView for null because it is unset until then.
     */
    public TopBar topBar;
    public FormView formView;
    public CommonWebView webView;
    public View divider;

    //标题栏右侧点击按钮
    public TopRightClickListener topRightClickListener;
    //动态构建界面钩子
    public ICustomUI customUIListener;

    //启动参数
    public HashMap paramMap;
    //启动参数中的业务数据若不为空，则用它初始化界面
    public Map dataMap;


    /**
     * Passes null for both the param map and the request code. startFormForResult is the variant
     * that supplies them.
     */
    public static void startForm(Activity activity, ICreateForm data){
        FormLauncher.startFormWithData(activity,data,null,null);
    }

    /**
     * requestCode is a boxed Integer, so null is accepted and simply forwarded to FormLauncher.
     */
    public static void startFormForResult(Activity activity,ICreateForm data,HashMap param,Integer requestCode){
        FormLauncher.startFormWithData(activity,data,param,requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_form;
    }

    @Override
    public TopBar getTopBar() {
        return topBar;
    }

    //声明业务对象
    public ICreateForm formCreator;
    //声明业务Form对象
    public Form form;
    /**
     * Guid of the record being shown. When it is set and the form also has a query key, onCreate
     * queries the record instead of using the DATA extra. loadDrafts may fill it from a draft when
     * the launch gave none.
     */
    public String dataId;
    /**
     * A non-empty stepGuid makes the right-hand button submit by step (submitByStep or
     * submitDirect) instead of calling submit().
     */
    public String stepGuid;//填写shi回执实体
    public String stepItemGuid;//子步骤实体guid
    /**
     * Only forms built from JSON content use this as their title. It is also written to and read
     * from saved state.
     */
    public String title;

    /**
     * The order is required. initForm must run first because initUI reads form, and initUI assigns
     * formView before restoreFrameStates and loadDrafts use it. Any exception in this sequence
     * shows an error and closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        try {
            initForm(savedInstanceState);
            initUI();
            // savedInstanceState is null on first creation, and it is passed through unchanged.
            formView.restoreFrameStates(savedInstanceState);
            if(form.isDraftsAble()){//启用草稿箱，初始化草稿箱界面
                initDrafts();
            }

            //优先从草稿箱中加载数据
            if(drafts!=null){
                // A draft takes priority. Its rows are filled directly and the DATA extra is never
                // read, so dataMap stays at its initial null.
                loadDrafts(drafts);
            }else {
                dataMap = (Map) getIntent().getSerializableExtra("DATA");
            }

            // paramMap is read before the query and before the custom UI hook, both of which
            // receive it.
            paramMap =  (HashMap) getIntent().getSerializableExtra("param");
            String queryKey = form.getQueryKey();
            // The remote query runs only when both a query key and a record guid exist. For
            // example, a form with a query key opened with no dataId falls through to the local
            // branch.
            if(!TextUtils.isEmpty(queryKey) && !TextUtils.isEmpty(dataId)) {//查询业务数据
                String dataGuidKey = form.getGuidKey();
                if (dataGuidKey == null) {
                    // When the form names no guid column, the record id is sent under the
                    // parameter name "guid".
                    dataGuidKey = "guid";
                }
                QueryInfo queryInfo = new QueryInfo.Builder(queryKey).addParameter(dataGuidKey, dataId).build();
                List<Parameter> queryVars = form.getQueryVars();
                if(queryVars!=null && !queryVars.isEmpty()){
                    // Extra query variables replace the builder's vars only when the list is
                    // non-empty.
                    queryInfo.setVars(queryVars);
                }
                // true makes the callback run the custom UI hook and onFormLoaded once results
                // arrive.
                queryData(queryInfo,true);
            }else{
                // Local branch: dataMap may be null here when a draft was loaded or no DATA extra
                // was given.
                formView.applyNetResult(dataMap);
                if(customUIListener!=null){
                    customUIListener.customUI(this,formView,paramMap,dataMap);
                }
                onFormLoaded();
            }
        }catch (Exception exception){
            exception.printStackTrace();
            alertError("界面加载异常");
            back();
        }


    }

    /**
     * Non-null means the screen was opened from a draft. It changes how onCreate loads data and
     * how the draft save button labels the draft.
     */
    public DraftsInfo drafts = null;
    /**
     * 查询数据
     * @param qInfo
     */
    public final void queryData(QueryInfo qInfo,boolean callLocalCustomUI){
        showWaitDialog("加载界面中...");
        MivaTraResultParser resultParser = new MivaTraResultParser(this);
        resultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo resultInfo) {
                if(form.isQueryUnique()) {
                    if(dataMap==null){
                        // With no existing data, the result map is taken as-is, even when it is
                        // null.
                        dataMap = resultInfo.fetchMapResult();
                    }else{
                        Map resultMap = resultInfo.fetchMapResult();
                        if(resultMap!=null) {
                            // Result keys overwrite existing ones. For example, {a:1,b:2} merged
                            // with {b:3} gives {a:1,b:3}.
                            dataMap.putAll(resultMap);
                        }
                    }
                    formView.applyNetResult(dataMap);
                }else{
                    List<Map<String, String>> resultMapList = resultInfo.fetchListMapResult();
                    if(resultMapList==null || resultMapList.isEmpty()){
                        dataMap = null;
                    }else {
                        // Only the first row becomes dataMap for the hook, while every row is
                        // passed to applyNetResults.
                        dataMap = resultMapList.get(0);
                    }
                    formView.applyNetResults(resultMapList);
                }
                if(callLocalCustomUI && customUIListener!=null){
                    customUIListener.customUI(FormActivity.this,formView,paramMap,dataMap);
                }
                if(callLocalCustomUI){
                    onFormLoaded();
                }
            }
        });
        if(form.isQueryUnique()){
            QueryExecutor.queryOne(qInfo,resultParser);
        }else{
            QueryExecutor.queryList(qInfo,resultParser);
        }

    }

    /**
     * Empty hook for subclasses. It runs after the form is filled, on the local path and in the
     * query callback when callLocalCustomUI is true.
     */
    public void onFormLoaded() {
    }


    /**
     * These keys match the ones initForm reads on restore. The draft is stored here as a
     * Serializable, whereas the launch intent carries it as a JSON string.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("EXTRA_DATA", formCreator);
        outState.putString("EXTRA_DATAID", dataId);
        outState.putString("EXTRA_STEP_GUID", stepGuid);
        outState.putString("EXTRA_STEP_ITEM_GUID", stepItemGuid);
        outState.putString("EXTRA_TITLE", title);
        outState.putSerializable("drafts_data",drafts);
        if(formView!=null){
            formView.saveFrameStates(outState);
        }
    }


    /**
     * 初始化草稿箱模式
     */
    public final void initDrafts(){
        LinearLayout drafts_layout = findViewById(R.id.drafts_layout);
        View drafts_saveBtn = findViewById(R.id.drafts_saveBtn);
        View drafts_submitBtn = findViewById(R.id.drafts_submitBtn);
        drafts_layout.setVisibility(View.VISIBLE);
        topBar.setRightVisible(false);

        drafts_saveBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                NetResultParser netResultParser = new NetResultParser(v.getContext());
                netResultParser.setFailHandler(new FailCallback() {
                    @Override
                    public void doWhenFail(String resultinfo, String errorinfo) {
                        CommonTools.showToast(FormActivity.this, "暂存失败");
                    }
                });
                netResultParser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String resultInfo) {
                        CommonTools.showToast(FormActivity.this, "暂存成功");
                        back();
                    }
                });
                // The loop decides whether any row is filled and picks up the row keyed "name" to
                // use as the draft label. LocateView rows are skipped, so a location alone does
                // not count as content.
                Map<String, FormRow> rowKeyMap = formView.getRowKeyMap();
                boolean isEmpty = true;
                String name="";
                for(String key : rowKeyMap.keySet()){
                    FormRow formRow = rowKeyMap.get(key);
                    RowType rowType = formRow.getRowType();
                    //定位界面时，不需要判断是否填写数据
                    if (rowType == RowType.LocateView) {
                        continue;
                    }
                    if (!formRow.isEmpty()) {
                        isEmpty = false;
                    }
                    if("name".equals(key)){
                        // The value of the "name" row is cast to String.
                        name = (String) formRow.getValue();
                    }
                }
                // Stops before any network call when every counted row is empty.
                if(isEmpty){
                    CommonTools.showLongToast(FormActivity.this,"保存草稿箱不能什么都不填哦！");
                    return;
                }
                String comments = "";
                // For an existing draft, the label is set on the DraftsInfo object: the name row
                // when it is non-empty, otherwise the form title. The comments argument stays
                // empty in this branch.
                if(drafts!=null){
                    if(!TextUtils.isEmpty(name)){
                        drafts.setComments(name);
                    }else {
                        drafts.setComments(form.getTitle());
                    }
                    formView.confirmSaveDraft(netResultParser,drafts, comments,formCreator.getClass().getName()
                            );
                }else {
                    // For a new draft, the label goes into comments instead. For example, an empty
                    // name with title "X" gives comments "X".
                    if(TextUtils.isEmpty(name)) {
                        comments = form.getTitle();
                    }
                    else{
                        comments = name;
                    }
                    formView.confirmSaveDraft(netResultParser,drafts, comments,formCreator.getClass().getName()
                            );
                }

            }
        });
        drafts_submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The submit button goes through report(), which calls uploadData.
                report();
            }
        });

    }




    /**
     * 初始化业务对象
     * @param savedInstanceState
     */
    public final void initForm(Bundle savedInstanceState){

        if(savedInstanceState == null) {
            formCreator = (ICreateForm) getIntent().getSerializableExtra("EXTRA_DATA");
            dataId = getIntent().getStringExtra("EXTRA_DATAID");
            stepGuid = getIntent().getStringExtra("EXTRA_STEP_GUID");
            stepItemGuid = getIntent().getStringExtra("EXTRA_STEP_ITEM_GUID");
            title = getIntent().getStringExtra("EXTRA_TITLE");
            String jsonDrafts = getIntent().getStringExtra("drafts_data");
            drafts = JSON.parseObject(jsonDrafts,DraftsInfo.class);
        } else {
            formCreator = (ICreateForm) savedInstanceState.getSerializable("EXTRA_DATA");
            dataId = savedInstanceState.getString("EXTRA_DATAID");
            stepGuid = savedInstanceState.getString("EXTRA_STEP_GUID");
            stepItemGuid = savedInstanceState.getString("EXTRA_STEP_ITEM_GUID");
            title = savedInstanceState.getString("EXTRA_TITLE");
            drafts = (DraftsInfo) savedInstanceState.getSerializable("drafts_data");
        }

        //加载业务对象
        if(formCreator!=null) {//业务对象由formCreator创建
            // createForm is always called here with a null argument.
            form = formCreator.createForm(null);
        }else{//业务对象由content动态创建或者通过类路径构建
            String content = getIntent().getStringExtra("content");
            if(TextUtils.isEmpty(content)) {
                // Class.newInstance needs an accessible no-argument constructor. The class must
                // also implement ICreateForm, or the cast fails.
                String className = getIntent().getStringExtra("EXTRA_CREATORPATH");
                if(TextUtils.isEmpty(className)){
                    CommonTools.showLongToast(this,"解析模块文件异常！");
                    back();
                    return;
                }
                try {
                    Class<?> clazz = Class.forName(className);
                    formCreator = (ICreateForm)clazz.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any reflection or cast failure leaves formCreator null, which the next check
                    // reports with the same message as a missing class name.
                    formCreator = null;
                }
                if(formCreator!=null){
                    form = formCreator.createForm(null);
                }else{
                    CommonTools.showLongToast(this,"解析模块文件异常！");
                    back();
                    return;
                }
            }else{
                // A form built from content takes its title from the intent and gets a fixed
                // right-button label.
                form =  new Form();
                form.setTitle(title);
                form.setRightBtnText("提交");
                List<SectionInfo> sectionInfoList = new ArrayList<>();
                JSONArray jsonArray = JSON.parseArray(content);
                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.size();i++){
                        JSONObject jsonSection = jsonArray.getJSONObject(i);
                        SectionInfo sectionInfo = SectionParser2.parseSection(jsonSection);
                        sectionInfoList.add(sectionInfo);
                        String secrionViewType = sectionInfo.getViewtype();
                        if(!TextUtils.isEmpty(secrionViewType)) {
                            //如果viewType=CloneView，提前解析cloneSection
                            if (secrionViewType.equals(RowType.CloneView.name())) {
                                form.setViewType(secrionViewType);
                                JSONArray cloneJsonArray = jsonSection.getJSONArray("items");
                                form.setCloneSection(cloneJsonArray);
                            }
                        }

                    }
                }
                form.setSectionInfoList(sectionInfoList);
            }
        }
        // Catches every path that ends without a form, including a creator whose createForm
        // returns null.
        if(form == null) {
            alertError("界面加载异常");
            back();
            return;
        }
        //获取标题右上角按钮触发事件
        topRightClickListener = form.getClickListener();
        customUIListener = form.getCustomUIListener();
    }

    /**
     * 加载草稿箱
     */
    public void loadDrafts(DraftsInfo drafts){
        Map<String,String> data = new HashMap<>();
        JSONObject jsonObject = JSON.parseObject(drafts.getJsondata());
        if(dataId==null && jsonObject.containsKey("guid")){
            this.dataId = jsonObject.getString("guid");
            formView.setGuid(this.dataId);
        }
        if(jsonObject.containsKey("data")){
            JSONObject dataObject = jsonObject.getJSONObject("data");
            for(String key :dataObject.keySet()){
                // Each value is read as a String, so nested values reach fillRows in their string
                // form.
                String value = dataObject.getString(key);
                data.put(key,value);
            }
            // An extra fixed entry is added alongside the row values before the rows are filled.
            data.put("{IMAGETYPE_KEK}","IMAGETYPE_DRAFT");
            formView.fillRows(data);
        }
    }

    @Override
    public void submit() {
        submitData();
    }

    @Override
    public void report() {
        uploadData();
    }

    /**
     * Keeping the wait dialog open lets it stay up until the success handler closes it. On success
     * the new guid is returned in the result intent, with isSteps added when the form submits by
     * step.
     */
    public void submitData() {
        NetResultParser netParser = new NetResultParser(this);
        netParser.setKeepWaitDialog(true);
        netParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultInfo) {
                FormActivity.this.closeWaitDialog();
                CommonTools.showToast(FormActivity.this, "提交成功");
                Intent intent = new Intent();
                String guid = formView.getGuid();
                intent.putExtra("guid",guid);//业务创建完数据，返回guid
                if(form.isSubmitByStep()){
                    intent.putExtra("isSteps",true);//提交时候成功更新tab步骤
                }
                setResult(RESULT_OK, intent);
                back();
            }
        });

        formView.submit(netParser);
    }

    /*
       上报数据
    */

    public void uploadData() {
        formView.submit(new RequestCallback() {
            @Override
            public void onTimeout(int retryCount, String extraInfo) {

            }

            @Override
            public void onSucc(String resultInfo) {
                CommonTools.showToast(FormActivity.this, "数据上报成功");
                String data_id = getIntent().getStringExtra("data_id");
                if (!TextUtils.isEmpty(data_id)) {
                    DraftsMgr.deleteDraft(data_id);
                    setResult(RESULT_OK);
                }
                FormActivity.this.back();
            }

            @Override
            public void onBreak(String resultInfo, String errorInfo) {

            }

            @Override
            public boolean checkCancelState() {
                // Returns true once this activity is destroyed, so the request side can tell the
                // screen has gone.
                Lifecycle state = FormActivity.this.getLifecycle();
                if (state == null) {
                    return false;
                }
                return (state.getCurrentState() == Lifecycle.State.DESTROYED);
            }

            @Override
            public void onFail(String resultInfo, String errorInfo) {
            }

            @Override
            public void onOffline(boolean fetchSucc) {
                String data_id = getIntent().getStringExtra("data_id");
                if (!TextUtils.isEmpty(data_id)) {
                    DraftsMgr.deleteDraft(data_id);
                    setResult(RESULT_OK);
                }
                FormActivity.this.back();
            }
        });
    }

    /**
     * 将多个步骤的数据提交
     */
    public final void submitByStep(){
        boolean isValid = formView.validateRows();
        if (!isValid) {
            return;
        }
        this.showWaitDialog("");
        final String templateId = getIntent().getStringExtra("EXTRA_FORM_ID");
        VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfo(DateUtil.getCurrentDate());
        NetResultParser netResultParser = new NetResultParser(this);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultInfo) {
                FormActivity.this.closeWaitDialog();
                CommonTools.showToast(FormActivity.this, "提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK, intent);
                back();
            }
        });
        netResultParser.setOfflineCallback(new Runnable() {
            @Override
            public void run() {
                FormActivity.this.closeWaitDialog();
                CommonTools.showToast(FormActivity.this, "提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK, intent);
                back();
            }
        });
        // The visit's getGuid is passed before its getSguid. Both are null when no visit exists
        // for today.
        formView.submitVisitFormsBySection(stepGuid, templateId, visitInfo == null ? null : visitInfo.getGuid(),
                visitInfo == null ? null : visitInfo.getSguid(),stepItemGuid,netResultParser);
    }

    /**
     * 本地组合数据
     */
    public final void submitDirect(){
        boolean isValid = formView.validateRows();
        if (!isValid) {
            return;
        }
        this.showWaitDialog("");
        NetResultParser netResultParser = new NetResultParser(this);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultInfo) {
                FormActivity.this.closeWaitDialog();
                CommonTools.showToast(FormActivity.this, "提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK, intent);
                back();
            }
        });
        netResultParser.setOfflineCallback(new Runnable() {
            @Override
            public void run() {
                FormActivity.this.closeWaitDialog();
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK, intent);
                back();
            }
        });
        final String templateId = getIntent().getStringExtra("EXTRA_FORM_ID");
        VisitBeginInfo visitInfo = VisitBeginInfo.getVisitInfo(DateUtil.getCurrentDate());
        // visittag takes getGuid and visitguid takes getSguid, which is the same order that
        // submitByStep passes them in.
        String visittag = (visitInfo == null ? null : visitInfo.getGuid());
        String visitguid = (visitInfo == null ? null : visitInfo.getSguid());

        formView.submitVisitForm(stepGuid, templateId, visittag, visitguid,stepItemGuid,netResultParser);
    }

    /**
     * 初始化界面
     */
    public void initUI() {

        topBar = (TopBar) findViewById(R.id.form_topbar);
        webView = (CommonWebView) findViewById(R.id.form_webview);
        divider = findViewById(R.id.form_divider);
        formView = (FormView) findViewById(R.id.form_view);
        topBar.setTitle(form.getTitle());
        if(!form.isReadOnly()){
            topBar.setRightText(form.getRightBtnText());
        }
        if(form.isShowWebView()){
            String script = form.getWebViewScript();
            if(script!=null){
                webView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // The script is loaded as HTML text with no base URL.
                webView.loadDataWithBaseURL(null, script, "text/html", "UTF-8", null);
            }
        }
        // The guid is set before setForm, matching the order used on every creation path.
        formView.setGuid(dataId);
        formView.setForm(form);

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                if(topRightClickListener!=null){
                    topRightClickListener.onClick(FormActivity.this,formView,paramMap,dataMap);
                }else if(!TextUtils.isEmpty(stepGuid)){//按照步骤提交
                   String groupClasstype = form.getViewType();
                   if(!TextUtils.isEmpty(groupClasstype)) {
                       RowType rowType = RowType.valueOf(groupClasstype);
                       if(RowType.CloneView.equals(rowType)){//表格循环业务提交步骤
                           submitByStep();
                       }
                   }else{//组合业务提交步骤
                       submitDirect();
                   }
                }else {
                    submit();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // The form view is released before the activity's own teardown.
        if(formView!=null){
            formView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(formView!=null){
            formView.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to formView first. The default handling is skipped only when
        // formView consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && formView.onKeyDown(keyCode, event)) {
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        if(formView!=null){
            formView.pauseFrames();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(formView!=null){
            formView.resumeFrames();
        }
        super.onResume();
    }

    /**
     * This variant saves only the frame states; the one-argument override also writes the launch
     * fields.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        if(formView!=null){
            formView.saveFrameStates(outState);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 标题右侧按钮被点击时触发
     */
    public static interface TopRightClickListener extends Serializable{
        public void onClick(FormActivity context, FormView formView, HashMap<String, String> param, Map<String, String> data);
    }

    /**
     * 动态构建界面钩子类
     */
    public static interface ICustomUI extends Serializable{
        public void customUI(FormActivity context, FormView formView, HashMap<String, String> param, Map<String, String> data);
    }
}
