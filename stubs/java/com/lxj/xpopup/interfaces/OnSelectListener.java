// Stand-in for com.lxj.xpopup.interfaces.OnSelectListener of XPopup (not served by any registry):
// told which entry of a list popup was picked.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
