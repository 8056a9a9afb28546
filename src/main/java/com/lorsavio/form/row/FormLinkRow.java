/*
 * Embeds a second form inside this row and shows it read-only. The form id comes from the row
 * info, or from the host form's base values when they hold an override. On a background thread the
 * code fetches the form's configuration, then posts to the UI thread to bind the rows. After
 * binding it fetches the stored record and loads its values. Completion is reported through the
 * RxJava emitter handed in by initBaseData. createView must run first, because the loading steps
 * use the view and formGuid it sets.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.bean.FormLinkRowInfo;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;

import callback.SuccessCallback;

/**
 * @Description: 关联表单行
 */
public class FormLinkRow extends Row {

    /**
     * Nested form built in createView; every other method delegates to it, so they all need
     * createView to have run.
     */
    private FormModuleView view;
    /**
     * Id of the form to embed; set from the row info, then replaced by a base-value override, or
     * by reset.
     */
    private String formGuid;

    /**
     * Suffix added to the row key to find a form id override in the base values, e.g. key "a"
     * looks up "a{KEY_FORMID}".
     */
    public final static String KEY_FORMID = "{KEY_FORMID}";
    /**
     * Suffix added to the row key to find the id of the stored record, which is sent as the guid
     * parameter when fetching values.
     */
    public final static String KEY_DETAIL = "{KEY_DETAIL}";

    @Override
    public View createView(Context context) {
        view = new FormModuleView(context);
        FormLinkRowInfo info = (FormLinkRowInfo) this.rowInfo;
        if(info != null)
            formGuid = info.getFormGuid();
        // Read after the row info, so a base-value override takes precedence over the configured
        // form id.
        JSONObject jsonObject = formView.getBaseValue();
        if(jsonObject != null && jsonObject.containsKey(key + KEY_FORMID))
            formGuid = jsonObject.getString(key + KEY_FORMID);
        return view;
    }

    /**
     * Runs a blocking request, so it is called from AsyncTask.execute. The emitter is null when
     * called from reset; then nothing is signalled.
     */
    private void initFormCfg(ObservableEmitter<Object> e) {
        // With no form to load, the source completes at once so subscribers waiting on the base
        // data can proceed.
        if (TextUtils.isEmpty(formGuid)) {
            if (e != null) {
                e.onNext("FormLinkRow initBaseData");
                e.onComplete();
            }
            return;
        }
        String uri = "data-service/comm-form/get-config?form_guid=" + formGuid;
        NetPostMgr netPostMgr = NetPostMgr.INSTANCE;
        NetPostMgr.ResponseInfo responseInfo = netPostMgr.execCloudInterfaceSync(uri, false);
        // Only a response with state 1 is treated as usable; anything else completes the emitter
        // without binding.
        if (responseInfo != null && responseInfo.getState() == 1) {
            String json = responseInfo.getMsg();
            if (TextUtils.isEmpty(json)) {
                if (e != null) {
                    e.onNext("FormLinkRow initBaseData");
                    e.onComplete();
                }
                return;
            }
            JSONObject jsonObject = JSON.parseObject(json);
            String itemStrs = jsonObject.getString("items");
            // The "items" array of the configuration becomes the row list of a new FormInfo.
            final List items = JsonUtils.parseJsonObjectList(itemStrs);
            final FormInfo formInfo = new FormInfo();
            formInfo.setRows(items);
            // Binding touches views, so it is posted to the UI thread. The detail fetch starts
            // only after binding, so the loaded values have rows to fill.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.bind(formInfo, false, formView);
                    view.setReadOnly(true);
                    initFormDetail(e);
                }
            });
        } else {
            if (e != null) {
                e.onNext("FormLinkRow initBaseData");
                e.onComplete();
            }
        }
    }

    /**
     * Fetches the stored record asynchronously and loads it into the nested form. The emitter is
     * completed from the parser's finally callback, not here.
     */
    private void initFormDetail(final ObservableEmitter<Object> e) {
        NetResultParser parser = new NetResultParser(this.view.getContext());
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                JSONObject jsonObject = JSON.parseObject(msg);
                view.loadValues(jsonObject);
            }
        });
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    e.onNext("FormLinkRow initBaseData");
                    e.onComplete();
                }
            }
        });

        // When the base values are absent or lack the key, detailId stays null and string
        // concatenation puts the text "null" in the guid parameter.
        String detailId = null;
        JSONObject defValues = formView.getBaseValue();
        if (defValues != null) {
            detailId = defValues.getString(key + KEY_DETAIL);
        }

        NetPostMgr netPostMgr = NetPostMgr.INSTANCE;
        String deptId = netPostMgr.getDeptId();
        String url = "data-service/comm-form/fetch?tenant_id=" + netPostMgr.getTenantId() + "&form_guid=" + formGuid + "&user_guid=" + netPostMgr.getUserId() + "&dept_guid=" + deptId + "&guid=" + detailId;
        netPostMgr.execCloudInterface(url, true, false, parser);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> list) {
        list.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        initFormCfg(e);
                    }
                });
            }
        }));
    }

    /**
     * Collects the nested form's values and attached files into the given containers.
     */
    public void initSubmitData(JSONObject json,List<File> files) {
        view.collectSubmitData(json,files);
    }

    @Override
    public boolean isEmpty() {
        // Empty means the nested form still has unfilled required rows.
        return view.hasEmptyRequired();
    }

    @Override
    public void onEvent(FormAssociatedEvent event) {
        view.onEvent(event);
    }

    @Override
    public void refresh() {
        view.refreshRows();
    }

    @Override
    public void setReadOnly(boolean b) {
        view.setReadOnly(b);
    }

    /**
     * Intentionally empty: values are loaded by the detail fetch, not from the host JSON.
     */
    @Override
    public void readFrom(JSONObject json) {
    }


    @Override
    public void clear() {
        view.clearAll();
    }

    public boolean validate() {
        return view.validate2();
    }

    /**
     * Switches to another form and reloads its config and record without an emitter, so no
     * completion is reported. createView must have run.
     */
    public void reset(String formGuid) {
        this.formGuid = formGuid;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initFormCfg(null);
            }
        });
    }

}
