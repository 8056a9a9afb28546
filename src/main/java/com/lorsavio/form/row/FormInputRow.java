/*
 * Builds a text input row whose keyboard and length limit follow the info's item type and
 * maxLength. It notifies the form view under the row code when the input's done action fires.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.lorsavio.form.bean.FormInputRowInfo;
import com.lorsavio.form.view.FormEditTextView;

public class FormInputRow extends Row {
    private FormEditTextView view;

    @Override
    public void clear() {
        view.setContent(null);
    }

    @Override
    public View createView(Context context) {

        view = new FormEditTextView(context);

        FormInputRowInfo intputRowInfo = (FormInputRowInfo) this.rowInfo;
        if (intputRowInfo != null) {
            String itemType = intputRowInfo.getItemType();
            // number and integer both use the phone-style input, double uses decimal input,
            // textarea gets remark mode with the read-only flag, and other types keep the default.
            if ("number".equals(itemType)) {
                view.setPhoneInput();
            } else if ("textarea".equals(itemType)) {
                view.setReadOnlyAndRemark(intputRowInfo.isReadonly());
            } else if ("integer".equals(itemType)) {
                //整数限制，那么就是以iphone输入类型作为。
                view.setPhoneInput();
            } else if ("double".equals(itemType)) {
                //数字限制
                view.setDecimalInput();
            }

            view.setLabel(intputRowInfo.getLabel());
            view.setRequired(intputRowInfo.isRequired());
            view.setHint(intputRowInfo.getPlaceholder());
            // setReadOnly runs after the type setup, so it is applied for every item type,
            // including textarea.
            view.setReadOnly(intputRowInfo.isReadonly());

            //根据maxLength设置输入字数
            int maxLength = intputRowInfo.getMaxLength();
            // A maxLength of 0 or less leaves the view's count limit unset.
            if (maxLength > 0) {
                view.setMaxCount(maxLength);
            }
        }

        view.setDoneListener(new FormEditTextView.OnInputActionDoneListener() {
            @Override
            public void onActionDone() {
                formView.notifyValueChanged(rowInfo.getCode());
            }
        });

        return view;
    }

    @Override
    public View getView() {
        return this.view;
    }

}
