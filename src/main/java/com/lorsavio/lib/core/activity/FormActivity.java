/*
 * Shows a configurable form, fills it, and submits it as a plain form, a workflow step or a draft.
 * onCreate first builds the Form from the intent or saved state (loadFormData). It then binds the
 * Form to the TopBar and FormView (initViews). Last, it fills values from a draft or from the
 * "DATA" map, so this order must hold. Lifecycle, key and result callbacks are forwarded to the
 * FormView. The static starters build a Form on a worker thread, store its JSON in
 * config_datainfo, and launch this activity with that JSON.
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.listener.FormActionListener;
import com.lorsavio.lib.core.bean.VisitBeginInfo;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.FormProvider;
import com.lorsavio.lib.form.FormRow;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.parser.SectionInfoParser;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.net.drafts.DraftsInfo;
import drafts.DraftsMgr;
import com.lorsavio.lib.net.handle.FailHandler;
import com.lorsavio.lib.net.handle.FormSubmitHandler;
import com.lorsavio.lib.net.handle.NetRequestHandler;
import com.lorsavio.lib.net.handle.SuccessHandler;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.lib.tool.util.VisitInfoUtils;
import com.lorsavio.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 表单类
 **/
public class FormActivity extends BaseActivity implements TopBarClickListener, FormActionListener {

    /**
     * Stays null when no Form could be built, because initViews returns early; that is why the
     * lifecycle callbacks check it for null.
     */
    private FormView formView;

    private Form form;

    /**
     * Kept across restarts and passed to saveDraft when a draft is stored.
     */
    private String configCode;

    /**
     * Form serialized as JSON. When it is present, it takes priority over the "content" section
     * array in loadFormData.
     */
    private String configData;

    private String title;

    /**
     * When this is non-empty, the top-right button submits a workflow step instead of the plain
     * form.
     */
    private String stepGuid;

    private String stepItemGuid;

    /**
     * Non-null only when the screen was opened from a saved draft. It decides whether onCreate
     * restores that draft and how saveDraft is called.
     */
    private DraftsInfo draftsInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        // The progress indicator is closed at the end of initViews, including its early return
        // when there is no form.
        showProgress("");
        loadFormData(savedInstanceState);
        initViews(savedInstanceState);

        // A draft takes precedence. Preset "DATA" values are used only when no draft came in.
        if(draftsInfo != null) {
            restoreDraft(draftsInfo);
        }
        else {
            // This is null when the extra is absent, and fillFormValues then applies the form's
            // defaults instead.
            HashMap<String,String> data = (HashMap<String, String>) getIntent().getSerializableExtra("DATA");
            fillFormValues(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the form view, which owns the rows that started the child
        // activities.
        if(formView != null) {
            formView.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(formView != null) {
            formView.saveInstanceState(outState);
        }
        // Uses the same keys as the intent extras so loadFormData can read either source by name.
        // The draft, however, is stored as a Serializable object here but arrives as a JSON string
        // in the intent.
        outState.putString("CONFIGDATA",configData);
        outState.putString("CONFIGCODE",configCode);
        outState.putString("EXTRA_STEP_GUID",stepGuid);
        outState.putString("EXTRA_STEP_ITEM_GUID",stepItemGuid);
        outState.putString("EXTRA_TITLE",title);
        outState.putSerializable("drafts_data",draftsInfo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable variant also lets the form view store its state, before the framework
        // saves the bundle.
        if(formView != null) {
            formView.saveInstanceState(outState);
        }
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is offered to the form view first; if it consumes the key (returns
            // true), the activity stays open.
            if (formView.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if(formView != null) {
            formView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if(formView != null) {
            formView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(formView != null) {
            formView.onPause();
        }
        super.onPause();
    }

    /**
     * Reads the config from the intent on a fresh start, or from the saved bundle on a restore.
     * When configData is empty, it builds the form from the "content" extra instead, a JSON array
     * of sections that is always taken from the intent. If content and configCode are both empty,
     * it shows an error and closes with form still null.
     */
    private void loadFormData(Bundle savedInstanceState) {
        if(savedInstanceState==null) {
            configData = getIntent().getStringExtra("CONFIGDATA");
            configCode = getIntent().getStringExtra("CONFIGCODE");
            stepGuid = getIntent().getStringExtra("EXTRA_STEP_GUID");
            stepItemGuid = getIntent().getStringExtra("EXTRA_STEP_ITEM_GUID");
            title = getIntent().getStringExtra("EXTRA_TITLE");
            String draftsInfoJson = getIntent().getStringExtra("drafts_data");
            draftsInfo = JSON.parseObject(draftsInfoJson,DraftsInfo.class);
        }
        else {
            configData = savedInstanceState.getString("CONFIGDATA");
            configCode = savedInstanceState.getString("CONFIGCODE");
            stepGuid = savedInstanceState.getString("EXTRA_STEP_GUID");
            stepItemGuid = savedInstanceState.getString("EXTRA_STEP_ITEM_GUID");
            title = savedInstanceState.getString("EXTRA_TITLE");
            draftsInfo = (DraftsInfo)savedInstanceState.getSerializable("drafts_data");
        }

        if(TextUtils.isEmpty(configData)) {
            String content = getIntent().getStringExtra("content");
            if(TextUtils.isEmpty(content) && TextUtils.isEmpty(configCode)) {
                CommonTools.showErrorToast(this,"解析模块文件异常！");
                back();
                return;
            }
            else {
                // A non-empty configCode alone still reaches this branch. The null check on the
                // parsed array then leaves the form with an empty section list.
                form = new Form();
                form.setTitle(title);
                // The submit label "提交" (Submit) is fixed for forms built from sections.
                form.setRightBtnText("提交");
                ArrayList<SectionInfo> sectionInfoList = new ArrayList<SectionInfo>();
                JSONArray jsonArray = JSON.parseArray(content);
                if(jsonArray!=null) {
                    for(Object obj : jsonArray) {
                        SectionInfo sectionInfo = SectionInfoParser.parse(JSON.toJSONString(obj));
                        sectionInfoList.add(sectionInfo);

                        String viewType = sectionInfo.getViewtype();
                        // Each section whose viewtype is "CloneView" overwrites the form's view
                        // type and clone template, so the last such section wins. For example,
                        // sections [A, B(CloneView)] give view type CloneView with a copy of B as
                        // the template.
                        if (!TextUtils.isEmpty(viewType) && viewType.equals("CloneView")) {
                            form.setViewType(viewType);
                            // The serialize/deserialize round trip gives a separate object, so the
                            // template is not the same instance that sits in sectionInfoList.
                            SectionInfo clone = (SectionInfo) JsonUtils.deserialize(JsonUtils.serialize(sectionInfo));
                            form.setCloneSection(clone);
                        }
                    }
                }
                form.setSectionInfoList(sectionInfoList);
                return;
            }
        }
        else {
            // Parses the JSON written by startFormAsync, which includes class names via
            // WriteClassName.
            form = JSON.parseObject(configData,Form.class);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // Without a form, no views are bound and formView stays null; the progress indicator is
        // still closed.
        if(form==null) {
            hideProgress();
            return;
        }
        TopBar topBar = (TopBar) findViewById(R.id.form_topbar);
        formView = (FormView) findViewById(R.id.form_view);

        topBar.setTitle(form.getTitle());
        topBar.setRightText(form.getRightBtnText());
        topBar.setTopBarClickListener(this);

        // Model code and table name are set before setForm hands the form to the view.
        formView.setModelcode(form.getModelCode());
        formView.setTablename(form.getTablename());
        formView.setForm(form);

        //是否需要草稿箱
        if(form.isDraftsAble()) {
            //底部按钮
            LinearLayout draftsLayout = (LinearLayout) findViewById(R.id.drafts_layout);
            View saveBtn = (View) findViewById(R.id.drafts_saveBtn);
            View submitBtn = (View) findViewById(R.id.drafts_submitBtn);
            // Draft-enabled forms move save and submit to the bottom bar and hide the top-right
            // button, so rightBtnClick is not reachable for them.
            draftsLayout.setVisibility(View.VISIBLE);
            topBar.setRightVisible(false);
            saveBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    NetRequestHandler handler = new NetRequestHandler(v.getContext());
                    handler.setFailHandler(new FailHandler() {
                        @Override
                        public void doWhenFail(String msg, String failInfo) {
                            CommonTools.showToast(FormActivity.this,"暂存失败");
                        }
                    });
                    handler.setSuccessHandler(new SuccessHandler() {
                        @Override
                        public void doWhenSucc(String data) {
                            CommonTools.showToast(FormActivity.this,"暂存成功");
                            back();
                        }
                    });
                    // Every row except LocateView rows counts toward "something was filled". A
                    // form with only a location set is therefore refused as empty. The value of
                    // the row keyed "name" becomes the draft's label.
                    Map<String,FormRow> rowKeyMap = formView.getRowKeyMap();
                    Set<String> keys = rowKeyMap.keySet();
                    String nameValue = "";
                    boolean isAllEmpty = true;
                    for(String key : keys) {
                        FormRow row = rowKeyMap.get(key);
                        if(row.getRowType() == RowType.LocateView) {
                            continue;
                        }
                        if(!row.isEmpty()) {
                            isAllEmpty = false;
                        }
                        if(key.equals("name")) {
                            nameValue = (String)row.getValue();
                        }
                    }
                    if(isAllEmpty) {
                        CommonTools.showErrorToast(FormActivity.this,"保存草稿箱不能什么都不填哦！");
                        return;
                    }
                    // For an existing draft, its comments become the name (or the form title when
                    // the name is empty), and an empty name is passed. For a new draft, draftsInfo
                    // is null and the label goes in as the name. Example: new draft with name "A1"
                    // → saveDraft(handler, null, "A1", configCode).
                    if(draftsInfo != null) {
                        if(!TextUtils.isEmpty(nameValue)) {
                            draftsInfo.setComments(nameValue);
                        }
                        else {
                            draftsInfo.setComments(form.getTitle());
                        }
                        formView.saveDraft(handler,draftsInfo,"", configCode);
                    }
                    else {
                        if(TextUtils.isEmpty(nameValue)) {
                            nameValue = form.getTitle();
                        }
                        formView.saveDraft(handler,draftsInfo,nameValue, configCode);
                    }
                }
            });

            submitBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // On success or offline caching, the draft given by the "data_id" extra is
                    // deleted and RESULT_OK is set before closing. Timeout, fail and break have
                    // empty bodies here, so the screen stays open.
                    formView.submitData(new FormSubmitHandler() {
                        @Override
                        public void onSucc(String msg) {
                            CommonTools.showToast(FormActivity.this,"数据上报成功");
                            String guid = getIntent().getStringExtra("data_id");
                            if(!TextUtils.isEmpty(guid)) {
                                DraftsMgr.deleteDraft(guid);
                                setResult(RESULT_OK);
                            }
                            back();
                        }

                        @Override
                        public void onTimeout() {

                        }

                        @Override
                        public void onFail(String msg, String failInfo) {

                        }

                        @Override
                        public void onBreak(String msg, String failInfo) {

                        }

                        @Override
                        public void onOffline(boolean isCacheSuccess) {
                            String guid = getIntent().getStringExtra("data_id");
                            if(!TextUtils.isEmpty(guid)) {
                                DraftsMgr.deleteDraft(guid);
                                setResult(RESULT_OK);
                            }
                            back();
                        }
                    });
                }
            });
        }

        // Called on fresh starts as well, when savedInstanceState is null, and after the drafts
        // wiring so the bottom buttons exist first.
        formView.restoreInstanceState(savedInstanceState);

        hideProgress();
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    /**
     * With a step GUID, an empty view type submits a normal step and "CloneView" submits a clone
     * step. Any other RowType name does nothing. RowType.valueOf throws IllegalArgumentException
     * for a name that matches no constant. Without a step GUID, the plain form is submitted.
     */
    @Override
    public void rightBtnClick() {
        //如果提交步骤
        if(!TextUtils.isEmpty(stepGuid)) {
            String viewType = form.getViewType();
            if(TextUtils.isEmpty(viewType)) {
                submitStep();
                return;
            }
            RowType rowType = RowType.valueOf(viewType);
            if(RowType.CloneView.equals(rowType)) {
                submitCloneStep();
                return;
            }
            return;
        }
        submitForm();
    }

    /** 填充数据 **/
    private void fillFormValues(HashMap<String,String> data) {
        if(formView == null) {
            return;
        }
        if(data==null) {
            formView.initDefaultValues();
            return;
        }

        // Writes into the caller's map. The same key holds IMAGETYPE_DRAFT in restoreDraft, so the
        // form view gets a different marker depending on where the values came from.
        data.put("{IMAGETYPE_KEK}","IMAGETYPE_NET");
        formView.setGuid(data.get("guid"));
        formView.setValues(data);
    }

    //提交模块
    private void submitForm() {
        NetRequestHandler handler = new NetRequestHandler(this);
        handler.setSuccessHandler(new SuccessHandler() {
            @Override
            public void doWhenSucc(String data) {
                hideProgress();
                CommonTools.showToast(FormActivity.this,"提交成功");
                Intent intent = new Intent();
                intent.putExtra("guid",formView.getGuid());
                setResult(RESULT_OK, intent);
                back();
            }
        });
        formView.submit(handler);
    }

    //提交步骤
    private void submitStep() {
        if(!formView.checkValid()) {
            return;
        }

        showProgress("");

        String activeGuid = getIntent().getStringExtra("EXTRA_FORM_ID");
        VisitBeginInfo info = VisitBeginInfo.getVisitInfo(VisitInfoUtils.getCurrentVisitKey());
        NetRequestHandler handler = new NetRequestHandler(this);
        handler.setSuccessHandler(new SuccessHandler() {
            @Override
            public void doWhenSucc(String data) {
                hideProgress();
                CommonTools.showToast(FormActivity.this,"提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps", true);
                setResult(RESULT_OK, intent);
                back();
            }
        });
        handler.setOfflineRunnable(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK,intent);
                back();
            }
        });
        formView.submitStep(stepGuid, activeGuid,info.getGuid(),info.getSguid(),stepItemGuid, handler);
    }

    //提交克隆步骤的表单
    private void submitCloneStep() {
        if(!formView.checkValid()) {
            return;
        }
        showProgress("");

        String activeGuid = getIntent().getStringExtra("EXTRA_FORM_ID");
        VisitBeginInfo info = VisitBeginInfo.getVisitInfo(VisitInfoUtils.getCurrentVisitKey());
        NetRequestHandler handler = new NetRequestHandler(this);
        handler.setSuccessHandler(new SuccessHandler() {
            @Override
            public void doWhenSucc(String data) {
                hideProgress();
                CommonTools.showToast(FormActivity.this,"提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK,intent);
                back();
            }
        });
        handler.setOfflineRunnable(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                CommonTools.showToast(FormActivity.this,"提交成功");
                Intent intent = new Intent();
                intent.putExtra("isSteps",true);
                setResult(RESULT_OK,intent);
                back();
            }
        });
        formView.submitCloneStep(stepGuid,activeGuid,info.getGuid(),info.getSguid(),stepItemGuid,handler);
    }

    /** 还原草稿箱 **/
    public void restoreDraft(DraftsInfo draftsInfo) {
        Map<String,String> data = new HashMap<String,String>();
        JSONObject json = JSONObject.parseObject(draftsInfo.getJsondata());
        if(json.containsKey("guid")) {
            String guid = json.getString("guid");
            formView.setGuid(guid);
        }

        if(json.containsKey("data")) {
            JSONObject dataJson = json.getJSONObject("data");
            Set<String> keys = dataJson.keySet();
            for(String key : keys) {
                data.put(key,dataJson.getString(key));
            }
            data.put("{IMAGETYPE_KEK}", "IMAGETYPE_DRAFT");
            formView.setValues(data);
        }
    }

    /** 加载表单 **/
    public static void startForm(final BaseActivity activity, final FormProvider formProvider) {
        startFormAsync(activity, formProvider, null, null);
    }

    /**
     * @param activity 基类
     * @param formProvider 表单提供者
     * @param data 预设值
     * @param requestCode null：startActivity，非null：startActivityForResult（需在onActivityResult中接收回调）
     */
    public static void startFormAsync(final BaseActivity activity, final FormProvider formProvider, final HashMap<String,String> data, final Integer requestCode) {
        // Builds the form and writes the database row on a new thread, then switches to the UI
        // thread to start the activity. The JSON keeps class names so loadFormData can rebuild
        // subtypes. "insert or replace" overwrites any row that conflicts on the table's unique
        // keys.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Form form = formProvider.createForm("");
                final String configCode = form.getConfigCode();
                final String jsondata = JSON.toJSONString(form, SerializerFeature.WriteClassName);
                SqlExecutor.execSQL("insert or replace into config_datainfo(action,forminfo,version) values(?,?,?)",
                        new Object[]{configCode, jsondata, formProvider.getVersion()});
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes a progress indicator the calling activity may have shown before
                        // starting the load.
                        activity.hideProgress();
                        Intent intent = new Intent(activity, FormActivity.class);
                        intent.putExtra("CONFIGCODE", configCode);
                        intent.putExtra("CONFIGDATA", jsondata);
                        if(data != null) {
                            intent.putExtra("DATA", data);
                        }
                        if(requestCode == null) {
                            activity.startActivity(intent);
                        }
                        else {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                });
            }
        }).start();
    }

}
