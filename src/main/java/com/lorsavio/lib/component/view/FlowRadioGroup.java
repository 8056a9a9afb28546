/*
 * Keeps a flat list of the RadioButtons found anywhere under each added child and gives each one
 * the shared childListener. setCheckedId is the single place that changes the selection. It raises
 * protectFromCheckedChange while it rewrites every button, so the childListener ignores those
 * programmatic changes, and it calls the group listener only when the id really differs. When a
 * child is removed, the list is rebuilt from the remaining children.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose RadioButtons may sit at any depth, for example in rows of nested
 * LinearLayouts. Checking one button unchecks the others and tells the listener once.
 * Like RadioGroup it is vertical unless android:orientation says otherwise.
 */
public class FlowRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(FlowRadioGroup group, int checkedId);
	}

	public final List<RadioButton> radioButtons = new ArrayList<>();
	public OnCheckedChangeListener onCheckedChangeListener;
	public int checkedId = View.NO_ID;
	public boolean protectFromCheckedChange;

	public final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Raised by setCheckedId; returning here stops its unchecking loop from re-entering
			// setCheckedId for every button.
			if (protectFromCheckedChange) {
				return;
			}
			if (isChecked) {
				setCheckedId(button.getId());
			}
			else if (button.getId() == checkedId) {
				setCheckedId(View.NO_ID);
			}
		}
	};

	public FlowRadioGroup(Context context) {
		this(context, null);
	}

	public FlowRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads android:orientation straight from the attribute set. It falls back to VERTICAL
		// when the attribute is absent or the view is built in code.
		int orientation = attrs == null ? VERTICAL
				: attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL);
		setOrientation(orientation);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		collectRadioButtons(child);
	}

	@Override
	public void onViewRemoved(View child) {
		super.onViewRemoved(child);
		// The list is rebuilt from scratch because the removed view may have held any number of
		// nested buttons.
		radioButtons.clear();
		for (int i = 0; i < getChildCount(); i++) {
			collectRadioButtons(getChildAt(i));
		}
		// If the checked button left with the removed view, the id is dropped without telling the
		// listener.
		if (checkedId != View.NO_ID && findButton(checkedId) == null) {
			checkedId = View.NO_ID;
		}
	}

	public final void collectRadioButtons(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				// Buttons are found and compared by id, so every unnamed button gets its own
				// generated id instead of sharing NO_ID.
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(childListener);
			radioButtons.add(button);
			// A button already checked in the layout becomes the group's choice. If several are
			// checked, the last one visited wins and the earlier ones are unchecked.
			if (button.isChecked()) {
				setCheckedId(button.getId());
			}
		}
		else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectRadioButtons(group.getChildAt(i));
			}
		}
	}

	public final RadioButton findButton(int id) {
		for (RadioButton button : radioButtons) {
			if (button.getId() == id) {
				return button;
			}
		}
		return null;
	}

	/**
	 * Checks the button with this id and unchecks the rest; NO_ID (-1) clears the group.
	 * The listener hears of each change of the checked id.
	 */
	public void check(int id) {
		// Re-checking the current id does nothing, but NO_ID always passes so that every button is
		// forced off.
		if (id != View.NO_ID && id == checkedId) {
			return;
		}
		setCheckedId(id);
	}

	public void checkRadioButton(int id) {
		check(id);
	}

	public final void setCheckedId(int id) {
		protectFromCheckedChange = true;
		for (RadioButton button : radioButtons) {
			// Every collected button has a real id, so NO_ID matches none of them and all are
			// unchecked.
			button.setChecked(button.getId() == id);
		}
		protectFromCheckedChange = false;
		// Compared before the field is overwritten, so the listener hears only real changes, never
		// repeats.
		boolean changed = checkedId != id;
		checkedId = id;
		if (changed && onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, id);
		}
	}

	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	public RadioButton getRadioButton(int index) {
		return radioButtons.get(index);
	}

	public int getRadioButtonCount() {
		return radioButtons.size();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.onCheckedChangeListener = listener;
	}
}
