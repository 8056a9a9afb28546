/*
 * Prefixes the "label" entry to attrName, which holds the value itself. When a "formatter" pattern
 * is present, the value is first passed through String.format; the text is then set on a TextView
 * and returned.
 */
package com.lorsavio.querymodule.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class TextTransRender implements IRenderFunction {

    private static final long serialVersionUID = -927719993390266620L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String label = jsonObject.getString("label");
        if (label == null) {
            label = "";
        }
        String formatter = jsonObject.getString("formatter");
        if (!TextUtils.isEmpty(formatter)) {
            // The value is a String, so the pattern should use %s: "%s km" with value "12" and
            // label "Dist: " yields "Dist: 12 km", while "%d" throws
            // IllegalFormatConversionException.
            attrName = String.format(formatter, attrName);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(label + attrName);
        }
        return label + attrName;
    }

}
