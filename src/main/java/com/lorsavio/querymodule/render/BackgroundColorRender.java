/*
 * Looks up a colour string under the key attrName and, if present, sets it as the view's
 * background. Returns that string, or null when the key is missing.
 */
package com.lorsavio.querymodule.render;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class BackgroundColorRender implements IRenderFunction {

    private static final long serialVersionUID = -7514340754737989479L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String value = jsonObject.getString(attrName);
        if (value != null) {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on text it cannot parse.
            view.setBackgroundColor(Color.parseColor(value));
        }
        return value;
    }

}
