package com.lorsavio.lib.common.biz.workflow.support;

import com.lorsavio.form.util.IFormCustomLogic;
import com.lorsavio.form.view.FormModuleView;

import host.FragmentHost;

import io.reactivex.ObservableSource;

/**
 * Custom logic of a workflow form. It travels to the start screen as a Serializable extra; that
 * screen then links itself as formHelper, through which the logic sets the hints and pickers.
 */
public abstract class BaseWFFormCustomLogic implements IFormCustomLogic {

    public transient FragmentHost formHelper;

    public void setLinkActivity(FragmentHost host) {
        this.formHelper = host;
    }

    @Override
    public boolean onValidate(FormModuleView formModuleView) {
        return true;
    }

    @Override
    public void onValueChanged(FormModuleView formModuleView, String field) {
    }

    @Override
    public ObservableSource<Object> initBaseData(FormModuleView formView) {
        return null;
    }
}
