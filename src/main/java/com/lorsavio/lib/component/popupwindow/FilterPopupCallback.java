package com.lorsavio.lib.component.popupwindow;

import com.lorsavio.base.bean.IdName;

import java.util.HashMap;

public interface FilterPopupCallback extends PopupFrame {
    /**
     * Receives the filter groups by label and, per label, the chosen items by id.
     */
    void applyFilter(HashMap<String, ?> map, HashMap<String, HashMap<String, IdName>> selected);

    String getFilterTag();
}
