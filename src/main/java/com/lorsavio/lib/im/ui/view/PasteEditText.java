/*
 * Custom EditText whose paste action runs the clipboard text through EmoticonUtils into a
 * Spannable and inserts it at the cursor instead of using the platform paste, while every other
 * context-menu action gets the default handling.
 */
package com.lorsavio.lib.im.ui.view;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorsavio.lib.im.utils.EmoticonUtils;

/**
 * 粘贴时把剪贴板文本转换为表情Spannable后插入到光标处的EditText
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = false;
        // Paste is handled only when the clipboard holds text. The converted span is inserted at
        // the selection start without removing any selected text, and true marks the action
        // handled. With no clipboard text, false is returned and super is not called.
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.getText() != null) {
                Spannable insertEmotionSpanbale = EmoticonUtils.toEmoticonSpannable(getContext(), clipboard.getText());
                int selectionStart = getSelectionStart();
                getEditableText().replace(selectionStart, selectionStart, insertEmotionSpanbale);
                consumed = true;
            }
        } else {
            consumed = super.onTextContextMenuItem(id);
        }
        return consumed;
    }
}
