/*
 * Collects IdName items under a title for one filter group.
 */
package com.lorsavio.lib.component.popupwindow;

import com.lorsavio.base.bean.IdName;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup {

    public String title;

    /**
     * Raw and public, so callers may put any object in it directly. It stays null until the first
     * addItem call creates it.
     */
    public List items;

    public void addItem(IdName idName){
        if(items == null){
            items = new ArrayList<>();
        }
        items.add(idName);
    }
    public List getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
