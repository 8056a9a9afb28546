/*
 * Sets a TextView's text colour from the colour string stored under attrName and returns that
 * string. Other view types and a missing key leave the view unchanged.
 */
package com.lorsavio.querymodule.render;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.render.IRenderFunction;

/**
 * 文字显示颜色的渲染
 */
public class TextColorRender  implements IRenderFunction{

    private static final long serialVersionUID = -4430925272145824363L;

    @Override
    public String render(View view, JSONObject jsonObject, String attrName) {
        String color = jsonObject.getString(attrName);
        if((view instanceof TextView)&&(color != null)){
            // Color.parseColor throws IllegalArgumentException for text it cannot parse, so the
            // value must use a form like "#RRGGBB".
            int itemColor = Color.parseColor(color);
            ((TextView)view).setTextColor(itemColor);
        }
        return color;
    }

}
