/*
 * Clickable text span that forwards taps to a NoDoubleClickListener and draws its text as plain
 * blue link text.
 */
package com.lorsavio.lib.comment.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class ClickListenerSpan extends ClickableSpan {
    public NoDoubleClickListener listener;
    public ClickListenerSpan(NoDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A span built with a null listener still draws as a link but does nothing when tapped.
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Opaque blue (alpha FF) without an underline replaces the default link style.
        ds.setColor(0xFF157EFB);
        ds.setUnderlineText(false);
    }
}
