/*
 * Shows a labelled text with a button beside it. The text is the row's value and is read back from
 * FormTextBtnView on every getValue, while the button passes its click to the row info's item
 * click listener. initWithInfo must run before createView, which reads btnRowInfo and hintText.
 * createView must run before any value access, since setValue and getValue both use the view.
 */
package com.lorsavio.lib.form.row;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.view.FormTextBtnView;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;
import com.lorsavio.lib.form.rowinfo.TextBtnRowInfo;
import com.lorsavio.lib.form.view.FormView;
import com.lorsavio.lib.tool.bean.CommonSavedState;

public class TextBtnRow extends Row {
    public FormTextBtnView textBtnView;
    public TextBtnRowInfo btnRowInfo;
    public String hintText;

    @Override
    public View createView(Context context) {
        this.textBtnView=new FormTextBtnView(context);
        textBtnView.setRequired(rowInfo.isRequired());
        textBtnView.setLabel(rowInfo.getLabel());
        // The hint, or "" when the info has none, is passed as the initial content.
        textBtnView.setContent(hintText);
        TextView labelView=textBtnView.getLabelView();
        TextView contentView=textBtnView.getContentView();
        applyContentAlign(labelView,contentView);
        textBtnView.setBtnContent(btnRowInfo.getBtnContent());
        textBtnView.setBtnClickListener(new FormTextBtnView.OnBtnClickListner() {
            private static final long serialVersionUID = -1406281504255160286L;
            @Override
            public void onBtnClick(Context activity, FormTextBtnView formTextBtnView) {
                // Clicks are ignored on read-only rows and when no item click listener is set.
                if(!rowInfo.isReadOnly()){
                    Row.OnFormItemClickListner formItemClickListner = rowInfo.getItemClickListner();
                    if(formItemClickListner!=null){
                        formItemClickListner.onClick(activity,TextBtnRow.this,formView);
                    }
                }
            }
        });
        return textBtnView;
    }

    @Override
    public View getView() {
        return this.textBtnView;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness follows the displayed text, so null and "" both count as empty.
        String result = getValue();
        return TextUtils.isEmpty(result);
    }

    @Override
    public void readFromJson(JSONObject json) {
        json.put(key, getValue());
    }

    @Override
    public void restoreState(CommonSavedState state) {
        String contentKey = this.key;
        // Restoring goes through setValue, so the restored text is shown as well as stored.
        this.setValue(state.getString(contentKey));
    }

    @Override
    public void saveState(CommonSavedState state) {
        state.putValue(key, getValue());
    }

    @Override
    public void setValue(Object value) {
        super.setValue(value);
        // Non-String values are stored in the base row but not shown, and getValue still returns
        // the view's text.
        if (value instanceof String){
            this.textBtnView.setContent((String)value);
        }
    }

    @Override
    public String getValue() {
        return this.textBtnView.getContent();
    }

    @Override
    public void initWithInfo(FormView formView, AbstractRowInfo info) {
        super.initWithInfo(formView, info);
        this.btnRowInfo=(TextBtnRowInfo) info;
        // A null hint becomes "", so createView never passes null content to the view.
        hintText=info.getHint() == null?"":info.getHint().toString();
    }

}
