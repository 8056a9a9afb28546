// Stand-in for com.lxj.xpopup.XPopup of XPopup (not served by any registry): its Builder sets how a
// popup behaves and makes a list popup or takes a custom one.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private View atView;
        private Boolean dismissOnBackPressed;
        private Boolean dismissOnTouchOutside;
        private boolean hasShadowBg = true;
        private boolean destroyOnDismiss;
        private boolean requestFocus = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The view a list popup opens below. */
        public Builder atView(View view) {
            atView = view;
            return this;
        }

        public Builder dismissOnBackPressed(Boolean dismiss) {
            dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(Boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        /** Whether the screen behind the popup is dimmed. */
        public Builder hasShadowBg(boolean shadow) {
            hasShadowBg = shadow;
            return this;
        }

        /** Whether a dismissed popup drops its window and content, to build them again when shown. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            destroyOnDismiss = destroy;
            return this;
        }

        /** Whether the popup's window takes the input focus. */
        public Builder isRequestFocus(boolean focus) {
            requestFocus = focus;
            return this;
        }

        public AttachListPopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            AttachListPopupView popup = new AttachListPopupView(context, data, iconIds, listener);
            popup.setAtView(atView);
            return apply(popup);
        }

        public <T extends BasePopupView> T asCustom(T popup) {
            return apply(popup);
        }

        private <T extends BasePopupView> T apply(T popup) {
            if (dismissOnBackPressed != null) {
                popup.dismissOnBackPressed = dismissOnBackPressed;
            }
            if (dismissOnTouchOutside != null) {
                popup.dismissOnTouchOutside = dismissOnTouchOutside;
            }
            popup.hasShadowBg = hasShadowBg;
            popup.destroyOnDismiss = destroyOnDismiss;
            popup.requestFocus = requestFocus;
            return popup;
        }
    }
}
