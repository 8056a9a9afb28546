package com.lorsavio.lib.component.popupwindow;

import java.util.ArrayList;
import java.util.HashMap;

public interface FilterPopupCallback extends PopupFrame {
    /**
     * Receives the chosen filters, each key mapped to a list of strings.
     */
    void applyFilter(HashMap<String,ArrayList<String>> map, HashMap<String,ArrayList<String>> notifyScreenPropertyIds);

    String getFilterTag();
}
