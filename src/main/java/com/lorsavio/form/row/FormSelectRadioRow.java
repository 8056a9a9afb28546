/*
 * Builds a choice row whose widget allows one answer or several, depending on the row info's
 * multiple flag. The widget gets its label, required flag and options from the row info. The
 * emptiness check is left to the widget.
 */
package com.lorsavio.form.row;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorsavio.form.bean.FormSelectRadioRowInfo;
import com.lorsavio.form.view.FormSelectMultRadioView;
import com.lorsavio.form.view.FormSelectRadioView;

import app.form.field.FormWidget;

import java.util.List;

public class FormSelectRadioRow extends Row {

    /**
     * Set in createView; stays null if the row info is null.
     */
    private FormWidget view;

    @Override
    public View createView(Context context) {
        // Setup failures, such as a bad cast or malformed JSON, are printed; the widget keeps
        // whatever was set before the failure.
        try {
            FormSelectRadioRowInfo rowInfo=(FormSelectRadioRowInfo)this.rowInfo;
            if(rowInfo!=null){
                if (rowInfo.isMultiple()){
                    view=new FormSelectMultRadioView(context);
                }else {
                    view=new FormSelectRadioView(context);
                }
                view.setLabel(rowInfo.getLabel());
                view.setRequired(rowInfo.isRequired());
                // Options arrive either as a list or as JSON text such as ["A","B"], which is
                // parsed into strings.
                Object itemsO=rowInfo.getItems();
                List<String> items=null;
                if(itemsO instanceof List){
                    items=(List) itemsO;
                    view.setData(items);
                }else{
                    items=JSON.parseArray((String)itemsO,String.class);
                    view.setData(items);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Depends on the widget having been created, which only happens with row info present.
        return view.getView();
    }

    @Override
    public View getView() {
        return view.getView();
    }

    /**
     * Emptiness comes from the widget, not from the base getValue check.
     */
    @Override
    public boolean isEmpty() {
        return view.isEmpty();
    }
}
