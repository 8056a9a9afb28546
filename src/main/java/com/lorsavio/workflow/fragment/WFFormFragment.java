/*
 * Presents a form as a PageFragment with the same lifecycle wiring to WFFormFragmentSupport as
 * WFFormDialogFragment, but through PageFragment hooks. getTitle shows the business caption from
 * baseValue, getExtraData collects the form values and refreshes the list getItems returns, and
 * isEnabled reports whether validation failed.
 */
package com.lorsavio.workflow.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.ICreateForm;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.ProjectCodeUtil;

import app.page.PageFragment;
import app.form.field.FragmentCallback;
import eventbus.EventBusHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WFFormFragment extends PageFragment {
    public final WFFormFragmentSupport support = new WFFormFragmentSupport();

    @Override
    public int getLayoutId() {
        return support.getLayoutId();
    }

    @Override
    public String getTitle() {
        return support.getBizCaption();
    }

    @Override
    public String getHeaderText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * Each call builds a new payload and item list; getItems returns the list from the latest
     * call, or null before any.
     */
    @Override
    public JSONObject getExtraData() {
        return support.collectFormValues();
    }

    @Override
    public String getKey() {
        return "select";
    }

    /**
     * True when validation fails and false when it passes; a validation exception also yields
     * false.
     */
    @Override
    public boolean isEnabled() {
        return support.isFormIncomplete();
    }

    public void setBaseValue(JSONObject baseValue) {
        support.setBaseValue(baseValue);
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

    /**
     * Event registration starts with the view and ends in onDestroy.
     */
    @Override
    public void initUI() {
        EventBusHelper.getInstance().register(this);
        support.initFormView(getView());
    }

    /**
     * support receives the activity before the superclass callback, so it is present for dialogs
     * once loading begins.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void onEventMainThread(FormAssociatedEvent event) {
        support.onEvent(event);
    }

    /**
     * Picks one of two fixed strings depending on ProjectCodeUtil.isPassing().
     */
    @Override
    public String getBadgeText() {
        if(ProjectCodeUtil.isPassing()) {
            return "03C1947B93444F6D9895C2A01D89A906";
        } else {
            return "9CEEAE0DB00B6A1CE050840A06392105";
        }
    }

    @Override
    public List getItems() {
        return support.getDataItems();
    }
}
