/*
 * Treats the JSON value under attrName as a drawable resource name, resolves it in the app's own
 * package and sets it as the view's background. Returns the name, or null when it is absent.
 */
package com.lorsavio.querymodule.render;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class BackgroundDrawableRender implements IRenderFunction {

    private static final long serialVersionUID = 4051113600254705429L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String value = jsonObject.getString(attrName);
        if (value != null) {
            Context context = view.getContext();
            // getIdentifier returns 0 when no drawable has that name, so a misspelt name passes 0
            // to setBackgroundResource.
            view.setBackgroundResource(context.getResources().getIdentifier(value, "drawable", context.getPackageName()));
        }
        return value;
    }

}
