/*
 * Shows a labelled row whose value is a growing list of entries, each a picked option plus typed
 * text. bind resets the row, works out the options from the row info and adds one empty entry; the
 * add button appends more, and each entry asks removeItem to drop itself. itemViews and the
 * container's children are kept in the same order, so an index names the same entry in both.
 * saveTo and loadFrom turn the entries into and out of a JSON array under the row's code.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormSelectInputRowInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormSelectInputView extends LinearLayout {
	public TextView requiredText;
	public TextView labelText;
	public TextView selectText;
	public TextView inputText;
 
	public TextView deleteLabel;
 
	public LinearLayout container;

	public View addButton;
	public Context context;
	/**
	 * Entries in display order; this same list object is handed to every entry as its items.
	 */
	public final List itemViews = new ArrayList();
	public List options;
	public FormModuleView parentForm;

	public FormSelectInputRowInfo rowInfo;

	public FormSelectInputView(Context context) {
		super(context);
		initViews(context);
	}

	public final void initViews(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.form_select_input_layout, this, true);
		requiredText = (TextView) this.findViewById(R.id.isRequired);
		labelText = (TextView) this.findViewById(R.id.labelView);
		selectText = (TextView) this.findViewById(R.id.selectView);
		inputText = (TextView) this.findViewById(R.id.inputView);
		deleteLabel = (TextView) this.findViewById(R.id.deleteLabelView);
		container = (LinearLayout) this.findViewById(R.id.containerLayout);
		addButton = this.findViewById(R.id.addBtn);
		addButton.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				try {
					if (!rowInfo.isReadonly()) {
						appendItem();
						((FormSelectInputItemView) itemViews.get(0)).setPosition(0);
						final NestedScrollView scrollView = parentForm.getScrollView();
						if (scrollView != null) {
							final int bottom = FormSelectInputView.this.getBottom();
							scrollView.smoothScrollTo(scrollView.getScrollX(), bottom);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public FormModuleView getParentForm() {
		return this.parentForm;
	}

	/**
	 * Returns the entry at index, or for any index outside the list appends a new one. loadFrom
	 * asks for indexes in order, so with one entry after bind, loading three objects reuses the
	 * first and creates two.
	 */
	public final FormSelectInputItemView itemAt(int index) {
		if (index >= 0 && index < itemViews.size()) {
			return (FormSelectInputItemView) itemViews.get(index);
		} else {
			FormSelectInputItemView itemView = createItem();
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
			container.addView(itemView, lp1);
			return itemView;
		}
	}

	public final void appendItem() {
		FormSelectInputItemView itemView = createItem();
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(-1, -2);
		container.addView(itemView, lp1);
	}

	public final FormSelectInputItemView createItem() {
		FormSelectInputItemView itemView = new FormSelectInputItemView(context);
		// Added to the list before binding, so its index is size minus one; without rowInfo the
		// entry is left unbound.
		itemViews.add(itemView);
		if (rowInfo == null) {
			return itemView;
		} else {
			itemView.bind(this, this.rowInfo, itemViews.size() - 1, itemViews, this.rowInfo.isReadonly(), options);
			return itemView;
		}
	}

	/**
	 * Removes from the list and the container at the same index, then renumbers every remaining
	 * entry so each position again matches its index and delete buttons update; any exception is
	 * printed and ignored.
	 */
	public void removeItem(int index) {
		try {
			itemViews.remove(index);
			container.removeViewAt(index);
			int len = itemViews.size();
			for (int i = 0; i < len; ++i) {
				FormSelectInputItemView view = (FormSelectInputItemView) itemViews.get(i);
				view.setPosition(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes a JSON array under the row code, with one object holding f1 and f2 per entry in
	 * display order, empty entries included.
	 */
	public void saveTo(JSONObject baseobj) {
		List list = new ArrayList();
		baseobj.put(rowInfo.getCode(), list);
		Iterator it = itemViews.iterator();
		while (it.hasNext()) {
			FormSelectInputItemView item = (FormSelectInputItemView) it.next();
			JSONObject obj = new JSONObject();
			item.saveTo(obj);
			list.add(obj);
		}

	}

	/**
	 * Follows the entry convention: true means an incomplete entry was found and a toast shown,
	 * false means every entry is filled.
	 */
	public boolean validate() {
		Iterator it = itemViews.iterator();
		while (it.hasNext()) {
			FormSelectInputItemView item = (FormSelectInputItemView) it.next();
			if (item.validate()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Any exception is printed and ends loading, keeping the entries filled so far.
	 */
	public void loadFrom(JSONObject baseobj) {
		try {
			JSONArray array = baseobj.getJSONArray(this.rowInfo.getCode());

			int len = array.size();
			for (int i = 0; i < len; ++i) {
				JSONObject obj = array.getJSONObject(i);
				this.itemAt(i).loadFrom(obj);
			}

			if (!itemViews.isEmpty()) {
				FormSelectInputItemView item = (FormSelectInputItemView) this.itemViews.get(0);
				item.setPosition(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears entries and views, so refresh also discards anything typed. Options are worked out
	 * before the first entry is appended, since entries receive the options list when they are
	 * bound.
	 */
	public void bind(FormSelectInputRowInfo rowInfo, FormModuleView parentForm) {
		this.rowInfo = rowInfo;
		this.parentForm = parentForm;
		itemViews.clear();
		container.removeAllViews();
		if (rowInfo == null) {
			return;
		}

		this.labelText.setText(rowInfo.getLabel());
		this.selectText.setText(rowInfo.getLabelSelect());
		this.inputText.setText(rowInfo.getLabelInput());
		if (rowInfo.isReadonly()) {
			addButton.setVisibility(View.GONE);
		}

		// items may be a List used as-is, or a string holding a JSON array of strings.
		Object itemsOption = rowInfo.getItems();
		if (itemsOption != null) {
			if (itemsOption instanceof List) {
				options = (List) itemsOption;
			} else {
				try {
					options = JSON.parseArray((String) itemsOption, String.class);
				} catch (Exception e) {
					// not a JSON array: fall back to a comma separated list (full-width commas allowed)
					options = Arrays.asList(((String) itemsOption).replace("，", ",").split(","));
				}
			}
		}
		this.appendItem();
	}

	public void setReadOnly(boolean readOnly) {
		if (readOnly) {
			addButton.setVisibility(View.GONE);
			deleteLabel.setVisibility(View.GONE);
		} else {
			addButton.setVisibility(View.VISIBLE);
			deleteLabel.setVisibility(View.VISIBLE);
		}

		Iterator it = itemViews.iterator();
		while (it.hasNext()) {
			FormSelectInputItemView itemView = (FormSelectInputItemView) it.next();
			itemView.setReadOnly(readOnly);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the marker's space in the layout.
	 */
	public void setRequired(boolean required) {
		if (required) {
			requiredText.setVisibility(View.VISIBLE);
		} else {
			requiredText.setVisibility(View.INVISIBLE);
		}
	}

	public void refresh() {
		bind(rowInfo, parentForm);
	}
}
