/*
 * Gives every IFormCustomLogic callback a do-nothing default, so subclasses override only the
 * hooks they need. With these defaults, validation always passes, value changes are ignored and no
 * base data is loaded.
 */
package com.lorsavio.form.util;

import androidx.annotation.Nullable;

import com.lorsavio.form.view.FormModuleView;

import io.reactivex.ObservableSource;

/**
 * 表单自定义逻辑的基类, 实现了IFormCustomLogic中所有的方法, 以便子类进行
 * 有选择的实现
 */
public abstract class BaseFormCustomLogic implements IFormCustomLogic {

    private static final long serialVersionUID = 464269780887783109L;

    @Override
    public boolean onValidate(FormModuleView formModuleView) {
        return true;
    }

    @Override
    public void onValueChanged(FormModuleView formModuleView, String changedField) {

    }

    @Nullable
    @Override
    public ObservableSource<Object>  initBaseData(FormModuleView formView) {
        return null;
    }

}
