/*
 * Wraps another form item chosen at runtime by the view name in a custom-view row's info, and
 * forwards every form item call to it. setData must run first: it stores the row info and its code
 * as the key, asks FormItemFactory for the delegate, and hands that delegate the same form view
 * and info. When no view name is given or the factory returns null, each call becomes a no-op or
 * returns a fixed default, so the row shows no view and reports itself as non-empty.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.bean.FormCustomViewRowInfo;
import com.lorsavio.form.view.FormModuleView;

import app.form.field.FormItem;
import app.form.field.FormItemFactory;

import io.reactivex.ObservableSource;

import java.io.File;
import java.util.List;
import java.util.Map;

public class FormCustomViewRow implements FormItem
{
    /**
     * Set by setData; getRowInfo returns it even when no delegate exists.
     */
    private FormCustomViewRowInfo rowInfo;
    /**
     * The row's code, kept here so getKey works without a delegate.
     */
    private String key;
    /**
     * Delegate item built from the info's view name; it stays null until setData finds one, and
     * each forwarding method checks it first.
     */
    private FormItem linkRow;

    @Override
    public void beforeSubmit(@NonNull List<ObservableSource<Object>> plist) {
        if(linkRow != null) {
            linkRow.beforeSubmit(plist);
        }
    }

    @Override
    public void clear() {
        if(linkRow != null) {
            linkRow.clear();
        }
    }

    /**
     * Returns null when there is no delegate, so callers get no view for this row.
     */
    @Override
    public View createView(Context context) {
        if(linkRow != null) {
            return linkRow.createView(context);
        }
        return null;
    }

    /**
     * With no delegate there is no alert text, although useEmptyAlert still returns true in that
     * case.
     */
    @Override
    public String getEmptyAlert() {
        if(linkRow != null)
            return linkRow.getEmptyAlert();

        return null;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public FormBaseRowInfo getRowInfo() {
        return rowInfo;
    }

    @Override
    public Object getValue() {
        if(linkRow != null)
            return linkRow.getValue();

        return null;
    }

    @Override
    public View getView() {
        if(linkRow != null)
            return linkRow.getView();

        return null;
    }

    @Override
    public void initBaseData(@NonNull List<ObservableSource<Object>> plist) {
        if(linkRow != null) {
            linkRow.initBaseData(plist);
        }
    }

    @Override
    public void initSubmitData(@NonNull JSONObject obj) {
        if(linkRow != null) {
            linkRow.initSubmitData(obj);
        }
    }

    @Override
    public void initSubmitFiles(@NonNull List<File> targetList, @Nullable Map<String, List<File>> style2IconListMap) {
        if(linkRow != null) {
            linkRow.initSubmitFiles(targetList, style2IconListMap);
        }
    }

    /**
     * Without a delegate the row counts as filled, so emptiness checks treat it as having a value.
     */
    @Override
    public boolean isEmpty() {
        if(linkRow != null)
            return linkRow.isEmpty();

        return false;
    }

    /**
     * The lifecycle callbacks below are forwarded only when a delegate exists; without one this
     * reports false.
     */
    @Override
    public boolean isLinkLifecycle() {
        if(linkRow != null)
            return linkRow.isLinkLifecycle();

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(linkRow != null) {
            linkRow.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(linkRow != null) {
            linkRow.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        if(linkRow != null) {
            linkRow.onDestroy();
        }
    }

    @Override
    public void onEvent(FormAssociatedEvent event) {
        if(linkRow != null) {
            linkRow.onEvent(event);
        }
    }

    @Override
    public void onPause() {
        if(linkRow != null) {
            linkRow.onPause();
        }
    }

    @Override
    public void onResume() {
        if(linkRow != null) {
            linkRow.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(linkRow != null) {
            linkRow.onSaveInstanceState(outState);
        }
    }

    @Override
    public void readFrom(JSONObject tragetObj) {
        if(linkRow != null) {
            linkRow.readFrom(tragetObj);
        }
    }

    @Override
    public void refresh() {
        if(linkRow != null) {
            linkRow.refresh();
        }
    }

    @Override
    public void setContent(String content) {
        if(linkRow != null) {
            linkRow.setContent(content);
        }
    }

    /**
     * The cast requires info to be a FormCustomViewRowInfo; any other type throws
     * ClassCastException before key or delegate are set.
     */
    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo info) {

        rowInfo = (FormCustomViewRowInfo) info;
        key = rowInfo.getCode();

        // The delegate receives this same custom-view info object, so its label, code and other
        // settings come from this row's configuration.
        String viewName = rowInfo.getView();
        if(viewName != null) {
            // A null result from the factory leaves linkRow null, which switches this row to the
            // fallback defaults; calling setData again replaces any earlier delegate.
            linkRow = FormItemFactory.createFormItem(viewName);
            if(linkRow != null) {
                linkRow.setData(formView, rowInfo);
            }
        }
    }

    @Override
    public void setReadOnly(boolean readonly) {
        if(linkRow != null) {
            linkRow.setReadOnly(readonly);
        }
    }

    @Override
    public void setValue(Object value) {
        if(linkRow != null) {
            linkRow.setValue(value);
        }
    }

    /**
     * Defaults to true when there is no delegate, unlike isEmpty and isLinkLifecycle, which
     * default to false.
     */
    @Override
    public boolean useEmptyAlert() {
        if(linkRow != null)
            return linkRow.useEmptyAlert();

        return true;
    }
}
