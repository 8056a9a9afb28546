package com.lorsavio.lib.form.validator;

import com.lorsavio.lib.form.view.FormView;

import form.FormRow;

/**
 * createValidator returns one implementation per ValidateType, so a new type needs both a class
 * and a case there.
 */
public interface Validator {

	/**
	 * 规则校验
	 * 
	 * @param info      规则
	 * @param formRow   主校验信息
	 * @param formView  表单view
	 * @return true：校验通过 false：校验不通过
	 */
	public boolean validate(ValidateInfo info, FormRow formRow, FormView formView);

	/**
	 * 获取校验元名称
	 * @return name 校验元名称
	 */
	public String getName();
}
