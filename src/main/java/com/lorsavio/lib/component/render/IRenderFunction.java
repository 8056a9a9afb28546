/*
 * Formats a field value, may write it into the view, and returns the shown text. All
 * implementations are Serializable.
 */
package com.lorsavio.lib.component.render;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface IRenderFunction extends Serializable {

    String render(View field, JSONObject data, String value);
}
