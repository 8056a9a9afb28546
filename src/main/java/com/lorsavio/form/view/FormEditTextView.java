/*
 * A form input row that wraps an EditText with a required marker and a label, and can run in
 * either of two layouts: the default input layout, or a remark layout that adds a hint panel with
 * an icon and a character counter. switchToRemarkLayout and setReadOnlyAndRemark remove every
 * child and inflate the remark layout, re-bind the view fields and set remarkMode, which changes
 * how setHint behaves. In remark mode the view registers itself as the EditText's TextWatcher, so
 * each edit updates the hint panel and the counter. When the field loses focus, doneListener is
 * called; hiding the soft keyboard clears focus, so it also triggers this. Values are read and
 * written as strings through ValueField, and reads are trimmed.
 */
package com.lorsavio.form.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.form.field.ValueField;

import com.lorsavio.form.R;
import com.lorsavio.utils.SoftKeyBoardMgr;

public class FormEditTextView extends LinearLayout implements ValueField, TextWatcher {

    /**
     * Called when contentView loses focus, through the focus listener set by bindKeyboardListeners
     * or by setListableTextWatcher.
     */
    public static interface OnInputActionDoneListener {
        public void onActionDone();
    }

    public static interface OnContentChangedListener {
        /**
         * 在内容变化之后
         *
         * @param input 新输入内容
         */
        public void afterContentChanged(String input);
    }

    public Context context;

    public OnInputActionDoneListener doneListener;

    public TextView requiredView;
    public TextView labelView;
    public EditText contentView;
    /**
     * countView, hintView and hintIconView stay null in the default layout, because only
     * initRemarkLayout looks them up.
     */
    public TextView countView;
    public TextView hintView;
    public ImageView hintIconView;
    /**
     * Read by initRemarkLayout and afterTextChanged; if it is empty, the remark hint panel stays
     * hidden. Only setHint in remark mode replaces it.
     */
    public String hintText = "请输入";
    public boolean readOnly;
    public boolean required;
    public String label;
    /**
     * Untrimmed length from the latest afterTextChanged; it is updated only while this view is
     * registered as a watcher, which happens in remark mode.
     */
    public int contentLength;
    /**
     * A value above zero means a LengthFilter plus a visible counter. It is not applied until
     * setMaxCount or initRemarkLayout calls updateMaxCount.
     */
    public int maxCount = 150;
    /**
     * When true, setHint writes to the hint panel instead of the EditText hint.
     */
    public boolean remarkMode;

    public int textColorBlack;
    public int textColorGray;

    public FormEditTextView(Context context) {
        this(context, null);
    }

    public FormEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Read once at construction; setViewEnabled switches the label and content between these
        // two colors.
        textColorBlack = context.getResources().getColor(R.color.form_text_black);
        textColorGray = context.getResources().getColor(R.color.form_text_gray);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root makes the layout's views children of this view; the
        // layout switches later remove them with removeAllViews.
        inflater.inflate(R.layout.form_input_layout, this, true);
        requiredView = findViewById(R.id.isRequired);
        labelView = findViewById(R.id.text_label);
        contentView = findViewById(R.id.text_value);
        // This is the EditText's own hint; the remark layout clears it and shows the hint panel
        // instead.
        contentView.setHint("请输入");
        //监听软键盘关闭事件
        bindKeyboardListeners();
    }

    /**
     * 根据maxCount变量更新maxCount显示
     */
    private void updateMaxCount() {
        if (maxCount > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxCount)};
            // setFilters replaces the whole array. For example, an 11-character filter from
            // setPhoneInput is dropped and the maxCount limit takes its place.
            contentView.setFilters(filters);
            if (countView != null) {
                // The counter is reset to "0/max" whatever text is present, and afterTextChanged
                // corrects it on the next edit.
                countView.setText("0/" + maxCount);
                countView.setVisibility(View.VISIBLE);
            }
        } else {
            // The counter is hidden, but the filters are left as they were, so an earlier length
            // limit still applies.
            if (countView != null) {
                countView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length includes whitespace: "  a" gives 3 here, while getContent returns "a".
        contentLength = s.length();
        // The hint panel shows only while the box is empty and hintText is non-empty. hintView is
        // not null here because only initRemarkLayout registers this watcher, after it looks
        // hintView up.
        if (contentLength == 0 && !TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(VISIBLE);
            hintIconView.setVisibility(VISIBLE);
        } else {
            hintView.setVisibility(GONE);
            hintIconView.setVisibility(GONE);
        }
        if (maxCount > 0) {
            // With maxCount 150, typing "abc" shows "3/150".
            countView.setText(contentLength + "/" + maxCount);
        }
    }

    /**
     * Expects the old children to be removed already, as both switch methods do before calling it;
     * the view fields are then re-read from the new layout.
     */
    public final void initRemarkLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_remark_layout, this, true);
        requiredView = findViewById(R.id.isRequired);
        labelView = findViewById(R.id.panel_alert);
        contentView = findViewById(R.id.panel_content);
        hintView = findViewById(R.id.panel_hint);
        hintIconView = findViewById(R.id.panel_hinticon);
        countView = findViewById(R.id.panel_contentcount);

        // The EditText hint is cleared because the hint panel takes over that role in this layout.
        contentView.setHint("");
        hintView.setText("请输入");
        if (TextUtils.isEmpty(hintText)) {
            hintView.setVisibility(GONE);
            hintIconView.setVisibility(GONE);
        } else {
            hintView.setText(hintText);
            hintView.setVisibility(VISIBLE);
            hintIconView.setVisibility(VISIBLE);
        }
        // Runs after countView is looked up, so the counter shows and the length filter applies to
        // the new EditText.
        updateMaxCount();
        contentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Stops ancestor containers from intercepting the gesture, so a scrolling parent
                // doesn't take a drag meant for the text box.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                //手指抬起时重新允许父容器拦截触摸事件
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        // Removing first keeps this view registered at most once on contentView.
        contentView.removeTextChangedListener(this);
        contentView.addTextChangedListener(this);
        // Listeners are bound again because contentView is a new EditText whose listeners were
        // never set.
        bindKeyboardListeners();
    }

    public boolean isContentEmpty() {
        return TextUtils.isEmpty(getContent());
    }

    /**
     * Runs only when the context is an Activity; otherwise neither listener is attached. Each call
     * creates another SoftKeyBoardMgr. When the keyboard hides, focus is cleared, and the focus
     * listener then calls doneListener, so closing the keyboard counts as finishing input.
     */
    public final void bindKeyboardListeners() {
        if (context instanceof Activity) {
            new SoftKeyBoardMgr((Activity) context).setOnSoftKeyBoardChangeListener(
                new SoftKeyBoardMgr.OnSoftKeyBoardChangeListener() {

                @Override
                public void keyBoardShow(int height) {
                }

                @Override
                public void keyBoardHide(int height) {
                    if (contentView != null) {
                        contentView.clearFocus();
                    }
                }
            });
            // A view holds one OnFocusChangeListener, so this replaces any earlier one, and
            // setListableTextWatcher replaces this one in turn.
            contentView.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus && doneListener != null) {
                        doneListener.onActionDone();
                    }
                }
            });
        }
    }

    public String getContent() {
        // Trimmed, so isContentEmpty is true for text made only of spaces.
        return contentView.getText().toString().trim();
    }

    public EditText getContentView() {
        return contentView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    @Override
    public Object getValue() {
        return getContent();
    }

    public void setDecimalInput() {
        // Allows digits with a decimal point, up to 10 characters. This replaces all filters,
        // including the maxCount filter, while the counter text still shows maxCount.
        contentView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(10);
        InputFilter[] filters = {maxLengthFilter};
        contentView.setFilters(filters);
    }

    public void switchToRemarkLayout() {
        // The new children do not keep the text, label, required marker, input type, filters or
        // listeners set on the old views, although the label, required and readOnly fields keep
        // their values. Call the setters again after switching.
        remarkMode = true;
        removeAllViews();
        initRemarkLayout();
    }

    public void setReadOnlyAndRemark(boolean readOnly) {
        remarkMode = true;
        removeAllViews();
        initRemarkLayout();
        // Read-only is applied after initRemarkLayout because it must act on the newly inflated
        // EditText.
        setReadOnly(readOnly);
    }

    public void setPhoneInput() {
        // Allows digits only, up to 11 characters, and replaces all filters as setDecimalInput
        // does.
        contentView.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter maxLengthFilter = new InputFilter.LengthFilter(11);
        InputFilter[] filters = {maxLengthFilter};
        contentView.setFilters(filters);
    }

    @Override
    public void setContent(String content) {
        // Null and "" both clear the box. setText fires every registered TextWatcher, so the
        // counter and the setListener callbacks update.
        if (TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
    }

    /**
     * 用来设置软键盘隐藏动作
     */
    public void setDoneListener(OnInputActionDoneListener listener) {
        this.doneListener = listener;
    }

    /**
     * 设置类似hint的文本
     */
    public void setHint(String hint) {
        // An empty or null hint is ignored in both modes, so a hint cannot be cleared this way. In
        // default mode hintText is not stored, so a hint set before switching does not reach the
        // remark panel.
        if (remarkMode) {
            if (!TextUtils.isEmpty(hint)) {
                this.hintText = hint;
                hintView.setText(hint);
                // The panel is shown even if text is present; the next afterTextChanged hides it
                // again when the box is not empty.
                hintView.setVisibility(VISIBLE);
                hintIconView.setVisibility(VISIBLE);
            }
        } else {
            if (!TextUtils.isEmpty(hint)) {
                contentView.setHint(hint);
            }
        }
    }

    /**
     * 设置输入框的类型
     */
    public void setInputType(int inputType) {
        contentView.setInputType(inputType);
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void setListableTextWatcher(final TextWatcher watcher) {
        // Replaces the focus listener from bindKeyboardListeners but still calls doneListener on
        // blur. The watcher is attached only while the box has focus, so a setContent made while
        // it is unfocused never reaches it.
        contentView.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contentView.addTextChangedListener(watcher);
                } else {
                    contentView.removeTextChangedListener(watcher);
                    if (doneListener != null) {
                        doneListener.onActionDone();
                    }
                }
            }
        });
    }

    /**
     * A null listener is ignored. Each call adds another watcher that is never removed, and
     * switching layouts leaves these watchers on the discarded EditText.
     */
    public void setListener(final OnContentChangedListener listener) {
        if (listener == null) {
            return;
        }
        contentView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener receives trimmed text, while contentLength counts the untrimmed
                // text.
                listener.afterContentChanged(s.toString().trim());
            }
        });
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // setMaxCount(0) after the default 150 hides the counter, but the 150-character filter
        // stays on the EditText.
        updateMaxCount();
    }

    public void setMaxLength(int length) {
        // Replaces all filters; the counter still divides by maxCount, not by this length.
        InputFilter lengthFilter = new InputFilter.LengthFilter(length);
        InputFilter[] filters = {lengthFilter};
        contentView.setFilters(filters);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            // A read-only box can neither take focus nor be clicked. Its hint is cleared and is
            // not restored when read-only is turned off again.
            contentView.setFocusableInTouchMode(false);
            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setHint("");
        } else {
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space, so the label does not shift when required is
            // toggled.
            requiredView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setValue(Object value) {
        // A null value is ignored and the current text stays.
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            setContent((String) value);
        } else {
            // Non-string values become their string form; for example, 12.5 becomes "12.5".
            setContent(String.valueOf(value));
        }
    }

    public void setViewEnabled(boolean enabled) {
        // Enabled is the inverse of read-only; the label and the text also switch between the
        // black and gray colors read at construction.
        setReadOnly(!enabled);
        if (enabled) {
            labelView.setTextColor(textColorBlack);
            contentView.setTextColor(textColorBlack);
        } else {
            labelView.setTextColor(textColorGray);
            contentView.setTextColor(textColorGray);
        }
    }
}
