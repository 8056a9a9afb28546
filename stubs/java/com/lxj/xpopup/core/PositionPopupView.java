// Stand-in for com.lxj.xpopup.core.PositionPopupView of XPopup (not served by any registry): a popup
// whose content is the layout that getImplLayoutId names.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class PositionPopupView extends BasePopupView {

    public PositionPopupView(Context context) {
        super(context);
    }

    public abstract int getImplLayoutId();

    @Override
    protected void onCreate() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }
}
