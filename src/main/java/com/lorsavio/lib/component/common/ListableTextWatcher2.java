/*
 * Tracks which list-row EditText is being edited and forwards its text to a WatcherDataReceiver
 * registered for that row. initEditText tags each field with its row and installs the watcher for
 * touch and focus. Touch release or focus gain sets position, focus gain attaches the text
 * listener and focus loss removes it. Each edit is handed to the receiver stored by putData for
 * position and then to the listener. Receivers must be registered before editing starts.
 */
package com.lorsavio.lib.component.common;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorsavio.lib.component.R;

import java.io.Serializable;

import app.form.watch.WatcherDataReceiver;

public class ListableTextWatcher2 implements TextWatcher, Serializable, View.OnTouchListener,View.OnFocusChangeListener {

    private static final long serialVersionUID = 6893854737304383640L;

    public SparseArray dataMap;
    public int position;
    public OnTextChangedListener listener;

    @SuppressLint("ClickableViewAccessibility")
    public static void initEditText(EditText edt_content, ListableTextWatcher2 watcher, int i) {
        edt_content.setTag(R.id.tag_position, i);
        edt_content.setOnTouchListener(watcher);
        edt_content.setOnFocusChangeListener(watcher);
        int position = watcher.getPosition();
        if (position != -1) {
            if(i!=position){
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
        if(dataMap!=null){
            // Looks up the receiver by key, so positions need not run 0..n-1;
            // with keys {0, 5}, position 5 is handled.
            if(position >= 0){
                WatcherDataReceiver json = (WatcherDataReceiver) dataMap.get(position);
                if(json!=null){
                    String text = s.toString();
                    // The receiver gets the full current text, not the changed range.
                    json.setWatcherData(text);
                    if(listener!=null){
                        listener.onTextChanged(position,text);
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
        if(v instanceof EditText){
            EditText et = (EditText)v;
            if(hasFocus){
                // Unboxing the tag requires that initEditText set it on this field.
                int position = (int)et.getTag(R.id.tag_position);
                this.position = position;
                et.addTextChangedListener(this);
            }else{
                et.removeTextChangedListener(this);
            }

        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction()==MotionEvent.ACTION_UP && v instanceof EditText){
            int position = (int)((EditText)v).getTag(R.id.tag_position);
            this.position = position;
        }
        return false;
    }

    /**
     * The map is created lazily; a second receiver for the same position replaces the first.
     */
    public void putData(int position, WatcherDataReceiver receiver){
        if(dataMap==null){
            dataMap = new SparseArray();
        }
        dataMap.put(position,receiver);
    }

    public void setListener(OnTextChangedListener listener){
        this.listener = listener;
    }

    public interface OnTextChangedListener{
        void onTextChanged(int position,String value);
    }

}
