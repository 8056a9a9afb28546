/*
 * Shows one store's marketing-activity form, built from a bundled asset, and steps the user
 * through a sequence of stores with one store per submit. The host supplies the store, its index,
 * any saved values, the shared cost and item arrays and a TpmStoreActivityEditable callback
 * through the setters. These must all be set before onActivityCreated runs initUI, which uses
 * operable and store without checks. Each valid submit passes the form values to save. It then
 * either exits through the module view or refills the same ScrollFormView with the next store's
 * base values and saved data.
 */
package com.lorsavio.brivolio.project.tpm2.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

import com.lorsavio.base.listener.NoDoubleClickListener;

public class TpmStoreActivityEditFragment extends Fragment {
    public Activity activity;

    public ScrollFormView formView;
    public JSONArray costData;
    public JSONArray itemData;

    public StoreInfo store;
    public int storeIndex;
    public JSONObject submitData;

    public TpmStoreActivityEditable operable;
    /**
     * The host implements this callback; the fragment looks up saved data by store guid and passes
     * storeIndex both to save and to ask whether another store follows.
     */
    public interface TpmStoreActivityEditable {
        /**
         * A null result is read as no store after this index, which decides both the button label
         * and whether a submit advances or exits.
         */
        StoreInfo getNextStore(int index);
        JSONObject getSubmitData(String storeId);
        void save(String storeId, JSONObject data, int index);
    }

    public FormModuleView moduleView;
    public boolean readOnly;

    /**
     * Every store in the sequence reuses these arrays, placed unchanged into each store's base
     * values.
     */
    public void setMarketingData(JSONArray costData, JSONArray itemData) {
        this.costData = costData;
        this.itemData = itemData;
    }

    public void setModuleView(FormModuleView moduleView) {
        this.moduleView = moduleView;
    }

    /**
     * When submitData is non-null it prefills the form after the form is built.
     */
    public void setStoreArgs(StoreInfo store, int storeIndex, JSONObject submitData) {
        this.store = store;
        this.storeIndex = storeIndex;
        this.submitData = submitData;
    }

    public void setOperable(TpmStoreActivityEditable operable) {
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
        // With no view, nothing is set up and the submit button stays unwired.
        if (view == null) {
            return;
        }
        TopBar topBar = view.findViewById(R.id.topBar);
        formView = view.findViewById(R.id.formView);
        LabelIconView submitBtn = view.findViewById(R.id.submitBtn);

        if (readOnly) {
            topBar.setTitle("详情");
        }
        else {
            topBar.setTitle("编辑");
        }

        // For example, if getNextStore(storeIndex) is null for the starting index, the only store
        // left is this one and the button reads as finishing.
        if (operable.getNextStore(storeIndex) == null) {
            submitBtn.setContent("保存完成");
        }
        else {
            submitBtn.setContent("下一门店");
        }
        // Read-only mode removes the submit path, so the user can only view the form and leave
        // through the top bar.
        if (readOnly) {
            submitBtn.setVisibility(View.GONE);
        }

        // If the asset cannot be read, the form stays empty but both buttons are still wired
        // below.
        String jsonStr = FileUtils.readAssetFile(activity, "form/tpm/tpm_storeactivity_edit.json");
        if (jsonStr != null) {
            // Base values are set before setData and the saved values, the same order the submit
            // handler repeats for each later store.
            JSONObject baseValue = new JSONObject();
            baseValue.put("storeId", store.getGuid());
            baseValue.put("storeName", store.getName());
            baseValue.put("storeAddr", store.getAddress());
            baseValue.put("tpmMarketingActivityCost", costData);
            baseValue.put("tpmMarketingActivityItems", itemData);
            formView.setBaseValue(baseValue);
            FormInfo info = JSON.parseObject(jsonStr, FormInfo.class);
            formView.setData(info);
            formView.setReadOnly(readOnly);
            if (submitData != null) {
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

        // Saves the current store, then either leaves or loads the next store into the form
        submitBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On an invalid form nothing is saved and storeIndex stays unchanged.
                if (formView.isFormValid()) {
                    if (operable != null) {
                        JSONObject data = new JSONObject();
                        // The null second argument means this form collects no file list.
                        formView.fillValues(data, null);
                        operable.save(store.getGuid(), data, storeIndex);

                        // This is asked with the same index just passed to save, before it is
                        // incremented.
                        StoreInfo nextStore = operable.getNextStore(storeIndex);
                        if (nextStore == null) {
                            exitPage();
                        }
                        else {
                            // Trace with three stores starting at index 0: the first submit gets
                            // the second store and moves to index 1, and the label stays; the
                            // second submit moves to index 2, where getNextStore(2) is null, so
                            // the label switches; the third submit finds no next store and exits.
                            storeIndex++;
                            // The previous store's entries are cleared before the new base values
                            // and refreshForm rebuild the form.
                            formView.clearItems();
                            submitData = operable.getSubmitData(nextStore.getGuid());
                            store = nextStore;
                            JSONObject baseValue = new JSONObject();
                            baseValue.put("storeId", store.getGuid());
                            baseValue.put("storeName", store.getName());
                            baseValue.put("storeAddr", store.getAddress());
                            baseValue.put("tpmMarketingActivityCost", costData);
                            baseValue.put("tpmMarketingActivityItems", itemData);
                            formView.setBaseValue(baseValue);
                            formView.refreshForm();
                            if (submitData != null) {
                                formView.setFormValues(submitData);
                            }
                            // The label only ever switches to the finishing text here and is never
                            // set back.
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
     * Both the back button and the last submit end here; with no module view set, the call does
     * nothing.
     */
    private void exitPage() {
        if (moduleView != null) {
            moduleView.attachFragment(this);
        }
    }
}
