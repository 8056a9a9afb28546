/*
 * Binds a form row to a FormAttachmentView that lists attachments and opens pickers through the
 * form. setData must run first. It stores the row info's folder ids and file names. createView
 * turns these into the view's first entries, and initSubmitData sends them back under key plus
 * "_folder" and "_name". When the row info asks for file submission, beforeSubmit queues an upload
 * that replaces both strings with new ids and the uploaded names. What initSubmitData sends
 * therefore depends on whether that upload has completed before it runs.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAttachmentViewRowInfo;
import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.component.view.FormAttachmentView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormAttachmentViewRow extends Row {
    /**
     * Passed to the view as its request code; activity results for this row are forwarded to the
     * view together with their code.
     */
    private static final int REQUESTCODE_ATTACHMENT = 1401;

    private FormAttachmentView attachmentView;

    /**
     * Set from the row info in setData; beforeSubmit queues an upload only when this is true.
     */
    private boolean submitFile;
    /**
     * Comma-separated attachment ids submitted as key plus "_folder"; they come from setData at
     * first and from a finished upload after that.
     */
    private String att_ids;
    private String att_local_names;

    @Override
    public View createView(Context context) {
        attachmentView = new FormAttachmentView(context);
        attachmentView.setLabel(rowInfo.getLabel());
        attachmentView.setReadOnly(rowInfo.isReadonly());
        // These keys match the "guid" and "name" fields of the JSON objects built below.
        attachmentView.setIdKey("guid");
        attachmentView.setNameKey("name");
        attachmentView.setRequestCode(REQUESTCODE_ATTACHMENT);
        attachmentView.setForceH5formWorkflow(false);

        // att_local_names is comma-separated and each name becomes one entry. When att_ids holds as
        // many comma-separated ids as there are names, each entry gets the id at its own position;
        // otherwise every entry gets the whole att_ids string as its guid. E.g. "a.pdf,b.png" with
        // att_ids "x" gives two entries, both with guid "x".
        if (null != att_local_names) {
            final List<JSONObject> jsonFiles = new ArrayList<>();
            String[] names = att_local_names.split(",");
            String[] ids = null != att_ids ? att_ids.split(",") : null;
            for (int i = 0; i < names.length; i++) {
                String name = names[i];
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("guid", null != ids && ids.length == names.length ? ids[i] : att_ids);
                jsonObject.put("name", name);
                jsonFiles.add(jsonObject);
            }

            attachmentView.setData(jsonFiles);
        }

        // Navigation from the view goes through the form, which brings the result back to this
        // row's onActivityResult.
        attachmentView.setGotoActionListener(new LocateFrameView.OnGotoActionListener() {
            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                formView.startItemActivityForResult(FormAttachmentViewRow.this, intent, requestCode);
            }
        });
        return attachmentView;
    }

    @Override
    public View getView() {
        return attachmentView;
    }

    @Override
    public void initSubmitData(@NonNull JSONObject submitData) {
        // 只读不提交模式
        if (rowInfo.isReadonly() && !rowInfo.isSubmitOnReadonly()) {
            return;
        }

        // Either value may be null when the row info supplied none and no upload has finished.
        submitData.put(key + "_folder", att_ids);
        submitData.put(key + "_name", att_local_names);
    }

    @Override
    public boolean isEmpty() {
        return attachmentView.hasNoFiles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        attachmentView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeSubmit(@NonNull List<ObservableSource<Object>> obsList) {
        if (!submitFile) {
            return;
        }

        // Nothing runs until the caller subscribes; the caller then waits for completion or an
        // error.
        obsList.add(Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Object> e) {
                // Uploads run on the AsyncTask pool, so the emitter and both fields are used off
                // the subscribing thread.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<File> files = attachmentView.getFileList();
                        StringBuilder attIds = new StringBuilder();
                        StringBuilder attNames = new StringBuilder();
                        // Each file gets a new UUID that is both its id in att_ids and the id
                        // passed to the upload. Files a.jpg and b.jpg give "u1,u2" and
                        // "a.jpg,b.jpg" once the trailing commas are cut below.
                        for (File file : files) {
                            String uuid = StringUtils.generateUuid();
                            String fileName = file.getName();
                            attIds.append(uuid).append(",");
                            attNames.append(fileName).append(",");

                            NetPostMgr.ResponseInfo uploadResult = NetWorkMgr.INSTANCE.uploadAttachment2(uuid, file);
                            // A null response or a state other than 1 stops the loop at this file.
                            // The fields keep their old values, and the error ends the observable.
                            if (null == uploadResult || uploadResult.getState() != 1) {
                                e.onError(new RuntimeException("附件上传失败，请重新上传！"));
                                return;
                            }
                        }

                        // With no files both builders stay empty, so the fields become empty
                        // strings rather than null.
                        if (attIds.length() > 0) {
                            attIds.deleteCharAt(attIds.length() - 1);
                        }
                        if (attNames.length() > 0) {
                            attNames.deleteCharAt(attNames.length() - 1);
                        }

                        att_ids = attIds.toString();
                        att_local_names = attNames.toString();
                        e.onComplete();
                    }
                });
            }
        }));
    }

    @Override
    public void readFrom(JSONObject formData) {

    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public void setData(FormModuleView formView, FormBaseRowInfo rowInfo) {
        super.setData(formView, rowInfo);
        // This cast throws ClassCastException unless the row is configured with a
        // FormAttachmentViewRowInfo.
        FormAttachmentViewRowInfo attachmentViewRowInfo = (FormAttachmentViewRowInfo) rowInfo;
        submitFile = attachmentViewRowInfo.isSubmitFile();
        att_ids = attachmentViewRowInfo.getFolder();
        att_local_names = attachmentViewRowInfo.getFileName();
    }
}
