/*
 * Builds display text from the "label" and "formatter" entries plus attrName, which here holds the
 * value itself rather than a JSON key. Sets the text on a TextView and returns it for any view
 * type.
 */
package com.lorsavio.querymodule.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class CusTextTransRender implements IRenderFunction {

    private static final long serialVersionUID = 4054240484124475L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String text = jsonObject.getString("label");
        if (text == null) {
            // A missing label becomes "" so the concatenation below doesn't start with "null".
            text = "";
        }
        String formatter = jsonObject.getString("formatter");
        if (!TextUtils.isEmpty(formatter)) {
            // Every "{VALUE}" in the formatter is replaced by the value: label "Qty: ", formatter
            // "{VALUE} pcs" and value "5" give "Qty: 5 pcs". An empty or missing formatter leaves
            // the value unchanged.
            attrName = formatter.replace("{VALUE}", attrName);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text + attrName);
        }
        return text + attrName;
    }

}
