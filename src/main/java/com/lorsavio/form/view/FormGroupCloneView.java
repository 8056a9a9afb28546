/*
 * A repeatable group: it shows one FormCloneItemView per entry, each bound to the group's
 * sub-rows. An add button appends entries, and removeItem deletes one and renumbers the rest.
 * items and the children of cloneLayout stay in the same order, so index i in one matches child i
 * in the other. bindGroup resets the group to a single empty entry. fillJson writes every entry
 * into a JSON array under the group code, and loadData fills entries from such an array, reusing
 * existing ones or creating new ones as needed.
 */
package com.lorsavio.form.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormGroupInfo;

import java.util.ArrayList;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormGroupCloneView extends LinearLayout {

    public ViewGroup cloneLayout;
    public View addButton;
    public TextView addButtonText;

    public Context context;

    public FormGroupInfo groupInfo;
    public FormModuleView parentModule;

    /**
     * Every item is also handed to each item's bind, so items share this list.
     */
    public List<FormCloneItemView> items = new ArrayList<FormCloneItemView>();

    public FormGroupCloneView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Items and views are cleared before the null check, so a null group leaves the layout empty
     * with the add button unchanged. Otherwise the button is hidden for a read-only group, and one
     * empty entry is always added.
     */
    public void bindGroup(final FormGroupInfo group, FormModuleView parentModule) {
        this.groupInfo = group;
        this.parentModule = parentModule;
        items.clear();
        cloneLayout.removeAllViews();
        if (group == null) {
            return;
        }
        addButton.setVisibility(group.isReadonly() ? View.GONE : View.VISIBLE);
        addButtonText.setText("新增" + group.getLabel());
        addItemView();
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        bindGroup(groupInfo, parentModule);
    }

    /**
     * The item is added to items before bind, so items.size() - 1 is its index. It is not added to
     * cloneLayout here; the caller must do that to keep indices aligned.
     */
    public final FormCloneItemView createItemView() {
        FormCloneItemView itemView = new FormCloneItemView(context);
        items.add(itemView);
        if (groupInfo != null) {
            itemView.bind(this, groupInfo.getLabel(), items.size() - 1, groupInfo.getSubRows(),
                items, groupInfo.isReadonly());
        }
        return itemView;
    }

    public final void addItemView() {
        FormCloneItemView item = createItemView();
        LayoutParams params =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cloneLayout.addView(item, params);
    }

    public void fillJson(JSONObject json, List rows) {
        List<JSONObject> jsonArray = new ArrayList<JSONObject>();
        // The array is put into json before it is filled, and its order follows the display order.
        // groupInfo must already be set.
        json.put(groupInfo.getCode(), jsonArray);
        for (FormCloneItemView item : items) {
            JSONObject itemObj = new JSONObject();
            item.bindData(itemObj, rows);
            jsonArray.add(itemObj);
        }
    }

    /**
     * Extra existing entries beyond the array length are kept with their old values; for example,
     * three entries loaded from a one-element array leaves entries 1 and 2 untouched. Any
     * exception is caught and printed, so entries filled before it stay filled.
     */
    public void loadData(JSONObject json) {
        try {
            JSONArray jsonArray = json.getJSONArray(groupInfo.getCode());
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                FormCloneItemView itemView = getOrCreateItem(i);
                itemView.setValues(itemObj);
            }//end for
            if (!items.isEmpty()) {
                items.get(0).updateIndex(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 返回指定位置的条目，不存在时新建并添加到布局中
     */
    public final FormCloneItemView getOrCreateItem(int index) {
        // Out-of-range indices append one new entry at index items.size() - 1, not at the
        // requested index; loadData asks for indices in order, so the two match there.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        FormCloneItemView itemView = createItemView();
        LayoutParams params =
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cloneLayout.addView(itemView, params);
        return itemView;
    }

    public FormModuleView getParentForm() {
        return parentModule;
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.form_groupclone_layout, this, true);
        cloneLayout = findViewById(R.id.cloneLayout);
        addButtonText = findViewById(R.id.addBtnContentView);
        addButton = findViewById(R.id.addBtn);
        addButton.setOnClickListener(new NoDoubleClickListener() {

            @Override public void onNoDoubleClick(View v) {
                try {
                    // Before bindGroup, groupInfo is null; the exception that causes is caught
                    // below.
                    if (!groupInfo.isReadonly()) {
                        addItemView();
                        items.get(0).updateIndex(0);
                        // 自动滚到底部
                        NestedScrollView scroll = parentModule.getScrollView();
                        if (scroll != null) {
                            // getBottom is this view's bottom edge within its parent, and it is
                            // used as the scroll target.
                            int y = getBottom();
                            scroll.smoothScrollTo(scroll.getScrollX(), y);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stops at the first invalid item, so later items are not validated. An empty list counts as
     * valid.
     */
    public boolean isAllValid() {
        for (FormCloneItemView itemView : items) {
            if (!itemView.validate()) {
                return false;
            }
        }
        return true;
    }

    public void removeItem(int index) {
        try {
            // The item and its view are removed at the same index, which keeps the two in step;
            // the renumbering below then runs over every remaining item. An out-of-range index
            // throws at items.remove, before anything changes, and is caught.
            items.remove(index);
            cloneLayout.removeViewAt(index);
            int size = items.size();
            for (int i = 0; i < size; i++) {
                items.get(i).updateIndex(i);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the existing items change; the add button and groupInfo's readonly flag stay as they
     * were, and items added later follow groupInfo instead.
     */
    public void setReadOnly(boolean readonly) {
        for (FormCloneItemView itemView : items) {
            itemView.setReadOnly(readonly);
        }
    }

}
