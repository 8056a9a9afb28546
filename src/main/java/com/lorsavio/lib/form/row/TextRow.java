/*
 * Displays a labelled text value in a FormTextView. initWithInfo picks the default text, and
 * createView applies it together with the bold, alignment, label, divider, size and padding
 * settings from the row info. The value, JSON and saved-state methods then read or write the
 * view's content under the row key.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;

public class TextRow extends Row {

    public FormTextView textView;
    public String defaultText;

    @Override
    public View createView(Context context) {
        textView = new FormTextView(context);
        TextView contentView = textView.getContentView();
        if (rowInfo.isContentBold()) {
            contentView.setTypeface(contentView.getTypeface(), Typeface.BOLD);
        }
        applyContentAlign(textView.getLabelView(), contentView);
        textView.setRequired(rowInfo.isRequired());
        String label = rowInfo.getLabel();
        // An empty label hides the label view instead of showing blank text.
        if(TextUtils.isEmpty(label)){
            textView.setLabelViewVisible(false);
        }else{
            textView.setLabel(label);
        }

        // defaultText is filled in initWithInfo, which must run before this.
        textView.setContent(defaultText);
        // Dividers are hidden when a segment is shown or when dividers are turned off.
        if(rowInfo.isShowSegment() || !rowInfo.isShowDivider())textView.setDividerViewVisible(false);

        float contentTextSize = rowInfo.getContentTextSize();
        // Only a positive size overrides the view's default.
        if(contentTextSize>0){
            textView.setContentTextSize(contentTextSize);
        }

        int paddingTop = rowInfo.getPaddingTop();
        int paddingBottom = rowInfo.getPaddingBottom();
        // Padding is applied when at least one side is zero or more, and both values are passed as
        // given; for example, top 8 with bottom -1 still calls setContentPadding(8, -1).
        if(paddingTop>=0||paddingBottom>=0){
            textView.setContentPadding(paddingTop, paddingBottom);
        }
        return textView;
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    @Override
    public void readFromJson(JSONObject printJson) {
        printJson.put(key, getValue());
    }

    @Override
    public void restoreState(CommonSavedState savedState) {
        setValue(savedState.getString(key));
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // Only strings update the view; other types reach the superclass alone.
        if (value instanceof String) {
            String temp = (String) value;
            textView.setContent(temp);
        }
    }

    @Override
    public void saveState(CommonSavedState savedState) {
        savedState.putValue(key, getValue());
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo rowInfo) {
        super.initWithInfo(formView, rowInfo);
        // Falls back to the default content when the default value is null or empty.
        defaultText = rowInfo.getDefaultValue();
        if(TextUtils.isEmpty(defaultText)){
            defaultText = rowInfo.getDefaultContent();
        }
    }

    @Override
    public String getValue() {
        return textView.getContent();
    }
}
