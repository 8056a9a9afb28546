/*
 * Builds a form row that holds an editable text, a mirrored second text view, an optional select
 * button and an optional scan button. setContent and setHint write to both text views, while
 * getContent reads only the edit text. The static showInputDialog opens a full-width dialog with a
 * text field and hands the trimmed entry to an OnTextInputListener. SelectClickListener calls it
 * using readOnly, inputTitle and inputAlert.
 */
package com.lorsavio.lib.component.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;

public class FormInputSelectView extends LinearLayout {
    public TextView requiredMarkView;
    public TextView labelView;
    public EditText editText;
    /**
     * Gets the same text and hint as editText but is never read back in this class.
     */
    public TextView value2View;
    public TextView dividerView;
    public TextView selectButton;
    public ImageView scanButton;
    /**
     * Read by SelectClickListener to stop the input dialog from opening.
     */
    public boolean readOnly;
    /**
     * Passed as the dialog title and message by SelectClickListener; an empty value hides that
     * line of the dialog.
     */
    public String inputTitle;
    public String inputAlert;
    public int inputType = 1;

    public FormInputSelectView(Context context) {
        this(context, (AttributeSet)null);
    }

    public FormInputSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context, attrs);
    }

    public final void initViews(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.text_row_inputselect, this, true);
        this.requiredMarkView = (TextView)this.findViewById(R.id.isRequired);
        this.labelView = (TextView)this.findViewById(R.id.text_label);
        this.editText = (EditText)this.findViewById(R.id.text_value);
        this.value2View = (TextView)this.findViewById(R.id.text_value2);
        this.dividerView = (TextView)this.findViewById(R.id.item_divider);
        this.selectButton = (TextView)this.findViewById(R.id.btn_select);
        this.scanButton = (ImageView)this.findViewById(R.id.btn_scan);
    }

    public String getContent() {
        // Trimmed, so leading and trailing spaces typed by the user are not returned.
        return this.editText.getText().toString().trim();
    }

    public void setCanSelect(boolean visible) {
        if (visible) {
            this.selectButton.setVisibility(View.VISIBLE);
        } else {
            this.selectButton.setVisibility(View.GONE);
        }

    }

    /**
     * Null and empty input both clear the two text views; otherwise both show the same content.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            this.editText.setText("");
            this.value2View.setText("");
        } else {
            this.editText.setText(content);
            this.value2View.setText(content);
        }

    }

    public void setDividerMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams)this.dividerView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        this.dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.dividerView.setVisibility(View.GONE);
        }

    }

    public void setHint(String hint) {
        this.editText.setHint(hint);
        this.value2View.setHint(hint);
    }

    public void setInputAlert(String inputAlert) {
        this.inputAlert = inputAlert;
    }

    public void setInputTitle(String inputTitle) {
        this.inputTitle = inputTitle;
    }

    public void setLabel(String label) {
        this.labelView.setText(label);
    }

    /**
     * Attaches directly to the select button and does not check readOnly; read-only mode only
     * hides the button.
     */
    public void setOnSelectListener(OnClickListener listener) {
        this.selectButton.setOnClickListener(listener);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Locking hides both buttons, but unlocking only re-enables the edit text; call
        // setCanSelect or setScanBtnVisible to show the buttons again.
        if (readOnly) {
            this.selectButton.setVisibility(View.GONE);
            this.scanButton.setVisibility(View.GONE);
            this.editText.setEnabled(false);
            this.editText.setFocusableInTouchMode(false);
            this.editText.setFocusable(false);
            this.editText.setClickable(false);
        } else {
            this.editText.setEnabled(true);
            this.editText.setFocusableInTouchMode(true);
            this.editText.setFocusable(true);
            this.editText.setClickable(true);
        }

    }

    /**
     * Only toggles the mark and stores no flag, so this view does no required check of its own.
     */
    public void setRequired(boolean isRequired) {
        if (isRequired) {
            this.requiredMarkView.setVisibility(View.VISIBLE);
        } else {
            this.requiredMarkView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Also makes the scan button visible, so it shows again even if setReadOnly(true) hid it
     * earlier.
     */
    public void setScanBtnClickListener(OnClickListener onClickListener) {
        this.scanButton.setVisibility(View.VISIBLE);
        this.scanButton.setOnClickListener(onClickListener);
    }

    public void setScanBtnVisible(boolean visible) {
        if (visible) {
            this.scanButton.setVisibility(View.VISIBLE);
        } else {
            this.scanButton.setVisibility(View.GONE);
        }

    }

    // Shows a dialog with a text field and passes the trimmed input to the listener on confirm
    public static void showInputDialog(Context context, String title, String alert, String oldContent, final OnTextInputListener listener) {
        // Any exception while building the dialog is printed and swallowed, so the caller then
        // gets neither a dialog nor a callback.
        try {
            final AlertDialog dialog = (new android.app.AlertDialog.Builder(context, R.style.systemDialog)).create();
            // The dialog is shown before its window gets the custom layout, so every view below is
            // looked up on the window after show.
            dialog.show();
            // Clear FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM so the text field can take input
            dialog.getWindow().clearFlags(131080);
            dialog.getWindow().setSoftInputMode(4);
            // Touches outside cannot dismiss it; only the confirm and cancel views close the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);
            // Asks the input method service to toggle the keyboard; this is skipped when the
            // service is not available.
            InputMethodManager imm = (InputMethodManager)context.getSystemService("input_method");
            if (imm != null) {
                imm.toggleSoftInput(0, 2);
            }

            Window window = dialog.getWindow();
            window.setContentView(R.layout.alert_dialog);
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = -1;
            window.setAttributes(p);
            TextView t_title = (TextView)window.findViewById(R.id.tv_title);
            TextView t_con = (TextView)window.findViewById(R.id.tv_con);
            final EditText clear_days = (EditText)window.findViewById(R.id.clear_days);
            TextView tv_confirm = (TextView)window.findViewById(R.id.tv_confirm);
            TextView tv_cancel = (TextView)window.findViewById(R.id.tv_cancel);
            clear_days.setFocusable(true);
            if (TextUtils.isEmpty(title)) {
                t_title.setVisibility(View.GONE);
            } else {
                t_title.setText(title);
            }

            if (TextUtils.isEmpty(alert)) {
                t_con.setVisibility(View.GONE);
            } else {
                t_con.setText(alert);
            }

            // Fills in the old content only when it is non-empty; otherwise the field keeps what
            // the layout gives it.
            if (!TextUtils.isEmpty(oldContent)) {
                clear_days.setText(oldContent);
            }

            tv_confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The trimmed text is passed even when it is empty; the listener is optional,
                    // and the dialog is dismissed after it returns.
                    String input = clear_days.getText().toString().trim();
                    if (listener != null) {
                        listener.confirm(input);
                    }

                    dialog.dismiss();
                }
            });
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface OnTextInputListener {
        /**
         * Receives the trimmed text, which may be empty.
         */
        void confirm(String text);
    }
}
