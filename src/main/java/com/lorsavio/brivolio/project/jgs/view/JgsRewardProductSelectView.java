/*
 * A form widget that shows a vertical list of product rows and keeps each row bound to its own
 * index. It also stores the product code chosen in each row in a position-keyed map, so that two
 * rows cannot pick the same product. Call setData first with the parent form: it resets the rows
 * and adds one empty row, and later rows come from the add button. selectItem records which row is
 * being edited and notifies the listener. The host then passes the picker's result to
 * onItemActivityResult, which forwards it to that row. collectData and the validity checks walk
 * the rows in display order.
 */
package com.lorsavio.brivolio.project.jgs.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.brivolio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class JgsRewardProductSelectView extends LinearLayout {

    private Context context;
    /**
     * item容器
     */
    private LinearLayout itemContainer;

    /**
     * Rows in display order. Each row's bound position equals its index here, and removeItem
     * restores that after a deletion.
     */
    private final List<JgsRewardProductSelectItemView> items = new ArrayList<>();

    private boolean readOnly;

    private FormModuleView parentForm;

    private OnProductSelectListener listener;

    private View addButton;

    /**
     * -1 means no row is selected, and onItemActivityResult ignores it like any other out-of-range
     * index.
     */
    private int selectedIndex = -1;

    /**
     * Maps a row position to the product code chosen in that row. removeItem shifts the keys down
     * so they keep matching row positions.
     */
    private final HashMap<Integer, String> productCodes = new HashMap<>();

    /**
     * Checks the code against every other row's code. On a match it shows a toast and returns
     * false without storing anything; otherwise it stores the code for this row, replacing the
     * row's old one. A null code never matches. Example: with {0:"A",1:"B"}, position 2 with "A"
     * fails, while position 0 with "A" succeeds.
     */
    public boolean checkUniqueProduct(int position, String productCode) {
        Iterator<Integer> itr = productCodes.keySet().iterator();
        while(itr.hasNext()){
            Integer next = itr.next();
            // The Integer key is unboxed here, so this compares values, not references.
            if(next != position) {
                String code = productCodes.get(next);
                if (productCode != null && productCode.equals(code)) {
                    CommonTools.showErrorToast(context, "商品已存在");
                    return false;
                }
            }
        }
        productCodes.put(position, productCode);
        return true;
    }


    public interface OnProductSelectListener {
        void onSelect(int position);
    }

    private void appendItemView() {
        JgsRewardProductSelectItemView view = createItemView();
        LayoutParams lParam = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        itemContainer.addView(view, lParam);
    }

    @NonNull
    private JgsRewardProductSelectItemView createItemView() {
        final JgsRewardProductSelectItemView view = new JgsRewardProductSelectItemView(context);
        items.add(view);
        // The new row's position is its index, size()-1 after the add, and it also gets the shared
        // row list.
        view.bind(this, items.size() - 1, items, readOnly);
        return view;
    }

    /**
     * Builds a new code map without this position and moves each higher key down by one. For
     * example, {0:A,1:B,2:C} minus 1 gives {0:A,1:C}. It then removes the row from the list and
     * the container and renumbers every remaining row. Any exception is only printed.
     */
    public void removeItem(int position) {
        try {
            HashMap<Integer, String> shifted = new HashMap<>();
            for (Integer key : productCodes.keySet()) {
                if (key != position) {
                    shifted.put(key > position ? key - 1 : key, productCodes.get(key));
                }
            }
            productCodes.clear();
            productCodes.putAll(shifted);
            items.remove(position);
            itemContainer.removeViewAt(position);
            final int size = items.size();
            for (int i = 0; i < size; i++) {
                final JgsRewardProductSelectItemView item = items.get(i);
                item.setPosition(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JgsRewardProductSelectView(Context context) {
        super(context);
        initView(context);
    }

    public JgsRewardProductSelectView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public FormModuleView getParentForm() {
        return parentForm;
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.jgs_view_reward_productselect, this, true);

        itemContainer = findViewById(R.id.containerLayout);
        addButton = findViewById(R.id.addBtn);
        addButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                try {
                    if (!readOnly) {
                        appendItemView();
                        // Row 0 is re-bound to position 0. The appended row already got its index
                        // in createItemView.
                        JgsRewardProductSelectItemView jgsRewardProductSelectItemView = items.get(0);
                        jgsRewardProductSelectItemView.setPosition(0);
                        // Scrolls the parent form to this view's bottom so the new row comes into
                        // view. parentForm is set by setData.
                        NestedScrollView scrollView = parentForm.getScrollView();
                        if (scrollView != null) {
                            int y = JgsRewardProductSelectView.this.getBottom();
                            scrollView.smoothScrollTo(scrollView.getScrollX(), y);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Adds one JSON object per row in row order, skipping rows that filled in nothing.
     */
    public void collectData(JSONArray arr) {
        for (JgsRewardProductSelectItemView view : items) {
            JSONObject jo = new JSONObject();
            view.fillSubmitData(jo);
            if (!jo.isEmpty()) {
                arr.add(jo);
            }
        }
    }

    /**
     * No row, or a row without product or quantity.
     */
    public boolean isValueEmpty() {
        return items.isEmpty() || !isAllValid();
    }

    /**
     * Returns true when there are no rows, because the loop never runs.
     */
    public boolean isAllValid() {
        for (JgsRewardProductSelectItemView view : items) {
            if (view.isInputInvalid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 处理选择产品页面的返回数据
     */
    public void onItemActivityResult(int requestCode, int resultCode, Intent data) {
        // The range check covers the -1 default and an index left over after rows were removed.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            JgsRewardProductSelectItemView view = items.get(selectedIndex);
            view.onSkuResult(requestCode, resultCode, data);
        }
    }

    public void selectItem(int position) {
        this.selectedIndex = position;
        if(listener != null){
            listener.onSelect(position);
        }
    }

    /**
     * Clears the rows and their views, hides the add button if already read-only, then leaves
     * exactly one fresh row.
     */
    public void setData(FormModuleView parentForm) {
        this.parentForm = parentForm;
        this.items.clear();
        itemContainer.removeAllViews();
        if (readOnly) {
            addButton.setVisibility(GONE);
        }
        appendItemView();
    }

    public void setListener(OnProductSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the flag to the add button and every existing row. Rows created later get it through
     * bind in createItemView.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (this.readOnly) {
            addButton.setVisibility(GONE);
        } else {
            addButton.setVisibility(VISIBLE);
        }

        for (JgsRewardProductSelectItemView view : items) {
            view.setReadOnly(readOnly);
        }
    }


}
