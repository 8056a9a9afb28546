/*
 * Formats the value with StringUtils.formatDecimalString, passing the argument 2, then shows the
 * result in a TextView or ContentSettable field and returns it. The data object is not read.
 */
package com.lorsavio.lib.component.render;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.StringUtils;

import app.form.field.ContentSettable;

public class FormPriceRender implements IRenderFunction {

    private static final long serialVersionUID = 6501560254132342219L;

    @Override
    public String render(View field, JSONObject data, String value) {
        String content = StringUtils.formatDecimalString(value,2);
        // TextView takes precedence over ContentSettable, and any other view is left untouched
        // while the text is still returned.
        if (field instanceof TextView) {
            TextView textView = (TextView) field;
            textView.setText(content);
        } else if (field instanceof ContentSettable) {
            ContentSettable settable = (ContentSettable) field;
            settable.setContent(content);
        }
        return content;
    }
}
