/*
 * Embeds a nested group of rows bound to the group info and the parent form view, and forwards
 * loading, events, refresh and read-only changes to it. A read-only group neither submits data nor
 * fails validation.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormGroupInfo;
import com.lorsavio.form.view.FormGroupView;

import java.io.File;
import java.util.List;

public class FormGroupRow extends Row {

    private FormGroupView view;

    @Override
    public void clear() {
        // clear empties the group's rows (updateForm), while refresh below refreshes them (clearForm).
        view.updateForm();
    }

    @Override
    public View createView(Context context) {

        view = new FormGroupView(context);

        FormGroupInfo rowInfo = (FormGroupInfo) this.rowInfo;
        if (rowInfo != null) {
            view.bindGroup(rowInfo, formView);
        }

        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * 获取组表单数据，放入obj中提交给服务器
     * @param obj
     */
    public void initSubmitData(final JSONObject obj, final List<File> fileList) {
        // A read-only group adds nothing to obj or fileList; otherwise the view writes its rows'
        // values into them.
        if (rowInfo.isReadonly()) {
        } else {
            view.setData(obj, fileList);
        }
    }

    @Override
    public boolean isEmpty() {
        // Emptiness is judged by the base Row, not by the group's contents.
        return super.isEmpty();
    }

    @Override
    public void onEvent(FormAssociatedEvent event) {
        // Passes associated-field events on to the view holding the group's rows.
        view.onEvent(event);
    }

    @Override
    public void readFrom(JSONObject tragetObj) {
        view.loadData(tragetObj);
    }

    @Override
    public void refresh() {
        view.clearForm();
    }

    @Override
    public void setReadOnly(boolean readonly) {
        view.setReadOnly(readonly);
    }

    public boolean validate() {

        // 如果readonly则直接返回true
        if (rowInfo.isReadonly()) {
            return true;
        }

        // Otherwise validity comes from the view's own check.
        return view.isValid();
    }
}
