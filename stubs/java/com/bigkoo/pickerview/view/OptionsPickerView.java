// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView of Android-PickerView (not served by any
// registry): up to four linked wheels, each listing the options under the one picked on its left.
// Confirm hands the picked indexes to the repository's app.picker listeners.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import app.picker.listener.MultiOptionsSelectListener;
import app.picker.listener.OptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsSelectListener listener;
    private final MultiOptionsSelectListener multiListener;
    private final boolean[] cyclic;
    private final List<WheelView> levels = new ArrayList<>();
    /** levelData.get(k) is the list of level k; from level 1 on, nested by the picks on the left. */
    private List<List<?>> levelData = new ArrayList<>();
    private View anchor;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context);
        initDefaultViews();
        listener = builder.listener;
        multiListener = builder.multiListener;
        cyclic = builder.cyclic;
        titleView.setText(builder.title);
    }

    public void setPicker(List<T> options1) {
        setLevels(options1);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setLevels(options1, options2);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        setLevels(options1, options2, options3);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3,
                          List<List<List<List<T>>>> options4) {
        setLevels(options1, options2, options3, options4);
    }

    private void setLevels(List<?>... data) {
        levelData = new ArrayList<>();
        for (List<?> level : data) {
            levelData.add(level != null ? level : new ArrayList<>());
        }
        wheels.removeAllViews();
        levels.clear();
        for (int k = 0; k < levelData.size(); k++) {
            final int level = k;
            WheelView wheel = addWheel();
            wheel.setCyclic(k < cyclic.length && cyclic[k]);
            wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    fillFrom(level + 1);
                }
            });
            levels.add(wheel);
        }
        fillFrom(0);
    }

    /** Lists in each wheel from the given level on the options under the picks to its left. */
    private void fillFrom(int level) {
        for (int k = level; k < levels.size(); k++) {
            Object node = levelData.get(k);
            for (int j = 0; j < k && node instanceof List; j++) {
                List<?> list = (List<?>) node;
                int pick = levels.get(j).getCurrentItem();
                node = pick < list.size() ? list.get(pick) : null;
            }
            levels.get(k).setItems(node instanceof List ? (List<?>) node : new ArrayList<>());
            levels.get(k).setCurrentItem(0);
        }
    }

    public void setSelectOptions(int option1) {
        if (!levels.isEmpty()) {
            levels.get(0).setCurrentItem(option1);
            fillFrom(1);
        }
    }

    /** The view handed to the listener with the picked options. */
    public void setAnchorView(View view) {
        anchor = view;
    }

    private int pick(int level) {
        return level < levels.size() ? levels.get(level).getCurrentItem() : 0;
    }

    @Override
    protected void onSubmit() {
        if (multiListener != null) {
            multiListener.onOptionsSelect(pick(0), pick(1), pick(2), pick(3), anchor);
        } else if (listener != null) {
            listener.onOptionsSelect(pick(0), pick(1), pick(2), anchor);
        }
    }
}
