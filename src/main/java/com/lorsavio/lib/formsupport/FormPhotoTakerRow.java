/*
 * Binds a form row to an ImageOperateView for taking or choosing photos. createView sets the
 * label, required flag, count limit, read-only state and image selection from the photo row info.
 * Camera or picker activities started by the view report back through onActivityResult. readFrom
 * loads a local file list when the data has one, and otherwise a cloud image string.
 * initSubmitFiles hands the view's files to the submission.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormPhotoTakerRowInfo;
import com.lorsavio.form.row.Row;
import com.lorsavio.lib.component.view.ImageOperateView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormPhotoTakerRow extends Row {
    private static final int REQUESTCODE_PHOTOTAKER = 1430;
    private ImageOperateView view;
    /**
     * Appended to key to name the entry that holds a local file list; for example, key "photo"
     * gives "photo_{suffix_file}".
     */
    public static final String SUFFIX_FILE = "_{suffix_file}";

    @Override
    public void clear() {
        view.clearImages();
    }

    @Override
    public View createView(Context context) {
        view = new ImageOperateView(context);
        // The request code is given to the view, and camera results are forwarded to it with their
        // code through onActivityResult.
        view.setData(REQUESTCODE_PHOTOTAKER);

        FormPhotoTakerRowInfo photoTakerRowInfo = (FormPhotoTakerRowInfo) rowInfo;
        // Without photo row info, the view keeps its defaults for label, required flag, limit,
        // read-only state and image selection.
        if (null != photoTakerRowInfo) {
            view.setLabel(photoTakerRowInfo.getLabel());
            view.setRequired(photoTakerRowInfo.isRequired());
            view.setMaxImgCount(photoTakerRowInfo.getMaxCount());
            view.setReadOnly(photoTakerRowInfo.isReadonly());
            view.setCanSelectImg(photoTakerRowInfo.isCanSelectImg());
        }

        view.setGotoActionListener(new ImageOperateView.OnGotoActionListener() {
            @Override
            public void gotoAction(Intent intent, Integer requestCode) {
                formView.startItemActivityForResult(FormPhotoTakerRow.this, intent, requestCode);

            }
        });

        return view;
    }

    @Override
    public String getEmptyAlert() {
        // Falls back in order: the configured required message, then the label plus "不能为空！" (label
        // "A" gives "A不能为空！"), then the fixed "请拍照！" when the label is empty as well.
        String emptyAlert = rowInfo.getRequiredMsg();
        if (TextUtils.isEmpty(emptyAlert)) {
            String label = rowInfo.getLabel();
            if (TextUtils.isEmpty(label)) {
                emptyAlert = "请拍照！";
            } else {
                emptyAlert = label + "不能为空！";
            }
        }
        return emptyAlert;
    }

    @Override
    public Object getValue() {
        // The value is the view's list of file names, not the files themselves.
        return view.getAllFileNameList();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void initSubmitFiles(@NonNull List<File> allFileList, @Nullable Map<String, List<File>> files) {
        // The map entry holds only this row's files; the caller list also receives them.
        List<File> rowFiles = new ArrayList<>(view.getAllFileList1());
        // Because the list is copied, later changes to the view's list reach neither the caller's
        // list nor the map.
        allFileList.addAll(rowFiles);
        if (null != files) {
            files.put(key, rowFiles);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        view.handleCameraResult(requestCode, resultCode, data);
    }

    @Override
    public void readFrom(JSONObject formData) {
        String key1 = key + SUFFIX_FILE;

        // 优先加载列表
        if (formData.containsKey(key1)) {
            Object fileListObj = formData.get(key1);
            if (fileListObj instanceof List) {
                try {
                    // Unchecked cast: elements are not verified as files. A wrong element type
                    // fails inside loadFromFiles, and that failure is only logged.
                    List<File> fileList = (List<File>) fileListObj;
                    view.loadFromFiles(fileList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The string under key is tried only when the file list key is absent; a present key
            // whose value is not a List loads nothing.
            if (formData.containsKey(key)) {
                Object value = formData.get(key);
                if (value instanceof String) {
                    view.loadFromCloudImages((String) value);
                }
            }
        }
    }

    @Override
    public void setReadOnly(boolean readonly) {
        // Needs createView to have run, because view is null until then.
        view.setReadOnly(readonly);
    }

    @Override
    public void setValue(Object value) {

    }
}
