/*
 * Collects a set of photos for a form through an ImageOperateView configured by a
 * PhotoTakeRowInfo. initWithInfo sets the selection, auto-capture, edit and count options that
 * createView later applies to the view. The summary, JSON and value methods read the file list or
 * the name string back from that view. Camera results and saved state are forwarded to the view,
 * and fillFromMap reloads images either from local draft files or from server-side names.
 */
package com.lorsavio.lib.form.row;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.PhotoTakeRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import drafts.DraftsMgr;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageRow extends Row {

    public ImageOperateView imageView;
    /**
     * Reused across getValue calls, so each call overwrites the same four keys and returns this
     * same map instance.
     */
    public HashMap values = new HashMap();
    public boolean canSelect = false;
    public boolean autoTakeImg = false;
    public boolean canModify = false;
    /**
     * Default cap on the image count; a nonzero getMaxPicCount in initWithInfo replaces it.
     */
    public int maxCount = 20;

    @Override
    public void appendSummary(StringBuilder columnsSb, StringBuilder valuesSb, List valueList) {
        columnsSb.append(key).append(",");
        valuesSb.append("?,");
        valueList.add(imageView.getAllFileNameList());
    }

    @Override
    public void setValue(Object o) {
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageOperateView(context);
        imageView.setRequiredMessage(rowInfo.getLabel(), rowInfo.isRequired(), rowInfo.getLabelColor());

        // Editing needs both the canModify flag and a row that is not read-only.
        imageView.setCanUpdate(canModify && !rowInfo.isReadOnly());
        if(canSelect){
            imageView.setCanSelectImg(true);
        }
        imageView.setNeedTimeInfo(true);
        imageView.setAutoTakeimg(autoTakeImg);
        // Sections numbered 1000 and above offset the view's data id by the section id; for
        // example, section 1000 with id 5 gives 1005, while section 3 with id 5 gives 5.
        int sectionid = rowInfo.getSectionid();
		if (sectionid >= 1000) {
			imageView.setData(sectionid + id);
		} else {
			imageView.setData(id);
		}

        // Allowing more than one image switches the camera mode. With the default maxCount of 20
        // this always applies unless initWithInfo sets 1.
        if(maxCount>1) {
            imageView.setCameraType(2);
        }
        imageView.setMaxImgCount(maxCount);

        return imageView;
    }

    @Override
    public Object getValue() {
        // Fetches the name list, the File list and the name string fresh from the view on each
        // call.
        values.put("type","img");
        List<File> fileNameList1 = ((ImageOperateView) getView()).getAllFileList1();
        ArrayList<String> fileNameList = ((ImageOperateView) getView()).getFileNameList();
        String allFileNameList = ((ImageOperateView) getView()).getAllFileNameList();
        values.put("imgName",fileNameList);
        values.put("imgs",fileNameList1);
        values.put("imgStringNmae",allFileNameList);
        return values;
    }

    @Override
    public View getView() {
        return imageView;
    }

    @Override
    public void appendJson(StringBuilder keySb, List valueList) {
        keySb.append(key).append("=?,");
        valueList.add(imageView.getAllFileNameList());
    }

    @Override
    public boolean isEmpty() {
        List<File> allFileList = imageView.getAllFileList1();

        // A null list from the view also counts as empty.
        return allFileList == null || allFileList.isEmpty();
    }

    @Override
    public void fillFromMap(Map map) {
        // When the key is absent nothing is loaded and the view keeps its current images.
        if(map.containsKey(key)) {
            String imgName = (String)map.get(key);

            // draft images are loaded from the local files that still exist
            if("IMAGETYPE_DRAFT".equals((String) map.get("{IMAGETYPE_KEK}"))) {
                String[] names = imgName.split(",");
                Map fileMap = new HashMap();

                // Names whose file is missing on disk are dropped without error; each kept entry
                // maps the name to its File.
                for(String name : names) {
                    if (loadExistingFile(name) != null) {
                        fileMap.put(name, loadExistingFile(name));
                    }
                }
                imageView.loadFromFileMap(fileMap);
            } else {
                // For non-draft data the whole stored string goes to the view as server names.
                imageView.loadFromServerNames(imgName);
            }
        }

    }

    @Override
    public void readFromJson(JSONObject printJson) {
        printJson.put(getKey(), getFileNames());
    }

    @Override
    public void restoreState(CommonSavedState savedState) {
        imageView.restoreState(savedState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the view, which also receives the request code; cancelled
        // or failed captures are ignored.
        if (resultCode == Activity.RESULT_OK){
            imageView.handleCameraResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void saveState(CommonSavedState savedState) {
        imageView.saveState(savedState);
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo rowInfo) {
        super.initWithInfo(formView, rowInfo);
        PhotoTakeRowInfo photoTakeRowInfo = (PhotoTakeRowInfo)rowInfo;
        this.autoTakeImg = photoTakeRowInfo.isAutoTakeImg();
        this.canSelect = photoTakeRowInfo.isCanSelect();
        this.canModify = photoTakeRowInfo.isCanModify();
        int maxPicCount = photoTakeRowInfo.getMaxPicCount();
        if(maxPicCount!=0){
            maxCount = maxPicCount;
        }
        // Supplies a default empty-field message when the row info has none.
        if(TextUtils.isEmpty(photoTakeRowInfo.getEmptyMsg())){
            rowInfo.setEmptyMsg("图片不能为空！");
        }
    }

    /**
     * Returns the draft photo file for a name, or null when that file does not exist on disk.
     */
    public final File loadExistingFile(String name) {
        File file = DraftsMgr.getPhotoFile(name);
        if(file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public String getFileNames() {
        return imageView.getAllFileNameList();
    }

    public List getFileList(){
        return imageView.getAllFileList1();
    }
}
