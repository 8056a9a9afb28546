/*
 * Renders a data-driven form as a vertical stack of sections and rows, then loads, validates,
 * drafts and submits their values. setForm must come first: buildRows creates each row through
 * RowFactory, registers it by numeric id and by string key, and adds its view, and in clone mode
 * extra copies of one section can be added and removed at runtime under offset ids. Server records
 * enter through applyNetResult or applyNetResults and are handed to every registered row. submit
 * gathers row values into JSON according to each row's submit type, sends them by submit code,
 * model code or cloud code, and on success mirrors inserts and updates into a local table. The
 * host activity is expected to forward map lifecycle calls and activity results to this view.
 */
package com.lorsavio.lib.form.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.form.Form;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.Section;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.row.ImageRow;
import com.lorsavio.lib.form.row.Row;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.net.afteraction.AfterActionDispatcher;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import drafts.DraftsMgr;

import form.FormRow;
import form.RowFactory;

import app.form2.SectionParser2;

import db.DbQueryHelper;

import listener.FormChangeListener;

import callback.FailCallback;
import callback.RequestCallback;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Host view for one form; all lookups below depend on the registries filled while sections are
 * built, so rows created elsewhere are invisible to loading, saving and submission.
 */
public class FormView extends LinearLayout {
    public Context context;
    public Form form;
    /**
     * Main-section rows are stored under their row id; clone rows are stored under section id plus
     * row id, so a clone section with id 1005 stores row 3 under 1008. The key doubles as the
     * activity request code in dispatchActivityResult.
     */
    public SparseArray rowsById = new SparseArray();
    /**
     * Clone rows are keyed by the row key with the section id appended as text, so key "amount" in
     * section 1005 becomes "amount1005"; lookups by plain key only reach main-section rows.
     */
    public Map<String, FormRow> rowsByKey = new HashMap<String, FormRow>(); // all row (all row)
    public List<FormRow> rowList = new ArrayList<>(); // all row (only main layout)
    /**
     * Filled only in clone mode, first with the base sections and then with one entry per added
     * clone; outside clone mode it stays empty.
     */
    public List<SectionInfo> sectionInfos = new ArrayList<>();
    /**
     * Holds only the clone sections added at runtime; the base sections are added directly to this
     * view by addSection.
     */
    public LinearLayout cloneContainer;
    /**
     * Every LocateFrameView created by addSection, kept so the host's lifecycle calls can be
     * forwarded to each map.
     */
    public List<LocateFrameView> mapViews = new ArrayList<LocateFrameView>();
    public ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Zero means no clone section has been added yet; afterwards it holds the highest id handed
     * out to a clone section or clone row.
     */
    public int cloneIdCounter = 0;
    public String submitCode;
    public String modelCode;
    public String cloudCode;
    public String guid;
    /**
     * The first record from applyNetResults, or the single record from applyNetResult; saveDraft
     * and getNetResultValue read it.
     */
    public Map netResult;

    public FormView(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public FormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init(context);
    }

    /**
     * Focusable in touch mode so the view can take focus and receive key events, which onKeyDown
     * relies on for the back key.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);//设置总体是上下结构
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        DebugLog.debug("FormView", "onRestoreInstanceState");
        // The state must be the CommonSavedState produced by onSaveInstanceState; any other
        // Parcelable fails this cast.
        CommonSavedState ss=(CommonSavedState)state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Rows must already exist, meaning setForm ran before restoration, or their saved values
        // are silently skipped.
        for (FormRow row : rowsByKey.values()) {
            row.restoreState(ss);
        }
        this.guid=ss.getString("guid");
        this.modelCode=ss.getString("modelcode");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        DebugLog.debug("FormView", "onSaveInstanceState");
        Parcelable superState= super.onSaveInstanceState();
        CommonSavedState ss=new CommonSavedState(superState);
        // All rows write into one shared state object, so each row's saved entries must use keys
        // that do not clash with other rows or with "modelcode" and "guid".
        for(FormRow row : rowsByKey.values()) {
            row.saveState(ss);
        }
        ss.putValue("modelcode", this.modelCode);
        ss.putValue("guid", this.guid);
        return ss;
    }

    /**
     * Must run after setForm, since mapViews is only populated while sections are built; the same
     * applies to the other frame methods below.
     */
    public void restoreFrameStates(Bundle savedInstanceState) {
        for (LocateFrameView view: mapViews) {
            view.onCreateMap(savedInstanceState);
        }
    }

    public void destroy() {
        for (LocateFrameView view: mapViews) {
            view.onDestroyMap();
        }
        // After shutdown the executor rejects new tasks, so rows must not use getExecutorService
        // once destroy has run.
        executor.shutdown();
    }

    public void pauseFrames() {
        for (LocateFrameView view: mapViews) {
            view.onPauseMap();
        }
    }

    public void resumeFrames() {
        for (LocateFrameView view: mapViews) {
            view.onResumeMap();
        }
    }

    public void saveFrameStates(Bundle outState) {
        for (LocateFrameView view: mapViews) {
            view.onSaveMapState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // back键事件交给各行处理，被处理时拦截
        // The back key is consumed as soon as any registered row reports itself editable; it only
        // reaches the default handling when no row is editable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            for (FormRow row : rowsByKey.values()) {
                if (row.isEditable()) {
                    return true;
                }
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Codes are copied before building, so the submit routing in submit uses the form's values as
     * they were at this point.
     */
    public void setForm(Form form) {
        this.form = form;

        submitCode=form.getSubmitCode();
        modelCode=form.getModelCode();
        cloudCode=form.getCloudCode();

        buildRows();
    }

    public Form getForm() {
        return this.form;
    }

    public String getTablename() {
        if (form == null) {
            return null;
        }

        return form.getTablename();
    }

    /**
     * Must run once per view: calling it again would append a second set of sections and register
     * rows a second time.
     */
    public final void buildRows() {
        String ss = form.getViewType();
        // In clone mode the base sections are added first, then the empty clone container, then
        // the add/delete bar, so runtime clones appear between the base sections and the bar.
        if (ss != null && ss.equals(RowType.CloneView.name())) {
            cloneContainer = new LinearLayout(context);
            cloneContainer.setOrientation(VERTICAL);//设置总体是上下结构
            cloneContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            View barView = LayoutInflater.from(context).inflate(R.layout.form_add_layout, null);

            View addBtn = barView.findViewById(R.id.add);
            View delBtn = barView.findViewById(R.id.del);
            addBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    addCloneRow(FormView.this);
                }
            });

            delBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(FormView.this);
                }
            });

            LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            List<SectionInfo> sectionInfoList = form.getSectionInfoList();
            for (SectionInfo section : sectionInfoList) {
                addSection(section, linearParam);
                sectionInfos.add(section);
            }

            addView(cloneContainer);
            addView(barView);
        } else {
            LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            List<SectionInfo> sectionInfoList = form.getSectionInfoList();
            for (SectionInfo section : sectionInfoList) {
                addSection(section, linearParam);
            }
        }
    }

    /**
     * The static forwarders here and below simply call the matching instance method or read the
     * matching field, giving the anonymous listeners one call path.
     */
    public static void addCloneRow(FormView formView) {
        formView.addCloneSection();
    }

    public static void confirmDelete(FormView formView) {
        formView.confirmDeleteSection();
    }

    /**
     * 添加克隆区段
     */
    public final void addCloneSection()  {
        // Each clone is parsed afresh from the form's clone-section definition, so its row infos
        // are new objects that do not share state with earlier clones.
        SectionInfo sectionNew = SectionParser2.parseSectionArray(form.getCloneSection());
        int secid = sectionNew.getId();
        // Ids start at 1000 plus the template id plus current clone count; with template id 5 and
        // no clones the first clone gets 1005.
        if (cloneIdCounter == 0) {
            cloneIdCounter = 1000 + secid + cloneContainer.getChildCount();
        } else {
            // Later clones take the next id after the highest id used so far, which the row loop
            // below raises to the largest row key; with rows 1 to 3 under 1005 the counter reaches
            // 1008 and the next clone gets 1009.
            cloneIdCounter ++;
        }

        sectionNew.setId(cloneIdCounter);

        LayoutParams linearParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout ll1 = new LinearLayout(context);
        ll1.setOrientation(VERTICAL);//设置总体是上下结构
        ll1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Section basicSection1 = new Section(context);

        List<AbstractRowInfo> rowInfos = sectionNew.getRowInfoList();
        for (AbstractRowInfo rowInfo : rowInfos) {
            FormRow row = RowFactory.createFormRow(this, rowInfo);
            if (row == null) {
                continue;
            }
            // Stamping the clone's section id on each row info ties the row to its clone section.
            rowInfo.setSectionid(sectionNew.getId());
            int formRowKeySection=sectionNew.getId()+row.getId();
            rowsById.put(formRowKeySection, row);
            // Raising the counter past every row key keeps the next clone's section id and its row
            // keys above all keys stored so far, provided row ids are positive.
            if(cloneIdCounter<formRowKeySection)
                cloneIdCounter=formRowKeySection;
            rowsByKey.put(row.getKey()+sectionNew.getId(), row);

            View view = row.createView(context);
            if (view != null) {
                basicSection1.addView(view, linearParam);
                basicSection1.addView(LayoutInflater.from(context).inflate(R.layout.line, null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1)); //加上分隔线
            }
        }
        // The clone's SectionInfo is appended last, which removeCloneSection relies on when it
        // pops the final entry to undo the newest clone.
        sectionInfos.add(sectionNew);

        ll1.addView(basicSection1, linearParam);
        ll1.addView(LayoutInflater.from(context).inflate(R.layout.divider_draw, null), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 11)); //加上分隔带
        cloneContainer.addView(ll1);
    }

    /**
     * 确认删除项
     */
    public final void confirmDeleteSection() {
        // When no clone section has been added, the user gets an alert and no confirmation is
        // asked.
        if (cloneContainer.getChildCount() <= 0) {
            AbstractBasicActivity.showAlertDialog(context, "提示", "最后一条不可删除！", false);
            return;
        }

        AbstractBasicActivity.showMultiAlertDialog(context, "提示", "确定是否删除？", new Runnable() {
            @Override
            public void run() {
                FormView.removeCloneRow(FormView.this);
            }
        });
    }

    public static void removeCloneRow(FormView formView) {
        formView.removeCloneSection();
    }

    /**
     * 应用网络数据(多条)
     */
    public void applyNetResults(List netResults) {
        // Only the first record is kept as netResult; the whole list still goes to the rows below.
        if (netResults != null && !netResults.isEmpty()) {
            netResult = (Map) netResults.get(0);
        }
        if (netResults != null && !netResults.isEmpty()) {
            for (Object o: netResults) {
                Map m = (Map)o;
                // Each record is tagged with this marker entry before the rows see it, so image
                // rows receive the same tag whichever load path is used.
                m.put("{IMAGETYPE_KEK}", "IMAGETYPE_NET");
                // The guid comes from the first record whose guid-key value is non-null, and only
                // when no guid was set before, for example by restored state or setGuid.
                if (this.guid == null) {
                    this.guid = (String)m.get(form.getGuidKey());
                }
            }
            notifyRowsLoaded(netResults);
        } else {
            // With no server records, rows fall back to values stored locally by
            // restoreSavedValues.
            restoreSavedValues();
        }
    }

    /**
     * 应用网络数据(单条)
     */
    public void applyNetResult(Map resultMap) {
        // A null map also clears any record kept from an earlier load before falling back to
        // locally stored values.
        this.netResult = resultMap;
        if (resultMap == null) {
            restoreSavedValues();
            return;
        }
        resultMap.put("{IMAGETYPE_KEK}", "IMAGETYPE_NET");
        if (this.guid == null) {
            this.guid = (String)resultMap.get(form.getGuidKey());
        }
        fillRows(resultMap);
    }

    public void notifyRowsLoaded(List netResults) {
        for (FormRow row : rowsByKey.values()) {
            row.setChildRows(netResults);
        }
    }

    public void fillRows(Map map) {
        if (map != null) {
            for (FormRow row : rowsByKey.values()) {
                row.fillFromMap(map);
            }
        }
    }

    public void restoreSavedValues() {
        for (FormRow row : rowsByKey.values()) {
            // Only required rows are restored, from a store key made of the form's config code
            // followed by the row key; an empty stored value leaves the row untouched.
            if (row.isRequired()) {
                String key = form.getConfigCode() + row.getKey();
                String value = DbEditor.INSTANCE.getString(key, "");
                if (!TextUtils.isEmpty(value)) {
                    row.setValue(value);
                }
            }
        }
    }

    public void confirmSaveDraft(final RequestCallback callback, final DraftsInfo info, final String dataShowName, final String configCode) {
        // Without a model code the draft dialog is never shown and the callback is not invoked.
        if (TextUtils.isEmpty(modelCode)) {
            return;
        }

        CommonTools.showConfirmPromptDialog(context, "是否添加到草稿箱?", null, new Runnable() {
            @Override
            public void run() {
                saveDraft(info, configCode, dataShowName, callback);
            }
        });
    }

    public final void saveDraft(DraftsInfo info, String configCode, String dataShowName, RequestCallback callback)  {
        JSONObject propertiesJSON = new JSONObject();
        JSONObject dataJSON= new JSONObject();
        // Row values are written first so that the merge below only adds server fields no row
        // produced; with netResult {a:1, b:2} and rows giving {a:5} the draft data is {a:5, b:2}.
        List files = collectSubmitFiles(dataJSON);

        // The draft payload has the shape {code, optional guid, data}, the data object holding row
        // values plus unclaimed server fields.
        propertiesJSON.put("code", modelCode);
        if (!TextUtils.isEmpty(guid)) {
            propertiesJSON.put("guid", guid);
        }

        if (netResult != null && netResult.size() > 0) {
            Set keySet = netResult.keySet();
            for (Object o: keySet) {
                String key = (String) o;
                if (!dataJSON.containsKey(key)) {
                    dataJSON.put(key, netResult.get(key));
                }
            }
        }

        propertiesJSON.put("data", dataJSON);
        String jsonData = JSON.toJSONString(propertiesJSON);

        DraftsInfo newInfo = new DraftsInfo();
        newInfo.setConfigcode(configCode);
        // A new draft gets a fresh id, the form title and the given display name as comments; an
        // existing draft keeps its id, non-empty show name and comments, and the given display
        // name is ignored.
        if (info == null) {
            newInfo.setId(StringUtils.generateUuid());
            newInfo.setDatatime(System.currentTimeMillis());
            newInfo.setShowname(form.getTitle());
            newInfo.setComments(dataShowName);
        } else {
            newInfo.setId(TextUtils.isEmpty(info.getId()) ? StringUtils.generateUuid() : info.getId());
            // The timestamp is refreshed on every save, whether the draft is new or not.
            newInfo.setDatatime(System.currentTimeMillis());
            //若showname已填写，则不再重新从form.getTitle()设置
            newInfo.setShowname(TextUtils.isEmpty(info.getShowname()) ? form.getTitle() : info.getShowname());
            newInfo.setComments(info.getComments());
        }
        newInfo.setModelcode(modelCode);
        newInfo.setJsondata(jsonData);

        DraftsMgr.saveDraft(context, newInfo, files, callback);
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is taken as a row key: a plain row id for main rows, or section id plus
        // row id for clone rows; unmatched codes are ignored.
        FormRow row = (FormRow) rowsById.get(requestCode);
        if (row != null) {
            Row.OnFormActivityResultListner listner = row.getRowInfo().getActivityResultListner();

            // A listener set on the row info takes over completely; otherwise the row handles the
            // result itself.
            if (listner == null) {
                row.onActivityResult(requestCode, resultCode, data);
            } else {
                listner.onActivityResult(context, requestCode, resultCode, data, row, this);
            }
        }
    }

    public void dispatchRowEvent(FormChangeListener listener) {
        for (FormRow row : rowsByKey.values()) {
            // Every registered row, clone rows included, gets the same listener, replacing any
            // earlier one.
            row.setChangeListener(listener);
        }
    }

    /**
     * These keyed setters and getters silently do nothing, or return null, when the key is
     * unknown; clone rows need the key with its section-id suffix.
     */
    public void setRowVisible(String key, boolean visible) {
        FormRow row = rowsByKey.get(key);
        if (row != null) {
            View view = row.getView();
            if (view != null) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setRowValue(String key, String value) {
        FormRow row = rowsByKey.get(key);
        if (row != null) {
            row.setValue(value);
        }
    }

    public void setRowCanSubmit(String key, boolean canSubmit) {
        FormRow row = rowsByKey.get(key);
        if (row != null) {
            AbstractRowInfo rowInfo = row.getRowInfo();
            if (rowInfo != null) {
                rowInfo.setCanSubmit(canSubmit);
            }
        }
    }

    public String getRowValue(String key) {
        FormRow row = rowsByKey.get(key);
        if (row != null) {
            Object value = row.getValue();
            if (value != null) {
                // Non-string values are converted with String.valueOf, so a number 3 is returned
                // as "3".
                return String.valueOf(value);
            }
        }

        return null;
    }

    public String getNetResultValue(String key) {
        if (netResult == null) {
            return null;
        }

        return (String) netResult.get(key);
    }

    /**
     * 检查是否可提交,true为通过校验
     */
    public boolean validateRows() {
        String ss = form.getViewType();
        if (RowType.CloneView.name().equals(ss)) {
            // Only the exact CloneView name reaches Enum.valueOf here, so it cannot throw.
            RowType rowType = RowType.valueOf(ss);
            // Rows of the base sections are looked up by plain id and rows of sections with id
            // 1000 or more by the offset key addCloneSection stored, matching how each was
            // registered.
            if (RowType.CloneView.equals(rowType)) {
                for (SectionInfo secInfo : sectionInfos) {
                    int secId = secInfo.getId();
                    for (AbstractRowInfo r: secInfo.getRowInfoList()) {
                        if (!r.isCanSubmit()) { // 该行不需要提交时跳过
                            continue;
                        }

                        FormRow row;
                        int rowId = r.getId();
                        if (secId >= 1000) { //其他section行
                            row = (FormRow) rowsById.get(rowId + secId);
                        } else { //第一个section行
                            row = (FormRow) rowsById.get(rowId);
                        }
                        // Rows whose info yields no registered row, such as infos RowFactory
                        // skipped, are not checked.
                        if (row != null) {
                            if (!row.isValueValid()) {
                                return false;
                            }
                        }
                    }
                }
            }
        } else {
            // Outside clone mode, only main-layout rows that are submitted are checked (isModified
            // reports the row info's canSubmit, as the clone branch above skips), and the first
            // invalid one stops validation.
            for (FormRow row : rowList) {
                if (!row.isModified()) {
                    continue;
                }
                boolean valid = row.isValueValid();
                if (valid == false) {
                    /***
                     * 找到第一个不能提交的项后，立即返回否，并且遍历停止
                     */
                    return false;
                }
            }
        }

        // Reached only when no checked row failed, including the case of a form with no rows.
        return true;
    }

    public void submit(final RequestCallback callback) {
        // A failed validation returns without a dialog or callback.
        if (!this.validateRows()) {
            return;
        }

        ((BaseActivity) this.context).showWaitDialog("提交数据中...");
        // Submit types used below: 0 insert, 1 update, 2 multi insert, 4 workflow start; other
        // values fall through to the multi-insert collector and later to the unsupported branches.
        final int submitType = form.getType();

        final NetResultParser parser = new NetResultParser(context);
        parser.setFailHandler(new FailCallback() {
            @Override
            public void doWhenFail(String code, String msg) {
                AbstractBasicActivity.showAlertDialog(getHostContext(FormView.this), "提示", msg, false);
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
        parser.setOfflineCallback(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onOffline(true);
                }
            }
        });
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                // The finally block means onSucc fires even when there is no table name, the local
                // write throws, or the after action fails.
                try {
                    String tableName = getForm().getTablename();
                    if (TextUtils.isEmpty(tableName)) {
                        return;
                    }

                    // update local db
                    if (submitType == 0) { // add
                        // The final SQL looks like "replace into t (name,guid) values (?,?)": each
                        // contributing row must leave a trailing separator in both builders,
                        // because guid and its placeholder are appended without one.
                        StringBuilder createSql = new StringBuilder("replace into " + tableName + " (");
                        StringBuilder placeholders = new StringBuilder();
                        List args = new ArrayList();
                        appendInsertFields(FormView.this, createSql, placeholders, args);
                        createSql.append("guid");
                        placeholders.append("?");
                        // The guid is read when the response arrives, so for inserts it is the one
                        // assigned below just before the request was sent.
                        args.add(guidOf(FormView.this));
                        createSql.append(") values (").append(placeholders).append(")");
                        DbQueryHelper.execSql(createSql.toString(), (String[])args.toArray(new String[args.size()]));
                    } else if (submitType == 1) { // update
                        StringBuilder sql = new StringBuilder("update " + tableName + " set ");
                        List values = new ArrayList();
                        appendUpdateFields(FormView.this, sql, values);
                        // The last character, expected to be the separator left by the final
                        // contributing row, is dropped before the where clause.
                        if (sql.length() > 0) {
                            sql.deleteCharAt(sql.length()-1);
                        }
                        sql.append(" where guid = ?");
                        values.add(guidOf(FormView.this));
                        DbQueryHelper.execSql(sql.toString(), (String[])values.toArray(new String[values.size()]));
                    }

                    // execute after action if exists
                    String afterAction = getForm().getAfterActionCode();
                    if (!TextUtils.isEmpty(afterAction)) {
                        AfterActionDispatcher.dispatchAfterAction((BaseActivity) getHostContext(FormView.this), afterAction, msg, null, null);
                    }
                } finally {
                    if (callback != null) {
                        callback.onSucc(msg);
                    }
                }
            }
        });

        JSONObject propertiesJSON = new JSONObject();
        JSONObject dataJSON = new JSONObject();
        JSONObject flowJSON = new JSONObject();
        JSONObject passJSON = new JSONObject();
        JSONArray listData = new JSONArray();
        List files;
        // Inserts and updates write plain rows into properties and custom rows into both objects;
        // workflow starts split rows into properties and flow data; other types build one list
        // item per child record.
        if (submitType == 0 || submitType == 1) {
            files = collectSubmitData(propertiesJSON, dataJSON);
        } else if (submitType == 4) {
            files = collectWorkflowData(propertiesJSON, flowJSON, passJSON);
        } else {
            files = collectMultiSubmitData(listData, propertiesJSON);
        }

        // Routing priority is submit code, then model code, then cloud code; only the first
        // non-null code is used.
        if (submitCode != null) {
            /** submit by submitCode */
            if (submitType == 0) {
                // assign guid when insert
                this.guid = StringUtils.generateUuid();
                propertiesJSON.put("guid", this.guid);
            }

            NetWorkMgr.INSTANCE.form_submit(null, submitCode, modelCode, form.getVersionCode(), this.guid, propertiesJSON, form.getCustomSubmitKey(), dataJSON, form.getBefore(), form.getAfter(), files, form.isCaching(), form.isCaching(), parser);
        } else if (modelCode != null) {
            /** submit by modelCode */
            if (submitType == 0) {
                // assign guid when insert
                this.guid = StringUtils.generateUuid();
                propertiesJSON.put("guid", this.guid);
            }
            NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
            param.setShowName(form.getTitle());
            // Insert and update share the same call; they differ only in the guid argument, which
            // is null for insert.
            if (submitType == 0) { // insert
                String mbCode = "mobi2";
                NetWorkMgr.INSTANCE.form_insert(mbCode, modelCode, form.getVersionCode(), null, propertiesJSON, form.getBefore(), form.getAfter(), files, form.isCaching(), form.isCaching(), param, parser);
            } else if (submitType == 1) { // update
                String mbCode = "mobi2";
                NetWorkMgr.INSTANCE.form_insert(mbCode, modelCode, form.getVersionCode(), this.guid, propertiesJSON, form.getBefore(), form.getAfter(), files, form.isCaching(), form.isCaching(), param, parser);
            } else { // other
                CommonTools.showShortToast(context, "暂不支持多条提交");
                ((BaseActivity) this.context).closeWaitDialog();
            }
        } else if (cloudCode != null) {
            /** submit by cloudcode */
            if (submitType == 0) { // insert
                // assign guid when insert
                if (form.isAutoGuid()) {
                    guid = StringUtils.generateUuid();
                } else {
                    guid = "";
                }
                NetWorkMgr.INSTANCE.execCloudInsert(this.cloudCode, this.guid, propertiesJSON, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
            } else if (submitType == 1) { // update
                NetWorkMgr.INSTANCE.execCloudUpdate(this.cloudCode, this.guid, propertiesJSON, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
            } else if (submitType == 2) { // submit multi
                NetWorkMgr.INSTANCE.execCloudMultiInsert(listData, files, NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
            } else if (submitType == 4) { // start work-flow
                NetWorkMgr.INSTANCE.execCloudInsertForWorkflow(this.cloudCode, null, propertiesJSON, flowJSON, files, parser);
            } else { // other
                CommonTools.showShortToast(context, "暂不支持多条更新");
                ((BaseActivity) this.context).closeWaitDialog();
            }
        } else {
            CommonTools.showShortToast(context, "提交接口不可为空");
            ((BaseActivity) this.context).closeWaitDialog();
        }
    }

    /**
     * Sends one request per section in sectionInfos, so outside clone mode, where that list stays
     * empty, nothing is sent and the callback is never invoked.
     */
    public void submitVisitFormsBySection(String stepGuid, String rowGuid, String visitGuid, String storeGuid, String storeStepItemGuid, final RequestCallback callback) {
        JSONObject formsJSON = new JSONObject();
        int size = sectionInfos.size();
        // The counter picks out the final section, the only request that gets the callback;
        // earlier requests run without one.
        int i = 1;
        for (SectionInfo section : sectionInfos) {
            final int secId = section.getId();
            List<AbstractRowInfo> rowInfos = section.getRowInfoList();
            List files = new ArrayList();
            JSONObject formJSON = new JSONObject();
            formJSON.put("step_guid", stepGuid);
            // The shared outer object is overwritten with each section's data, and it is
            // serialized below before the next iteration, so each request carries only its own
            // section.
            formsJSON.put("guid", rowGuid);
            if (visitGuid != null) {
                formJSON.put("visit_guid", visitGuid);
                formJSON.put("store_guid", storeGuid);
                formJSON.put("step_item_guid", storeStepItemGuid);
            }

            for (AbstractRowInfo r: rowInfos) {
                int rowId = r.getId();
                FormRow row;
                // Row lookup matches registration: offset keys for clone sections, plain ids for
                // base sections.
                if (secId >= 1000) {
                    row = (FormRow) rowsById.get(rowId + secId);
                } else {
                    row = (FormRow) rowsById.get(rowId);
                }
                if (row != null) {
                    row.readFromJson(formJSON);
                    if (row instanceof ImageRow) {
                        ImageRow imageRow = (ImageRow) row;
                        // Files are gathered per section, so each request uploads only the images
                        // of its own section.
                        files.addAll(imageRow.getFileList());
                    }
                }
            }
            formsJSON.put("data", formJSON);

            NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();
            netWorkParam.setCode("submit_visit_form");
            netWorkParam.setCaching(true);
            netWorkParam.setVisible(true);
            netWorkParam.setShowName("拜访任务");
            netWorkParam.setComments(form.getTitle());
            netWorkParam.setFiles(files);
            netWorkParam.setFeatureCode("mobi2");
            netWorkParam.setJson(formsJSON.toJSONString());

            if (i == size) {
                NetWorkMgr.INSTANCE.post(netWorkParam, callback, true);
            } else {
                NetWorkMgr.INSTANCE.post(netWorkParam, null, true);
            }
            i ++;
        }
    }

    /**
     * 拜访任务专用
     */
    public void submitVisitForm(String stepGuid, String rowGuid, String visitGuid, String storeGuid, String storeStepItemGuid, final RequestCallback callback) {
        JSONObject propertiesJSON = new JSONObject();
        propertiesJSON.put("guid", rowGuid);

        // traverse properties
        JSONObject dataJSON = new JSONObject();
        // The visit fields are written after the rows, so they override any row value stored under
        // the same keys.
        List files = collectSubmitFiles(dataJSON);
        dataJSON.put("step_guid", stepGuid);
        if (visitGuid != null) {
            dataJSON.put("visit_guid", visitGuid);
            dataJSON.put("store_guid", storeGuid);
            dataJSON.put("step_item_guid", storeStepItemGuid);
        }
        propertiesJSON.put("data", dataJSON);
        NetPostMgr.NetWorkParam netWorkParam = new NetPostMgr.NetWorkParam();

        netWorkParam.setCode("submit_visit_form");
        netWorkParam.setFiles(files);
        netWorkParam.setCaching(true);
        netWorkParam.setVisible(true);
        netWorkParam.setShowName("拜访任务");
        netWorkParam.setComments(form.getTitle());
        netWorkParam.setFeatureCode("mobi2");
        netWorkParam.setJson(propertiesJSON.toJSONString());

        // A single request covers every submittable row, unlike submitVisitFormsBySection which
        // sends one per section.
        NetWorkMgr.INSTANCE.post(netWorkParam, callback, true);
    }

    public final void addSection(SectionInfo section, LayoutParams linearParam) {
        Resources res = getResources();
        int dividerHeight = res.getDimensionPixelSize(R.dimen.divider_height_large);

        ViewGroup basicSection = new Section(context);

        List<AbstractRowInfo> rowInfoList = section.getRowInfoList();
        for (AbstractRowInfo r: rowInfoList) {
            // On a read-only form each row info is switched to read-only before RowFactory creates
            // the row, so the row is built in that mode.
            if (form.isReadOnly()) {
                r.setReadOnly(true);
            }

            FormRow row = RowFactory.createFormRow(this, r);
            // Row infos RowFactory cannot turn into a row are skipped and never registered.
            if (row == null) {
                continue;
            }

            // Rows are registered before their view is created, so a row without a view is still
            // loaded, validated and submitted.
            rowsById.put(row.getId(), row);
            rowsByKey.put(row.getKey(), row);
            rowList.add(row);

            View view = row.createView(context);
            if (view != null) {
                if (r.isDefaultHidden()) { // 默认将该行设置为隐藏
                    view.setVisibility(GONE);
                }

                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

                int marginTop = r.getMarginTop();
                int marginBottom = r.getMarginBottom();
                int marginLeft = r.getMarginLeft();
                int marginRight = r.getMarginRight();

                // Margins are in dp and only positive values are applied; zero or negative values
                // leave the default of 0 pixels.
                if (marginTop > 0) {
                    layoutParams.topMargin = DensityUtils.dp2px(context, marginTop);
                }
                if (marginBottom > 0) {
                    layoutParams.bottomMargin = DensityUtils.dp2px(context, marginBottom);
                }
                if (marginLeft > 0) {
                    layoutParams.leftMargin = DensityUtils.dp2px(context, marginLeft);
                }
                if (marginRight > 0) {
                    layoutParams.rightMargin = DensityUtils.dp2px(context, marginRight);
                }

                basicSection.addView(view, layoutParams);

                // The separator uses the large divider height read once per section above.
                if (r.isShowSegment()) {
                    // 加上分隔线
                    basicSection.addView(LayoutInflater.from(context).inflate(R.layout.line, null), new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
                }
            }

            // Map frames are recorded for lifecycle forwarding and given this view as their
            // container.
            if (view instanceof LocateFrameView) {
                mapViews.add((LocateFrameView) view);
                ((LocateFrameView) view).setMapContainerView(FormView.this);
            }
        }

        addView(basicSection, linearParam);
    }

    public ExecutorService getExecutorService() {
        return executor;
    }

    /**
     * The live map is returned, so callers that change it also change what loading, validation and
     * submission see.
     */
    public Map<String, FormRow> getRowKeyMap() {
        return rowsByKey;
    }

    public FormRow getRow(String rowKey) {
        return rowsByKey.get(rowKey);
    }

    public Map getRowMap(String rowKey) {
        FormRow row = rowsByKey.get(rowKey);
        if (row != null) {
            return row.getExtras();
        }

        return null;
    }

    public List collectSubmitFiles(JSONObject dataJSON) {
        List files = new ArrayList();

        // Every registered row is visited, clone rows included, and rows whose info is null or
        // cannot be submitted are skipped.
        for (String key: rowsByKey.keySet()) {
            FormRow row = rowsByKey.get(key);
            AbstractRowInfo r = row.getRowInfo();
            if (r == null) {
                continue;
            }
            if (!r.isCanSubmit()) { // 该行不需要提交时跳过
                continue;
            }
            row.readFromJson(dataJSON);
            // Image rows add their files regardless of how their values are written to the JSON.
            if (row instanceof ImageRow) {
                ImageRow imageRow = (ImageRow) row;
                files.addAll(imageRow.getFileList());
            }
        }

        return files;
    }

    public List collectMultiSubmitData(JSONArray listData, JSONObject propertiesJSON) {
        List files = new ArrayList();

        JSONObject otherJSON = new JSONObject();
        for (String key: rowsByKey.keySet()) {
            FormRow row = rowsByKey.get(key);
            AbstractRowInfo r = row.getRowInfo();
            if (r == null) {
                continue;
            }
            if (!r.isCanSubmit()) { // 该行不需要提交时跳过
                continue;
            }

            // Main rows go to the shared properties; sub rows expand their child records into list
            // items; all other submittable rows go into a shared object merged into every item
            // below.
            int submitType = r.getSubmitType();
            if (submitType == AbstractRowInfo.SUBMITTYPE_MAIN) {
                row.readFromJson(propertiesJSON);
            } else if (submitType == AbstractRowInfo.SUBMITTYPE_SUB) {
                List<JSONObject> childRows = (List<JSONObject>) row.getChildRows();
                if (childRows != null) {
                    for (JSONObject obj : childRows) {
                        JSONObject newJsonItem = new JSONObject();
                        // Each child record becomes an item {tableName: cloud code, tenantId,
                        // values: child record}.
                        newJsonItem.put("tableName", cloudCode);
                        newJsonItem.put("tenantId", BaseApplication.getTenantId());
                        newJsonItem.put("values", obj);

                        listData.add(newJsonItem);
                    }
                }
            } else {
                row.readFromJson(otherJSON);
            }

            if (row instanceof ImageRow) {
                ImageRow imageRow = (ImageRow) row;
                files.addAll(imageRow.getFileList());
            }
        }

        // Shared fields overwrite child fields of the same name; with child {qty:2} and shared
        // {store:"A"} an item's values become {qty:2, store:"A"}.
        if (!otherJSON.isEmpty()) {
            for (int i = 0; i < listData.size(); i++) {
                JSONObject jsonItem = listData.getJSONObject(i);
                JSONObject values = jsonItem.getJSONObject("values");
                values.putAll(otherJSON);
            }
        }

        return files;
    }

    public List collectSubmitData(JSONObject propertiesJSON, JSONObject dataJSON) {
        List files = new ArrayList();

        for (String key: rowsByKey.keySet()) {
            FormRow row = rowsByKey.get(key);
            AbstractRowInfo r = row.getRowInfo();
            if (r == null) {
                continue;
            }
            if (!r.isCanSubmit()) { // 该行不需要提交时跳过
                continue;
            }

            int submitType = r.getSubmitType();
            // Custom rows receive both objects and decide themselves where their values go; the
            // data object is only sent on the submit-code route.
            if (submitType == AbstractRowInfo.SUBMITTYPE_CUSTOM) {
                row.writeToJson(propertiesJSON, dataJSON);
            } else {
                row.readFromJson(propertiesJSON);
            }

            if (row instanceof ImageRow) {
                ImageRow imageRow = (ImageRow) row;
                files.addAll(imageRow.getFileList());
            }
        }

        return files;
    }

    public List collectWorkflowData(JSONObject propertiesJSON, JSONObject flowJSON, JSONObject passJSON) {
        List files = new ArrayList();

        for (String key: rowsByKey.keySet()) {
            FormRow row = rowsByKey.get(key);
            AbstractRowInfo r = row.getRowInfo();
            if (r == null) {
                continue;
            }
            if (!r.isCanSubmit()) { // 该行不需要提交时跳过
                continue;
            }

            int submitType = r.getSubmitType();
            // Only main, workflow and workflow-assignment rows write values; rows of any other
            // submit type contribute just their files.
            if (submitType == AbstractRowInfo.SUBMITTYPE_MAIN) {
                row.readFromJson(propertiesJSON);
            } else if (submitType == AbstractRowInfo.SUBMITTYPE_WORKFLOW) {
                row.readFromJson(flowJSON);
            } else if (submitType == AbstractRowInfo.SUBMITTYPE_WORKFLOW_ASSIGNMENTPARAMS) {
                row.readFromJson(passJSON);
            }

            if (row instanceof ImageRow) {
                ImageRow imageRow = (ImageRow) row;
                files.addAll(imageRow.getFileList());
            }
        }

        return files;
    }


    /**
     * Undoes the newest clone: the last SectionInfo entry and the last child of the clone
     * container both belong to the most recently added clone.
     */
    public final void removeCloneSection() {
        int size = sectionInfos.size();
        SectionInfo removed = sectionInfos.remove(size - 1);
        for (AbstractRowInfo r : removed.getRowInfoList()) {
            // Rebuilds both registry keys the way addCloneSection made them, numeric section id
            // plus row id and string key plus section id.
            int rowKey = removed.getId() + r.getId();
            FormRow row = (FormRow) rowsById.get(rowKey);
            if (row != null) {
                rowsById.remove(rowKey);
                rowsByKey.remove(row.getKey() + removed.getId());
            }
        }
        // Removes the clone's view wrapper, whose position matches the SectionInfo popped above
        // because both were appended together.
        cloneContainer.removeViewAt(cloneContainer.getChildCount() - 1);
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public static Context getHostContext(FormView formView) {
        return formView.context;
    }

    public static Form formOf(FormView formView) {
        return formView.form;
    }

    public static String guidOf(FormView formView) {
        return formView.guid;
    }

    public static void appendInsertFields(FormView formView, StringBuilder createSql, StringBuilder placeholders, List values) {
        formView.appendInsertParts(createSql, placeholders, values);
    }

    public static void appendUpdateFields(FormView formView, StringBuilder sql, List values) {
        formView.appendUpdateParts(sql, values);
    }

    /**
     * Only rows for which isReadOnly2 returns true add columns, placeholders and values to the
     * insert statement.
     */
    public final void appendInsertParts(StringBuilder createSql, StringBuilder placeholders, List values) {
        for (FormRow row : rowsByKey.values()) {
            if (row.isReadOnly2()) {
                row.appendSummary(createSql, placeholders, values);
            }
        }
    }

    /**
     * The same rows add their set clauses and values, in the same iteration order as their values
     * are appended to the list.
     */
    public final void appendUpdateParts(StringBuilder sql, List values) {
        for (FormRow row : rowsByKey.values()) {
            if (row.isReadOnly2()) {
                row.appendJson(sql, values);
            }
        }
    }
}
