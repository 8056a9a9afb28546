/*
 * Renders a millisecond timestamp string as a yyyy-MM-dd date, writes it into a TextView or
 * ContentSettable field, and returns it. Any other kind of view is left unchanged, and the data
 * object is not read.
 */
package com.lorsavio.lib.component.render;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.NumberUtils;

import app.form.field.ContentSettable;

public class FormDateRender implements IRenderFunction {

    private static final long serialVersionUID = 6501560254132342219L;

    @Override
    public String render(View field, JSONObject data, String value) {
        long dateValue = NumberUtils.toLongOrZero(value);
        String content = DateUtil.formatMillis(dateValue, "yyyy-MM-dd");
        // TextView is checked first, so a view that is both types is set only through setText.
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
