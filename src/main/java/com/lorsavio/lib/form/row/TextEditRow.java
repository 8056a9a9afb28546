/*
 * Edits a single text field through FormEditTextView, whose trimmed text is the row's value.
 * initWithInfo reads the input type from TextEditRowInfo and, for type 3, adds a regex validator.
 * createView then builds the view, applies defaults and, for linked rows, keeps the stored value
 * in step with typing. Most methods touch editTextView, so createView must run before values are
 * set or read.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextEditRowInfo;
import com.lorsavio.lib.form.validator.ValidateInfo;
import com.lorsavio.lib.form.validator.ValidateType;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;
import com.lorsavio.utils.StringUtils;

public class TextEditRow extends Row {
    public Integer inputType;
    public FormEditTextView editTextView;

    @Override
    public View createView(Context context) {
        this.editTextView = new FormEditTextView(context);
        editTextView.setReadOnly(rowInfo.isReadOnly());
        editTextView.setRequired(rowInfo.isRequired());
        editTextView.setLabel(rowInfo.getLabel());
        // A null input type falls back to plain text; initWithInfo also leaves inputType null when
        // the configured type is 0.
        if (inputType != null) {
            this.editTextView.setInputType(inputType);
        } else {
            this.editTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        CharSequence hint = rowInfo.getHint();
        String hintText = hint == null ? "请填写" : hint.toString();
        editTextView.setHint(hintText);
        if (rowInfo.isLink()) {
            //联动的情况下
            editTextView.setListener(new FormEditTextView.OnContentChangedListener() {
                @Override
                public void afterContentChanged(String content) {
                    //同步的设置value值
                   TextEditRow.this.setValue(content);
                }
            });
        }
        //设置默认值和默认显示内容
        String result = rowInfo.getDefaultValue();
        String tmpField = rowInfo.getDefaultContent();
        if(!TextUtils.isEmpty(result)){
            setValue(result);
        }
        if(!TextUtils.isEmpty(tmpField)){
            this.setContent(tmpField);
        }

        applyContentAlign(editTextView.getLabelView(), editTextView.getContentView());
        //分段段落显示不显示底部竖线
        if(rowInfo.isShowSegment()||!rowInfo.isShowDivider()){
            editTextView.setDividerViewVisible(false);
        }
        return editTextView;

    }

    @Override
    public View getView() {
       return this.editTextView;
    }

    @Override
    public boolean isEmpty() {
        String result = getValue();
        return TextUtils.isEmpty(result);
    }

    @Override
    public void readFromJson(JSONObject json) {
            // Rows with no key write nothing. Control characters are replaced before the text is
            // put into the JSON.
            if(!TextUtils.isEmpty(key)){
                String result = getValue();
                result = StringUtils.replaceControlChars(result);
                json.put(key, result);
            }
    }

    @Override
    public void restoreState(CommonSavedState stateSaver) {
        String result = stateSaver.getString(key);
        this.setValue(result);
    }

    @Override
    public void saveState(CommonSavedState stateSaver) {
        stateSaver.putValue(this.key, getValue());
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // Non-String values reach the base row but leave the text unchanged.
        if (value instanceof String) {
            this.editTextView.setContent((String) value);
        }
    }

    @Override
    public String getValue() {
        // Leading and trailing whitespace is dropped, so a field of only spaces counts as empty in
        // isEmpty.
        return this.editTextView.getContent().trim();
    }



    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);
        //行信息，edittext的字段
        TextEditRowInfo rowInfo2 = (TextEditRowInfo) info;
        if (rowInfo2.getInputType() != null && rowInfo2.getInputType() != 0) {
            inputType = rowInfo2.getInputType();
            if (inputType == 3) {
                //输入类型为3时校验整数或小数
                ValidateInfo validateInfo = new ValidateInfo();
                // The pattern takes an optional sign, digits and an optional fraction with at
                // least one digit: "-12.5" and "7" pass, while "1." and ".5" fail.
                validateInfo.setValue("^[+-]?\\d+(\\.\\d+)?$");
                validateInfo.setType(ValidateType.Regex);
                validateInfo.setMessage("请输入整数或者小数！");
                rowInfo2.addValidateInfo(validateInfo);
            }
        }
    }


}
