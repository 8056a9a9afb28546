/*
 * Shows a label-only row that is never marked required and exposes the label view's content as its
 * value.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.lorsavio.form.bean.FormBaseRowInfo;
import com.lorsavio.form.view.FormLabelView;

public class FormLabelRow extends Row {
    private FormLabelView view;

    @Override
    public View createView(Context context)
    {
        view = new FormLabelView(context);

        FormBaseRowInfo rowInfo = this.rowInfo;
        if(rowInfo != null) {
            view.setLabel(rowInfo.getLabel());
            view.setRequired(false);
        }

        return view;
    }

    @Override
    public Object getValue() {
        // Reads from the view, so createView must have run before getValue is called.
        return view.getContent();
    }

    @Override
    public View getView() {
        return view;
    }
}
