/*
 * Creates a FormSelectView for the form framework, calling setSubmitNameValue(true) and
 * adjustSelectMargin on it before returning it.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.view.View;

import app.form.FormViewCreator;

import com.lorsavio.lib.component.view.FormSelectView;

public class FormSelectViewCreator implements FormViewCreator {
    @Override
    public View createFormView(Context context) {
        FormSelectView view = new FormSelectView(context);
        view.setSubmitNameValue(true);
        view.adjustSelectMargin();
        return view;
    }
}
