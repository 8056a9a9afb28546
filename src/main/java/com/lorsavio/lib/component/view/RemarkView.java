package com.lorsavio.lib.component.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.component.R;

import app.form.watch.FormSubmitter;

/**
 * Multi-line remark field: a label row with the required mark, an optional description, the
 * input with its "count/max" counter, and a bottom divider.
 */
public class RemarkView extends LinearLayout implements FormSubmitter {

	public interface OnTextChangeListener {
		void onTextChange(String text);
	}

	public static final String DEFAULT_HINT = "请输入";

	public TextView requiredView;
	public TextView labelView;
	public TextView describeView;
	public EditText contentView;
	public TextView countView;
	public View dividerView;
	public OnTextChangeListener listener;
	public String hint = DEFAULT_HINT;
	public int maxCount = 200;
	public boolean readOnly;
	public String submitKey;

	public RemarkView(Context context) {
		this(context, null);
	}

	public RemarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_common_remark, this);
		requiredView = findViewById(R.id.remark_required);
		labelView = findViewById(R.id.remark_label);
		describeView = findViewById(R.id.remark_describe);
		contentView = findViewById(R.id.remark_edit);
		countView = findViewById(R.id.remark_count);
		dividerView = findViewById(R.id.remark_divider);
		contentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateCount();
				if (listener != null) {
					listener.onTextChange(s.toString());
				}
			}
		});
		setMaxCount(maxCount);
	}

	public final void updateCount() {
		countView.setText(contentView.length() + "/" + maxCount);
	}

	public String getContent() {
		return contentView.getText().toString();
	}

	public void setContent(String content) {
		contentView.setText(content == null ? "" : content);
	}

	/**
	 * Shows the text that the HTML holds, without its tags: "<p>abc</p>" shows as "abc".
	 */
	public void setHtmlContent(String html) {
		setContent(html == null ? null : Html.fromHtml(html).toString().trim());
	}

	public boolean isContentEmpty() {
		return TextUtils.isEmpty(getContent().trim());
	}

	public void setHint(String hint) {
		this.hint = hint;
		contentView.setHint(readOnly ? "" : hint);
	}

	public void setHintVisibile(boolean visible) {
		contentView.setHint(visible && !readOnly ? hint : "");
	}

	/**
	 * Read-only shows the text without hint or counter, and the input takes no focus.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		setContextEnable(!readOnly);
		contentView.setHint(readOnly ? "" : hint);
		countView.setVisibility(readOnly || maxCount <= 0 ? GONE : VISIBLE);
	}

	public void setContextEnable(boolean enable) {
		contentView.setEnabled(enable);
		contentView.setFocusable(enable);
		contentView.setFocusableInTouchMode(enable);
	}

	public void setRequired(boolean required) {
		requiredView.setVisibility(required ? VISIBLE : GONE);
	}

	/**
	 * Not required keeps the mark's room, so labels of required and optional rows line up.
	 */
	public void setInvisibleRequired(boolean required) {
		requiredView.setVisibility(required ? VISIBLE : INVISIBLE);
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setAlert(String alert) {
		setLabel(alert);
	}

	public void setDescribe(String describe) {
		describeView.setText(describe);
		describeView.setVisibility(TextUtils.isEmpty(describe) ? GONE : VISIBLE);
	}

	/**
	 * A limit of 0 or less removes the length filter and the counter.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
		if (maxCount > 0) {
			contentView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxCount)});
			countView.setVisibility(readOnly ? GONE : VISIBLE);
			updateCount();
		}
		else {
			contentView.setFilters(new InputFilter[0]);
			countView.setVisibility(GONE);
		}
	}

	public void setBottomDividerViewVisible(boolean visible) {
		dividerView.setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * The label in plain black body text, as the form rows beside it.
	 */
	public void applyDefaultStyle() {
		labelView.setTextColor(Color.parseColor("#333333"));
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labelView.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Shows the hint, counter and input state again after the label, hint or read-only flag changed.
	 */
	public void refreshView() {
		setReadOnly(readOnly);
	}

	public void setListener(OnTextChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * As a form field the remark is written under its submit key (FormJsonBinder).
	 */
	public void setSubmitKey(String submitKey) {
		this.submitKey = submitKey;
	}

	@Override
	public String getSubmitKey() {
		return submitKey;
	}

	@Override
	public boolean isCheckPassed() {
		return true;
	}

	@Override
	public void putField(JSONObject data, String key) {
		if (data != null) {
			setContent(data.getString(key));
		}
	}

	@Override
	public void putRemark(JSONObject data, String key) {
		data.put(key, getContent());
	}
}
