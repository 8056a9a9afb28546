/*
 * Compound view for entering a reward as either cash ("现金") or goods ("商品"). A two-option radio
 * switches between an amount field and a product list. The radio listener drives which inputs are
 * visible. putSubmitData writes the chosen type under code+"_type" and the value under code, and
 * isValueEmpty checks whichever input matches the current choice. The parent form is handed to the
 * product list through setData, and its picks return through onProductResult.
 */
package com.lorsavio.brivolio.project.jgs.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.form.view.FormSelectRadioView;
import com.lorsavio.brivolio.R;
import com.lorsavio.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class JgsRewardInputView extends LinearLayout {

    public Context context;

    /**
     * Stored for reference; the child views receive their own read-only state in setReadOnly.
     */
    public boolean readOnly;
    public FormSelectRadioView typeSelectView;
    public View amountLayout;
    public EditText amountView;
    public View dividerView;
    public JgsRewardProductSelectView productSelectView;

    public FormModuleView parentForm;

    public JgsRewardInputView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // Attaching to this layout makes the inflated children part of this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.jgs_view_reward_input, this, true);

        typeSelectView = findViewById(R.id.checkView);
        amountLayout = findViewById(R.id.amountRewardLayout);
        amountView = findViewById(R.id.amountView);
        dividerView = findViewById(R.id.dividerView);
        productSelectView = findViewById(R.id.productRewardView);

        List<String> list = new ArrayList<>();
        list.add("现金");
        list.add("商品");
        // The option texts double as the submitted type values in putSubmitData.
        typeSelectView.setData(list);

        // Checking cash shows the amount field and divider and hides the products. Checking any
        // other option hides the amount and divider and shows the products. Unchecking an option
        // hides only that option's own views.
        typeSelectView.setListener(new FormSelectRadioView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(String content,boolean isChecked) {
                if ("现金".equals(content)) {
                    if(isChecked){
                        amountLayout.setVisibility(View.VISIBLE);
                        dividerView.setVisibility(View.VISIBLE);

                        productSelectView.setVisibility(View.GONE);
                    }
                    else{
                        amountLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    if(isChecked){
                        amountLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);

                        productSelectView.setVisibility(View.VISIBLE);
                    }
                    else{
                        productSelectView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public void setOnProductSelectListener(JgsRewardProductSelectView.OnProductSelectListener listener){
        productSelectView.setListener(listener);
    }

    /**
     * Forwards the result to the product list; the wrapping row only passes along its own request
     * code.
     */
    public void onProductResult(int requestCode, int resultCode, Intent data){
        productSelectView.onItemActivityResult(requestCode, resultCode, data);
    }

    public void setLabel(String label)
    {
        typeSelectView.setLabel(label);
    }

    public void setData(FormModuleView parentForm)
    {
        this.parentForm = parentForm;

        // The product list receives the same form, so it can start its own pickers.
        productSelectView.setData(parentForm);
    }

    public FormModuleView getParentForm()
    {
        return this.parentForm;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        productSelectView.setReadOnly(readOnly);
        typeSelectView.setReadOnly(readOnly);
        // The amount field is disabled, while the two select views apply read-only through their
        // own setters.
        amountView.setEnabled(!readOnly);
    }

    public void putSubmitData(String code,JSONObject jsonObject)
    {
        Object typeValue = typeSelectView.getValue();
        // With no option chosen, nothing is written.
        if(typeValue!=null)
        {
            // Any value other than goods is handled as cash in the else branch.
            if("商品".equals((String)typeValue))
            {
                JSONArray array = new JSONArray();
                productSelectView.collectData(array);
                // An empty product list writes neither key, so the row contributes nothing.
                if(!array.isEmpty())
                {
                    jsonObject.put(code+"_type","商品");
                    jsonObject.put(code,array);
                }
            }
            else
            {
                String valueStr = amountView.getText().toString().trim();
                // Only a positive amount is written, and it is written as the trimmed text. For
                // example, "12.5" puts code_type "现金" and code "12.5", while "0" puts nothing.
                if(NumberUtils.toDoubleOrZero(valueStr)>0)
                {
                    jsonObject.put(code+"_type","现金");
                    jsonObject.put(code,valueStr);
                }
            }
        }
    }

    public void readFromData(JSONObject jsonObject)
    {

    }

    public boolean isValueEmpty()
    {
        // The value is null when no option is chosen, and that case falls through to the product
        // check.
        String value = (String)typeSelectView.getValue();
        if("现金".equals(value))
        {
            String amountStr = amountView.getText().toString().trim();
            // A blank amount counts as empty under cash, but any non-blank text, even "0", counts
            // as filled.
            if(TextUtils.isEmpty(amountStr))
            {
                return true;
            }
        }
        else
        {
            // When goods or no option is chosen, emptiness follows the product list's own check.
            if(productSelectView.isValueEmpty())
                return true;
        }

        return false;
    }
}
