/*
 * Popup host that gives the activity, decides whether a popup may show, hears when it closes, and
 * supplies JSON parameters.
 */
package com.lorsavio.lib.component.popupwindow;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.BaseActivity;

public interface PopupFrame {
    BaseActivity fetchActivity();
    void onPopupWindowClose();
    boolean checkShowPopup();
    JSONObject getParam();

}
