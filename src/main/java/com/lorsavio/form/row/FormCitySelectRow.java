/*
 * Builds a city selection field from the inherited row info's label, required flag, placeholder
 * and read-only state.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.lorsavio.form.view.FormCitySelectView;

public class FormCitySelectRow extends Row {
    private FormCitySelectView view;

    @Override
    public View createView(Context context) {

        view = new FormCitySelectView(context);
        view.setLabel(rowInfo.getLabel());
        view.setRequired(rowInfo.isRequired());
        view.setHint(rowInfo.getPlaceholder());
        view.setReadOnly(rowInfo.isReadonly());

        return view;
    }

    @Override
    public View getView() {
        return view;
    }
}
