// Stand-in for com.lxj.xpopup.impl.AttachListPopupView of XPopup (not served by any registry): a list
// of entries shown below the view it is attached to; picking one tells the listener and closes it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * Builds its entries as plain text rows on the first show and always opens below the attached
 * view, whether or not there is room, while XPopup's list popup can open above it when the space
 * below is short.
 */
public class AttachListPopupView extends BasePopupView {
    private final String[] data;
    private final int[] iconIds;
    private final OnSelectListener listener;
    private View atView;

    public AttachListPopupView(Context context, String[] data, int[] iconIds, OnSelectListener listener) {
        super(context);
        this.data = data;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    public void setAtView(View view) {
        atView = view;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView entry = new TextView(getContext());
            entry.setText(data[i]);
            entry.setPadding(pad * 2, pad, pad * 2, pad);
            if (iconIds != null && i < iconIds.length) {
                entry.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            entry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onSelect(position, data[position]);
                    }
                }
            });
            list.addView(entry);
        }
        addView(list);
    }

    @Override
    protected void placeWindow(Window window) {
        if (atView == null) {
            return;
        }
        int[] at = new int[2];
        atView.getLocationOnScreen(at);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = at[0];
        params.y = at[1] + atView.getHeight();
        window.setAttributes(params);
    }
}
