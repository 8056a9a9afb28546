/*
 * Base class for form rows. It holds the host form, the row's key and its row info, set by
 * setData. Lifecycle hooks do nothing by default. Value handling works through whatever getView
 * returns: reading, writing and read-only act only when it is a ValueField, and setContent also
 * handles a TextView. Subclasses supply createView and getView and override the rest as needed.
 * setData must come before the methods that use rowInfo or key.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.ValueField;

import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * @Description: 包含了该行若干列的数据
 */
public abstract class Row implements FormItem {
    /**
     * Host form; set in setData and used by subclasses for base values and activity launches.
     */
    protected FormModuleView formView;
    /**
     * Equals the row info's code and serves as the JSON key when submitting and reading.
     */
    protected String key;
    protected FormBaseRowInfo rowInfo;

    /******************************
     * 需要继承的初始化方法
     ********************************/

    @Override
    public abstract View createView(Context context);

    @Override
    public abstract View getView();

    /*******************************************
     *继承重写的各个入口方法
     ********************************************/

    @Override
    public void beforeSubmit(@NonNull List<ObservableSource<Object>> list) {
    }

    @Override
    public void clear() {
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> list) {
    }

    @Override
    public void initSubmitData(@NonNull JSONObject json) {
        // Skipped only when the row is read-only and not marked to submit anyway. E.g.
        // readonly=true with submitOnReadonly=false writes nothing, while readonly=false always
        // writes.
        if (!rowInfo.isReadonly() || rowInfo.isSubmitOnReadonly()) {
            json.put(key, getValue());
        }
    }

    @Override
    public void initSubmitFiles(@NonNull List<File> list, @Nullable Map<String, List<File>> map) {
    }

    @Override
    public boolean isEmpty() {
        // A null value, a value whose text is "", or a view that is not a ValueField (getValue
        // null) all count as empty.
        Object value = getValue();
        return value == null || TextUtils.isEmpty(value.toString());
    }

    @Override
    public void onEvent(FormAssociatedEvent event) {
        try {
            if (event != null) {
                // Expected format is "rowCode:field". E.g. "city:name" reacts to an event from row
                // "city" with data {"name":"X"} by setting content "X"; parts after the second are
                // ignored.
                String listenKey = rowInfo.getListenKey();
                if (!TextUtils.isEmpty(listenKey)) {
                    String[] infos = listenKey.split(":");
                    if (infos.length >= 2) {
                        String rowCode = infos[0];
                        String field = infos[1];
                        if (rowCode.equals(event.getCode())) {
                            JSONObject json = JSON.parseObject(event.getData());
                            if (json != null) {
                                String val = json.getString(field);
                                // An empty or missing field value leaves the current content
                                // untouched.
                                if (!TextUtils.isEmpty(val)) {
                                    setContent(val);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void readFrom(JSONObject json) {
        // A missing or null entry keeps the current value.
        Object result = json.get(key);
        if (result != null) {
            setValue(result);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setContent(String content) {
        View view = getView();
        if (view != null) {
            // A TextView is checked first; any other view type is left unchanged.
            if (view instanceof TextView) {
                ((TextView) view).setText(content);
            } else if (view instanceof ValueField) {
                ((ValueField) view).setContent(content);
            }
        }
    }

    @Override
    public boolean isLinkLifecycle() {
        return false;
    }

    @Override
    public boolean useEmptyAlert() {
        // Subclasses may return false to skip the empty alert, as the select-input row does.
        return true;
    }

    /*****************************************
     * 辅助方法
     ********************************************/

    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo rowInfo) {
        // Must run before use: rowInfo and key are read without null checks elsewhere.
        this.formView = formView;
        this.rowInfo = rowInfo;
        key = rowInfo.getCode();
    }

    @Override
    public String getEmptyAlert() {
        // Returns null when no required message is configured.
        String requiredMsg = rowInfo.getRequiredMsg();
        if (!TextUtils.isEmpty(requiredMsg)) {
            return requiredMsg;
        }
        return null;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        // Views that are not ValueField yield null, which isEmpty treats as empty.
        View view = getView();
        if (view instanceof ValueField) {
            return ((ValueField) view).getValue();
        }
        return null;
    }

    @Override
    public FormBaseRowInfo getRowInfo() {
        return rowInfo;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        View view = getView();
        if (view instanceof ValueField) {
            ((ValueField) view).setReadOnly(readOnly);
        }
    }
    @Override
    public void setValue(Object value) {
        View view = getView();
        if (view instanceof ValueField) {
            ((ValueField) view).setValue(value);
        }
    }

}
