/*
 * Click handler that, on each accepted click, asks the captured FormSelectView to open the select
 * screen using the captured row settings and request code. All four values are fixed at
 * construction and never change afterwards.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.view.View;

import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * 点击时按行配置打开选择页
 */
class FormSelectView$5 extends NoDoubleClickListener {
    final FormSelectView formSelectView;
    final Activity context;
    final SelectViewRowInfo rowInfo;
    final int requestCode;

    public FormSelectView$5(FormSelectView formSelectView, Activity context, SelectViewRowInfo rowInfo, int requestCode) {
        super();
        this.formSelectView = formSelectView;
        this.context = context;
        this.rowInfo = rowInfo;
        this.requestCode = requestCode;
    }

    @Override
    public void onNoDoubleClick(View view) {
        formSelectView.startSelectActivity(context, rowInfo, requestCode);
    }
}
