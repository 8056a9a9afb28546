/*
 * Inflates the search layout and wires its children in initView, which the constructor calls. The
 * input's TextWatcher shows or hides the clear button and passes every change to the search
 * listener, so setContent and the clear button also trigger a search. The editor-action handler
 * hides the keyboard and calls the done listener for the search key, the done key or Enter. Clicks
 * on the icon and the right-hand text go to their own optional listeners. The search button takes
 * a plain OnClickListener, and each listener may be null.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.lib.component.R;

/**
 * Search bar: a search button, the input, a clear button, an optional icon (scan) and an
 * optional alert text on the right. Every change of the input is reported to the
 * OnSearchListener; the keyboard's search or done key goes to the OnInputActionDoneListener.
 */
public class SearchLayoutView extends LinearLayout {

	public interface OnSearchListener {
		void onSearch(String key);
	}

	public interface OnIconClickListener {
		void onClick();
	}

	public interface OnInputActionDoneListener {
		void onActionDone();
	}

	public interface OnRightTextClickListener {
		void onClick();
	}

	public ImageView searchBtn;
	public EditText editText;
	public ImageView clearView;
	public ImageView iconView;
	public TextView alertView;
	public OnSearchListener searchListener;
	public OnIconClickListener iconClickListener;
	public OnInputActionDoneListener doneListener;
	public OnRightTextClickListener rightTextClickListener;

	public SearchLayoutView(Context context) {
		this(context, null);
	}

	public SearchLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public final void initView(Context context) {
		// The inflated layout must contain all five ids; the lookups below are used without null
		// checks.
		LayoutInflater.from(context).inflate(R.layout.layout_common_search, this);
		searchBtn = findViewById(R.id.search_btn);
		editText = findViewById(R.id.search_edit);
		clearView = findViewById(R.id.search_clear);
		iconView = findViewById(R.id.search_icon);
		alertView = findViewById(R.id.search_alert);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button shows only while there is text to clear.
				clearView.setVisibility(s.length() == 0 ? GONE : VISIBLE);
				if (searchListener != null) {
					// Runs after every edit, keystrokes and setText alike, and passes the whole
					// current text, which may be empty.
					searchListener.onSearch(s.toString());
				}
			}
		});
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A hardware Enter may arrive with an action id other than search or done, so its
				// key code is checked as well.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// The keyboard hides even when no done listener is set.
					hideKeyboard();
					// A hardware Enter delivers both a down and an up event. Acting only on
					// ACTION_DOWN, or on the null event a soft keyboard sends, fires the listener
					// once per press.
					if (doneListener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
						doneListener.onActionDone();
					}
					// Returning true consumes the action, so the editor's default handling is
					// skipped.
					return true;
				}
				// Other actions, such as next, keep their default handling.
				return false;
			}
		});
		clearView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going through setContent lets the watcher hide the clear button and report the
				// empty text to the search listener.
				setContent("");
			}
		});
		iconView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iconClickListener != null) {
					iconClickListener.onClick();
				}
			}
		});
		alertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightTextClickListener != null) {
					rightTextClickListener.onClick();
				}
			}
		});
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, so the keyboard is only hidden when a manager exists.
		if (imm != null) {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public String getContent() {
		return editText.getText().toString();
	}

	/**
	 * Replaces the input; the OnSearchListener hears of it like of typed text.
	 */
	public void setContent(String content) {
		// null is shown as empty text.
		editText.setText(content == null ? "" : content);
		// The cursor moves to the end of the new text, so typing continues after it.
		editText.setSelection(editText.getText().length());
	}

	public boolean isContentEmpty() {
		// Only zero-length text counts as empty; a string of spaces does not.
		return TextUtils.isEmpty(getContent());
	}

	public boolean isEmpty() {
		return isContentEmpty();
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setAlert(String alert) {
		alertView.setText(alert);
	}

	public void setAlertVisible(boolean visible) {
		alertView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setIconVisible(boolean visible) {
		iconView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnSearchListener(OnSearchListener listener) {
		this.searchListener = listener;
	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.iconClickListener = listener;
	}

	public void setDoneListener(OnInputActionDoneListener listener) {
		this.doneListener = listener;
	}

	public void setRightTextClickListener(OnRightTextClickListener listener) {
		this.rightTextClickListener = listener;
	}

	public void setOnSearchBtnClickListener(OnClickListener listener) {
		// The search button has no action of its own; it does only what this listener does.
		searchBtn.setOnClickListener(listener);
	}
}
