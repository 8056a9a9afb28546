/*
 * Supplies popup content; PopupWindowMgr calls attachDialog before createContentView.
 */
package com.lorsavio.lib.component.popupwindow;

import android.app.AlertDialog;
import android.view.View;

public interface PopupContentProvider {
    View createContentView();
    void attachDialog(AlertDialog dialog, PopupFrame frame);
}
