/*
 * Presents a form as a DetailFragment by handing every form task to a WFFormFragmentSupport.
 * Lifecycle callbacks feed the support in order: onActivityCreated gives it the activity, initUI
 * registers for events and finds the form view, and initData loads the form; getPayload collects
 * the values, which also refreshes the list getEntries returns.
 */
package com.lorsavio.workflow.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.form.util.IFormCustomLogic;
import com.lorsavio.lib.tool.BaseActivity;

import app.page.DetailFragment;
import app.form.field.FragmentCallback;
import eventbus.EventBusHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WFFormDialogFragment extends DetailFragment {
    public final WFFormFragmentSupport support = new WFFormFragmentSupport();

    @Override
    public int getLayoutId() {
        return support.getLayoutId();
    }

    @Override
    public String getCaption() {
        return null;
    }

    /**
     * Returns the form guid found in baseValue when present there, otherwise the one passed to
     * setFormGuid.
     */
    @Override
    public String getHeaderText() {
        return support.getFormGuid();
    }

    @Override
    public String getSummary() {
        return support.getBizCaption();
    }

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public List getEntries() {
        return support.getDataItems();
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public String getFooterText() {
        return null;
    }

    /**
     * Each call rebuilds the payload and the entry list, so getEntries reflects the latest payload
     * taken and is null before the first.
     */
    @Override
    public JSONObject getPayload() {
        return support.collectFormValues();
    }

    /**
     * True when the form view's validation fails; false when it passes or throws.
     */
    @Override
    public boolean isLoading() {
        return support.isFormIncomplete();
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    public void setBaseValue(JSONObject baseValue) {
        support.setBaseValue(baseValue);
    }

    public void setCustomLogic(IFormCustomLogic customLogic) {
        support.setCustomLogic2(customLogic);
    }

    public void setFormGuid(String formGuid) {
        support.setFormGuid(formGuid);
    }

    public void setFormContainer(FragmentCallback formContainer) {
        support.setFormContainer(formContainer);
    }

    public void setFormCreator(ICreateForm creator) {
        support.setFormCreator(creator);
    }

    public void setFormInfo(FormInfo formInfo) {
        support.setFormInfo(formInfo);
    }

    public void setScrollView(NestedScrollView scrollView) {
        support.setScrollView(scrollView);
    }

    @Override
    public void initData() {
        support.loadForm();
    }

    @Override
    public void initUI() {
        // Registered here and unregistered in onDestroy, so form events reach support only between
        // these callbacks.
        EventBusHelper.getInstance().register(this);
        support.initFormView(getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The activity is given to support before the superclass callback runs, so it is present
        // for wait dialogs and alerts once loading starts.
        BaseActivity activity = (BaseActivity) getActivity();
        support.setActivity(activity);

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        support.onFormActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread; support ignores the event until the form view exists.
     */
    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(FormAssociatedEvent event) {
        support.onEvent(event);
    }

}
