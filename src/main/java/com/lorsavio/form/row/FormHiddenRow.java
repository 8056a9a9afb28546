/*
 * Holds a string value for a row that has no view, taking it from setContent or from setValue.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

public class FormHiddenRow extends Row {
    private String linkValue;

    @Override
    public Object getValue() {
        return linkValue;
    }

    @Override
    public void setContent(String string) {
        linkValue = string;
    }

    @Override
    public void setValue(Object value) {
        // Non-string values are ignored and the previous value is kept.
        if(value instanceof String) {
            linkValue = (String) value;
        }
    }

    @Override
    public View createView(Context context) {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }
}
