/*
 * Lets one watcher serve the EditTexts of many list rows, writing each row's text into a
 * JSONObject registered for that row. initEditText tags a field with its row and installs the
 * watcher as touch and focus listener. A touch release or focus gain records that row in position,
 * focus gain attaches the watcher as text listener and focus loss detaches it. After each edit,
 * afterTextChanged stores the text under key in the object that putJson registered for position,
 * then reports it to the listener. setKey and putJson must run before edits, or nothing is
 * written.
 */
package com.lorsavio.lib.component.common;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;

import java.io.Serializable;

/**
 * 可在List中使用的支持EditText组件
 */
public class ListableTextWatcher implements TextWatcher, Serializable, View.OnTouchListener, View.OnFocusChangeListener {

    private static final long serialVersionUID = 6893854737304383640L;

    public SparseArray jsonObjects;
    public String key;
    public int position;
    public OnTextChangedListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public static void initEditText(EditText edt_content, ListableTextWatcher watcher, int i) {
        edt_content.setTag(R.id.tag_position, i);
        edt_content.setOnTouchListener(watcher);
        edt_content.setOnFocusChangeListener(watcher);
        int position = watcher.getPosition();
        if (position != -1) {
            if (i != position) {
                edt_content.clearFocus();
            }
        } else {
            edt_content.clearFocus();
        }
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (jsonObjects != null) {
            // Keys are sparse positions, so no upper bound applies; a position without an entry
            // yields null below.
            if (position >= 0) {
                JSONObject json = (JSONObject) jsonObjects.get(position);
                if (json != null) {
                    String text = s.toString();
                    // Stores the whole current text, replacing any earlier value under key in that
                    // row's object.
                    json.put(key, text);
                    if (listener != null) {
                        listener.onTextChanged(position, text);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // empty
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            if (hasFocus) {
                // The tag is unboxed, so the field must have gone through initEditText first.
                int position = (int) et.getTag(R.id.tag_position);
                this.position = position;
                et.addTextChangedListener(this);
            } else {
                et.removeTextChangedListener(this);
            }

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText) {
            int position = (int) ((EditText) v).getTag(R.id.tag_position);
            this.position = position;
        }
        return false;
    }

    /**
     * Creates the map on first use; registering a position again replaces its earlier object.
     */
    public void putJson(int position, JSONObject json) {
        if (jsonObjects == null) {
            jsonObjects = new SparseArray();
        }
        jsonObjects.put(position, json);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListener(OnTextChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTextChangedListener {
        /**
         * Called with the row and its new text after the row's object has been updated.
         */
        void onTextChanged(int position, String value);
    }
}
