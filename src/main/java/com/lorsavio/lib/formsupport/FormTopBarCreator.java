/*
 * Supplies a new TopBar, with no further setup, each time the form framework calls createFormView.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.view.View;

import app.form.FormViewCreator;

import com.lorsavio.lib.component.view.TopBar;

public class FormTopBarCreator implements FormViewCreator {
    @Override
    public View createFormView(Context context) {
        return new TopBar(context);
    }
}
