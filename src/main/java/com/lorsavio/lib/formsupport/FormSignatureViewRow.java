/*
 * Binds a form row to a FormSignatureView that keeps the signature as a file. The file's name
 * without extension is the row value and is submitted as key plus "_sign". The file itself joins
 * the submission files, and the row counts as empty when the view reports the signature as
 * missing.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.component.view.signatureview.FormSignatureView;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.form.watch.ActionNavigator;

public class FormSignatureViewRow extends Row {
    private FormSignatureView signatureView;

    @Override
    public View createView(Context context) {
        signatureView = new FormSignatureView(context);

        signatureView.setLabel(rowInfo.getLabel());
        signatureView.setReadOnly(rowInfo.isReadonly());
        signatureView.setRequired(rowInfo.isRequired());
        signatureView.setParentScroolView(formView);

        signatureView.setGotoActionListener(new ActionNavigator() {
            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                formView.startItemActivityForResult(FormSignatureViewRow.this, intent, requestCode);
            }
        });

        return signatureView;
    }

    @Override
    public String getEmptyAlert() {
        // The label is inserted as is; for example, label "X" gives "请先对X进行确认".
        return "请先对" + rowInfo.getLabel() + "进行确认";
    }

    @Override
    public Object getValue() {
        File signatureFile = signatureView.getSignatureFile();
        // A file that is null or not on disk yields "", so a name is submitted only for a file
        // that initSubmitFiles also sends. For example, "abc.png" returns "abc".
        if (null != signatureFile && signatureFile.exists()) {
            return FileUtils.getFileNameWithoutExtension(signatureFile.getName());
        }

        return "";
    }

    @Override
    public View getView() {
        return signatureView;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject submitData) {
        // 只读不提交模式
        if (rowInfo.isReadonly() && !rowInfo.isSubmitOnReadonly()) {
            return;
        }

        submitData.put(key + "_sign", getValue());
    }

    @Override
    public void initSubmitFiles(@NonNull List<File> allFileList, @Nullable Map<String, List<File>> files) {
        File file = signatureView.getSignatureFile();
        // Uses the same existence check as getValue; with no file, nothing is added and the map
        // gets no entry for key.
        if (null != file && file.exists()) {
            allFileList.add(file);
            if (null != files) {
                // The map entry is a mutable list that holds only this file.
                files.put(key, new ArrayList<>(Collections.singletonList(file)));
            }
        }
    }

    @Override
    public boolean isEmpty() {
        return signatureView.isSignatureMissing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        signatureView.onSignatureResult(requestCode, resultCode, data);
    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo rowInfo) {
        super.setData(formView, rowInfo);
    }
}
