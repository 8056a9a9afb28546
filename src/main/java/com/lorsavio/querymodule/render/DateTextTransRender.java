/*
 * Works like the other label-plus-value renderers, but attrName carries a millisecond timestamp.
 * When a formatter pattern is given, the timestamp is turned into date text, the label is
 * prefixed, and the result is set on a TextView and returned.
 */
package com.lorsavio.querymodule.render;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

public class DateTextTransRender implements IRenderFunction {

    private static final long serialVersionUID = -6181971115293424591L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String text = jsonObject.getString("label");
        if (text == null) {
            text = "";
        }
        String formatter = jsonObject.getString("formatter");
        if (!TextUtils.isEmpty(formatter)) {
            // The value is parsed with NumberUtils.toLongOrZero and passed with the formatter
            // pattern to DateUtil.formatMillis. Without a formatter, the raw value is shown
            // unchanged.
            attrName = DateUtil.formatMillis(NumberUtils.toLongOrZero(attrName), formatter);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(text + attrName);
        }
        return text + attrName;
    }

}
