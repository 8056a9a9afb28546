/*
 * Declares a serializable factory that returns a FormInfo built in code.
 */
package com.lorsavio.form.util;

import com.lorsavio.form.bean.FormInfo;

import java.io.Serializable;

/**
 * 自定义创建表单
 */

public interface ICreateForm extends Serializable {
    FormInfo createForm();
}
