/*
 * Copies the string stored under the key attrName into a TextView as-is and returns it. A missing
 * key or a non-TextView view leaves the view untouched.
 */
package com.lorsavio.querymodule.render;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class MappingTextTransRender implements IRenderFunction {

    private static final long serialVersionUID = 1680515888279225788L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String value = jsonObject.getString(attrName);
        if (value != null && (view instanceof TextView)) {
            ((TextView)view).setText(value);
        }
        return value;
    }

}
