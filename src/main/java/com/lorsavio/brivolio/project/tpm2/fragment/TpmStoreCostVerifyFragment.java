/*
 * Shows a cost-verification form for one store, built from a bundled asset, and steps through a
 * sequence of stores on each submit, carrying image files with the field values. The host injects
 * the store, its index, saved values, a saved file list and a TpmStoreCostVerifyOperable callback,
 * and these must be set before onActivityCreated runs initUI. Saved files are merged into the
 * saved values under one key so the form can show them. Each valid submit hands the values and the
 * collected files to save, then either exits or reloads the form for the next store. Activity
 * results reaching the fragment are forwarded to the form.
 */
package com.lorsavio.brivolio.project.tpm2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.form.view.ScrollFormView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class TpmStoreCostVerifyFragment extends Fragment {
    public Activity activity;

    public ScrollFormView formView;

    public StoreInfo store;
    public int storeIndex;
    public JSONObject submitData;
    /**
     * The raw List holds the files saved earlier for the current store; it is only read back
     * through the values under the images key.
     */
    public List fileList;

    public TpmStoreCostVerifyOperable operable;
    /**
     * This callback mirrors the edit fragment's callback but adds file lists per store guid;
     * getNextStore returning null ends the sequence.
     */
    public interface TpmStoreCostVerifyOperable {
        StoreInfo getNextStore(int index);
        JSONObject getSubmitData(String storeId);
        List<File> getSubmitFileList(String storeId);
        void save(String storeId, JSONObject data, List<File> fileList, int index);
    }

    public FormModuleView moduleView;
    public boolean readOnly;

    public void setModuleView(FormModuleView moduleView) {
        this.moduleView = moduleView;
    }

    /**
     * Pass fileList as null when the store has no saved images; it is only used when submitData is
     * also non-null.
     */
    public void setStoreArgs(StoreInfo store, int storeIndex, JSONObject submitData, List fileList) {
        this.store = store;
        this.storeIndex = storeIndex;
        this.submitData = submitData;
        this.fileList = fileList;
    }

    public void setOperable(TpmStoreCostVerifyOperable operable) {
        this.operable = operable;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        initUI();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tpm_form_activity, null);
    }

    private void initUI() {
        View view = getView();
        if (view == null) {
            return;
        }
        TopBar topBar = view.findViewById(R.id.topBar);
        formView = view.findViewById(R.id.formView);
        LabelIconView submitBtn = view.findViewById(R.id.submitBtn);

        // The title is the edit title even in read-only mode, unlike the edit fragment's title.
        topBar.setTitle("编辑");

        // The label names the finish action when no store follows the starting index, and the
        // next-store action otherwise.
        if (operable.getNextStore(storeIndex) == null) {
            submitBtn.setContent("保存完成");
        }
        else {
            submitBtn.setContent("下一门店");
        }
        // Hiding the button leaves the top bar as the only way out in read-only mode.
        if (readOnly) {
            submitBtn.setVisibility(View.GONE);
        }

        String jsonStr = FileUtils.readAssetFile(activity, "form/tpm/tpm_storeactivity_costverify.json");
        if (jsonStr != null) {
            // These base values carry only store identity; this form receives no shared marketing
            // arrays.
            JSONObject baseValue = new JSONObject();
            baseValue.put("storeId", store.getGuid());
            baseValue.put("storeName", store.getName());
            baseValue.put("storeAddr", store.getAddress());
            formView.setBaseValue(baseValue);
            FormInfo info = JSON.parseObject(jsonStr, FormInfo.class);
            formView.setData(info);
            formView.setReadOnly(readOnly);
            if (submitData != null) {
                // Files are written into submitData under the images key before setFormValues, so
                // the saved images load with the other values; if submitData is null, saved files
                // are not shown at all.
                if (fileList != null) {
                    submitData.put("images_{suffix_file}", fileList);
                }
                formView.setFormValues(submitData);
            }
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                exitPage();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        // Saves the current store with its images, then either leaves or loads the next store into the form
        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On an invalid form nothing is saved and storeIndex stays unchanged.
                if (formView.isFormValid()) {
                    if (operable != null) {
                        JSONObject data = new JSONObject();
                        // fillValues puts field values into data and the chosen image files into
                        // files, and both go to save together.
                        ArrayList<File> files = new ArrayList<>();
                        formView.fillValues(data, files);
                        operable.save(store.getGuid(), data, files, storeIndex);

                        // This is asked with the index just saved, before it is incremented.
                        StoreInfo nextStore = operable.getNextStore(storeIndex);
                        if (nextStore == null) {
                            exitPage();
                        }
                        else {
                            // For example, at index 1 of three stores the next store comes back;
                            // the index moves to 2, the form is cleared and refilled, and
                            // getNextStore(2) being null switches the label.
                            storeIndex++;
                            formView.clearItems();
                            store = nextStore;
                            submitData = operable.getSubmitData(nextStore.getGuid());
                            // Both lookups use the next store's guid, so the values and files
                            // shown belong to the store just assigned.
                            fileList = operable.getSubmitFileList(nextStore.getGuid());
                            JSONObject baseValue = new JSONObject();
                            baseValue.put("storeId", store.getGuid());
                            baseValue.put("storeName", store.getName());
                            baseValue.put("storeAddr", store.getAddress());
                            formView.setBaseValue(baseValue);
                            formView.refreshForm();
                            if (submitData != null) {
                                // The same merge as in initUI is repeated so later stores' images
                                // appear in the rebuilt form.
                                if (fileList != null) {
                                    submitData.put("images_{suffix_file}", fileList);
                                }
                                formView.setFormValues(submitData);
                            }
                            // The label only changes to the finishing text here; it never reverts.
                            if (operable.getNextStore(storeIndex) == null) {
                                submitBtn.setContent("保存完成");
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Both the back button and the last submit end here; this does nothing if no module view was
     * set.
     */
    private void exitPage() {
        if (moduleView != null) {
            moduleView.attachFragment(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (formView != null) {
            formView.onActivityResult(requestCode, resultCode, data);
        }
    }
}
