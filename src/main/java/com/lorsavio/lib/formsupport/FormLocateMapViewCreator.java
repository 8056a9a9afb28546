/*
 * Supplies a new FormLocateMapView, with no further setup, each time the form framework calls
 * createFormView.
 */
package com.lorsavio.lib.formsupport;

import android.content.Context;
import android.view.View;

import app.form.FormViewCreator;

import com.lorsavio.lib.component.view.FormLocateMapView;

public class FormLocateMapViewCreator implements FormViewCreator {
    @Override
    public View createFormView(Context context) {
        return new FormLocateMapView(context);
    }
}
