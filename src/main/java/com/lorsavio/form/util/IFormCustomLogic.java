/*
 * Declares the serializable hooks a form calls for custom behaviour: a pass-or-fail validation
 * check, a notice naming the field whose value changed, and an optional nullable stream that loads
 * base data.
 */
package com.lorsavio.form.util;

import androidx.annotation.Nullable;

import com.lorsavio.form.view.FormModuleView;

import io.reactivex.ObservableSource;

import java.io.Serializable;

/**
 * 表单自定义处理逻辑.
 */

public interface IFormCustomLogic extends Serializable {
    boolean onValidate(FormModuleView formModuleView);
    void onValueChanged(FormModuleView formModuleView, String field);

    /**
     * 初始化一些基础数据, 比如下拉框列表. 父类的实现默认不进行任何下载
     * 操作, 具体的子类根据实际需要进行重写.
     */
    @Nullable
    ObservableSource<Object> initBaseData(FormModuleView formView);
}
