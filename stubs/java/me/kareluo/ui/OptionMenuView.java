// Stand-in for me.kareluo.ui.OptionMenuView of kareluo's PopupMenuView (not served by any registry):
// a row of menu entries; a tap on one tells the listener.
package me.kareluo.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /** Returns true when the click was handled, which closes the menu. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    private OnOptionMenuClickListener listener;

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xEE333333);
    }

    public void setOptionMenus(List<OptionMenu> menus) {
        removeAllViews();
        final List<OptionMenu> shown = new ArrayList<>(menus);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < shown.size(); i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(shown.get(i).getTitle());
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionMenuClick(position, shown.get(position));
                    }
                }
            });
            addView(item);
        }
    }

    public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
        this.listener = listener;
    }
}
