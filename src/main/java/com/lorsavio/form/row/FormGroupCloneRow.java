/*
 * Shows a repeatable group of rows bound to the group info and the parent form view, and passes
 * loading, submitting, validation, clearing and read-only changes to that view.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormGroupInfo;
import com.lorsavio.form.view.FormGroupCloneView;

import java.io.File;
import java.util.List;

public class FormGroupCloneRow extends Row {

    private FormGroupCloneView view;

    @Override
    public void clear() {
        view.reload();
    }

    @Override
    public View createView(Context context) {

        view = new FormGroupCloneView(context);

        FormGroupInfo rowInfo = (FormGroupInfo)this.rowInfo;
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
     * Hands both obj and fileList to the view to fill; createView must have run first.
     */
    public void initSubmitData(final JSONObject obj, final List<File> fileList) {
        view.fillJson(obj, fileList);
    }

    @Override
    public void readFrom(JSONObject tragetObj) {
        view.loadData(tragetObj);
    }

    @Override
    public void setReadOnly(boolean readonly) {
        view.setReadOnly(readonly);
    }

    /**
     * The result comes entirely from the view's isAllValid check.
     */
    public boolean validate() {
        return view.isAllValid();
    }
}
