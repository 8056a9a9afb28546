/*
 * Wraps a form module view in a nested scroll view and forwards its calls to that module, so a
 * host drives the form through this one object. Either constructor creates the module and adds it
 * as the scroll view's child. restoreState, onResume, onPause, onDestroy, saveState and
 * onActivityResult only pass through, so the host activity or fragment must call them itself.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import app.form.field.FragmentCallback;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.form.bean.FormInfo;
import com.lorsavio.form.util.IFormCustomLogic;

import java.util.List;

public class ScrollFormView extends NestedScrollView {
    public FormModuleView formModule;
    public ScrollFormView(Context context) {
        super(context);
        initView(context);
    }

    public ScrollFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItems(List items){
        // Passes the list to the module's notifyBeforeSubmit.
        formModule.notifyBeforeSubmit(items);
    }

    public void clearItems(){
        formModule.clearAll();
    }

    public final void initView(Context context){
        // The module is created here, so formModule is non-null for every other method. Being
        // focusable in touch mode lets the scroll view itself hold focus.
        formModule = new FormModuleView(context);
        addView(formModule);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void addItems(List items){
        // Passes the list to the module's collectBaseData.
        formModule.collectBaseData(items);
    }

    public void fillValues(JSONObject jsonObject, List items){
        formModule.collectSubmitData(jsonObject, items);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        formModule.onActivityResult(requestCode, resultCode, data);
    }

    public void restoreState(Bundle savedInstanceState){
        formModule.dispatchCreate(savedInstanceState);
    }

    public void onResume(){
        formModule.dispatchResume();
    }

    public void onPause(){
        formModule.dispatchPause();
    }

    public void onDestroy(){
        formModule.dispatchDestroy();
    }

    public void saveState(Bundle outState){
        formModule.dispatchSaveInstanceState(outState);
    }

    public void setFormValues(JSONObject jsonObject) {
        // A null object is ignored rather than passed on.
        if(jsonObject==null) return;
        formModule.loadValues(jsonObject);
    }

    public void refreshForm(){
        formModule.refreshRows();
    }

    public boolean isFormValid(){
        return formModule.validate2();
    }

    public void onEvent(FormAssociatedEvent event) {
        formModule.onEvent(event);
    }

    public void setBaseValue(JSONObject baseValue){
        formModule.setBaseValue(baseValue);
    }

    public void setCustomLogic(IFormCustomLogic logic){
        formModule.setCustomLogic(logic);
    }

    public void setData(FormInfo info){
        // The module is bound first and then given this view as its scroll view.
        formModule.bind(info,false,null);
        formModule.setScrollView(this);
    }

    public void setFormContainer(FragmentCallback callback){
        formModule.setFormContainer(callback);
    }

    public void setReadOnly(boolean isReadOnly){
        formModule.setReadOnly(isReadOnly);
    }
}
