/*
 * Adapts a select-input widget to the row contract. The widget is built in createView and bound to
 * the row info and host form. Loading, saving, clearing, the emptiness check and the read-only
 * state are all handed to the widget.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.bean.FormSelectInputRowInfo;
import com.lorsavio.form.view.FormSelectInputView;

public class FormSelectInputRow extends Row {

    private FormSelectInputView view;

    @Override
    public View createView(Context context) {
        view = new FormSelectInputView(context);
        // Without row info, the widget is created but neither bound nor marked required.
        FormSelectInputRowInfo rowInfo=(FormSelectInputRowInfo)this.rowInfo;
        if(rowInfo!=null){
            view.setRequired(rowInfo.isRequired());
            view.bind(rowInfo,formView);
        }
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void readFrom(JSONObject json) {
        view.loadFrom(json);
    }

    /**
     * Replaces the base behaviour, so the read-only submit flags and getValue are not consulted;
     * the widget writes its own entries.
     */
    @Override
    public void initSubmitData(@NonNull JSONObject json) {
        view.saveTo(json);
    }

    /**
     * Turns off the generic empty alert for this row.
     */
    @Override
    public boolean useEmptyAlert() {
        return false;
    }

    @Override
    public void clear() {
       // Clearing is done by refreshing the widget.
       view.refresh();
    }

    @Override
    public boolean isEmpty() {
        // The widget's validate result is reported as the emptiness flag.
        return view.validate();
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        view.setReadOnly(readOnly);
    }
}
