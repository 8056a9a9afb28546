/*
 * Resolves the JSON value under attrName as a drawable name in the app's package and shows that
 * drawable in an ImageView. Returns the name, or null when the key is missing.
 */
package com.lorsavio.querymodule.render;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

public class ImageResourceRender implements IRenderFunction {

    private static final long serialVersionUID = 7632064140327678270L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String text = jsonObject.getString(attrName);
        if (text != null) {
            Context context = view.getContext();
            // The lookup runs for any view type, but only an ImageView receives the id.
            // getIdentifier yields 0 when the name matches no drawable.
            int resId = context.getResources().getIdentifier(text, "drawable", context.getPackageName());
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            }
        }
        return text;
    }
}
