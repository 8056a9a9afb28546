/*
 * Combines a free-text field with a drop-down list so the user can type to narrow a list of JSON
 * items and pick one. setData fills allItems, the full set, and items, the list the popup's
 * adapter shows; typing filters items by a substring of each item's name field, and the arrow
 * button resets it to the full set. Picking an item stores its id in value and writes its name
 * into the field, and putRemark submits that id rather than the typed text. When no item matches,
 * a single shared placeholder carrying noneValue as its id is shown, and a click on it only closes
 * the popup.
 */
package com.lorsavio.lib.component.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.form.watch.FormSubmitter;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormEditableSpinner extends LinearLayout implements FormSubmitter {
    private boolean required;
    private boolean readOnly;
    /**
     * Keys read from each item for its id and display name; setIdKey and setNameKey fall back to
     * these defaults on empty input.
     */
    private String idKey = "guid";
    private String nameKey = "name";
    private String label;
    private TextView labelView;
    private EditText contentView;
    private TextView requiredView;
    private TextView dividerView;
    private ListPopupWindow popupWindow;
    private View arrowView;
    // Id of the placeholder entry shown when nothing matches
    private final String noneValue = "{_NONE_}";
    // Set when the text is filled in from a selected item, so that change is not filtered
    private boolean ignoreTextChange;
    /**
     * One object reused as the placeholder; each time it is added, its id and name are rewritten
     * under the current keys.
     */
    private JSONObject emptyItem = new JSONObject();
    /**
     * The list adapter2 is constructed with; every change to it happens in place and is followed
     * by notifyDataSetChanged.
     */
    private List<JSONObject> items = new ArrayList<>();
    private CommonAdapter adapter2;
    /**
     * Id of the last picked item; only onItemClick sets it, so typing, setContent and putField
     * leave it as it was.
     */
    private String value;
    /**
     * Unfiltered source filled by setData; filtering only reads it.
     */
    private List<JSONObject> allItems = new ArrayList<>();

    private String submitKey;

    public FormEditableSpinner(Context context) {
        this(context, null);
    }

    public FormEditableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    @Override
    public boolean isCheckPassed() {
        return checkRequired("");
    }

    @Override
    public void putField(JSONObject jsonObject, String fieldName) {
        if (jsonObject == null) {
            return;
        } else {
            String field = jsonObject.getString(fieldName);
            // Setting the text here skips the filter watcher, so loading data does not open the list.
            ignoreTextChange = true;
            contentView.setText(field);
        }
    }

    @Override
    public void putRemark(JSONObject jsonObject, String remarkName) {
        jsonObject.put(remarkName, value);
    }

    /**
     * Checks the typed text only, so any non-blank text passes even if no item was picked. Label
     * handling matches the text row: null gets a fallback word and one trailing colon is stripped
     * in place.
     */
    public boolean checkRequired(String tag) {
        if (required && TextUtils.isEmpty(getContent())) {
            if (this.label == null) {
                this.label = "数据";
            }
            if (this.label.endsWith(":") || this.label.endsWith("：")) {
                this.label = this.label.substring(0, this.label.length() - 1);
            }
            if (tag == null){
                tag = "";
            }
            CommonTools.showShortToast(getContext(), "请填写" + tag + this.label);
            return false;
        }
        return true;
    }

    public void setLabel(String label) {
        this.label = label;
        labelView.setText(label);
        if (!TextUtils.isEmpty(label)) {
            setHint("请输入" + label);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            requiredView.setVisibility(VISIBLE);
        } else {
            requiredView.setVisibility(INVISIBLE);
        }
    }

    /**
     * The arrow click handler also reads readOnly, so read-only blocks opening the list as well as
     * typing.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            contentView.setEnabled(false);
            contentView.setFocusableInTouchMode(false);
            contentView.setFocusable(false);
            contentView.setClickable(false);
            contentView.setHint("");
        } else {
            contentView.setEnabled(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setFocusable(true);
            contentView.setClickable(true);
        }
    }

    /**
     * Raises ignoreTextChange so the programmatic text neither filters the list nor opens the
     * popup.
     */
    public void setContent(String content) {
        ignoreTextChange = true;
        if (TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
    }

    public String getValue() {
        return value;
    }

    public void setContentEnable(boolean enable) {
        contentView.setEnabled(enable);
    }

    public void setHint(String hint) {
        contentView.setHint(hint);
    }

    public String getContent() {
        return contentView.getText().toString().trim();
    }

    public TextView getLabelView() {
        return labelView;
    }

    public EditText getContentView() {
        return contentView;
    }

    public void setDividerMargin(int margin) {
        LayoutParams layoutParams = (LayoutParams) dividerView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        dividerView.setLayoutParams(layoutParams);
    }

    public void setDividerViewVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setInputType(int type) {
        contentView.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        InputFilter[] filters = { new LengthFilter(maxLength) };
        contentView.setFilters(filters);
    }

    /**
     * Builds the views and wires three parts around the shared items list: the arrow button resets
     * and shows it, the text watcher filters it, and the popup's item click turns a row back into
     * text and value. The popup is anchored to the field and non-modal, so the field keeps input
     * while the list is open.
     */
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_editable_spinner, FormEditableSpinner.this, true);
        requiredView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        contentView = (EditText) findViewById(R.id.text_value);
        dividerView = (TextView) findViewById(R.id.item_divider);
        arrowView = findViewById(R.id.arrowBtn);
        popupWindow = new ListPopupWindow(context);
        contentView.setHint("请输入");
        popupWindow.setAnchorView(contentView);
        popupWindow.setModal(false);
        arrowView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!readOnly && !popupWindow.isShowing()) {
                    // Refills only when the list was narrowed or holds a single row, which covers
                    // the placeholder. E.g. 5 items filtered to 2 gives sizes 2 and 5, so all 5
                    // come back; with no data the placeholder gives sizes 1 and 0, so it is
                    // rebuilt.
                    if (items.size() != allItems.size() || items.size() == 1) {
                        items.clear();
                        items.addAll(allItems);
                        if (items.isEmpty()) {
                            emptyItem.put(idKey, noneValue);
                            emptyItem.put(nameKey, "无匹配数据");
                            items.add(emptyItem);
                        }
                        adapter2.notifyDataSetChanged();
                    }
                    popupWindow.show();
                }
            }
        });

        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is one-shot: the first change it suppresses clears it, and the early
                // return also skips showing the popup.
                if (ignoreTextChange) {
                    ignoreTextChange = false;
                    return;
                } else {
                    String keyword = s.toString().trim();
                    // Blank input shows the full set, or the placeholder if the set is empty.
                    if (TextUtils.isEmpty(keyword)) {
                        items.clear();
                        items.addAll(allItems);
                        if (items.isEmpty()) {
                            emptyItem.put(idKey, noneValue);
                            emptyItem.put(nameKey, "无匹配数据");
                            items.add(emptyItem);
                        }
                        adapter2.notifyDataSetChanged();
                    } else {
                        items.clear();
                        for(JSONObject item : allItems) {
                            String nameValue = item.getString(nameKey);
                            // Case-sensitive substring match on the name; items without a name
                            // never match. E.g. names Alpha and Beta with keyword "et" keep only
                            // Beta, while "x" keeps none and leaves the placeholder.
                            if (nameValue != null && nameValue.contains(keyword)) {
                                items.add(item);
                            }
                        }
                        if (items.isEmpty()) {
                            emptyItem.put(idKey, noneValue);
                            emptyItem.put(nameKey, "无匹配数据");
                            items.add(emptyItem);
                        }
                        adapter2.notifyDataSetChanged();
                    }
                }
                // Any user edit opens the list if it is closed, including one that clears the
                // field.
                if (!popupWindow.isShowing()) {
                    popupWindow.show();
                }
            }
        });
        // Each row shows only the item's name under the current nameKey, with the icon view
        // hidden.
        adapter2 = new CommonAdapter<JSONObject>(context, R.layout.item_simple_content2, items) {
            @Override
            public void convert(ViewHolder holder, JSONObject item, int pos) {
                TextView textView = (TextView) holder.getView(R.id.item_content);
                View view = holder.getView(R.id.item_icon);
                view.setVisibility(GONE);
                textView.setText(item.getString(nameKey));
            }
        };
        popupWindow.setAdapter(adapter2);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items, the same list the adapter draws from.
                JSONObject item = items.get(position);
                String itemId = item.getString(idKey);
                // Clicks on the placeholder change neither value nor text.
                if (noneValue.equals(itemId)) {
                    popupWindow.dismiss();
                    return;
                }
                String name = item.getString(nameKey);
                value = itemId;
                // Set before setText so the watcher skips the refilter the name would otherwise
                // cause, keeping the list as it was while it is dismissed.
                ignoreTextChange = true;
                contentView.setText(name);
                popupWindow.dismiss();
            }
        });
    }

    public void setSubmitKey(String key) {
        this.submitKey = key;
    }

    @Override
    public String getSubmitKey() {
        return this.submitKey;
    }

    /**
     * Replaces both lists with the new data; an empty list gets the placeholder, while null leaves
     * both lists empty with no placeholder. Neither value nor the field text is reset.
     */
    public void setData(List<JSONObject> data) {
        items.clear();
        allItems.clear();
        if (data != null) {
            items.addAll(data);
            allItems.addAll(data);
            if (items.isEmpty()) {
                emptyItem.put(idKey, noneValue);
                emptyItem.put(nameKey, "无匹配数据");
                items.add(emptyItem);
            }
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Read at filter and draw time, so a change applies from the next filter or redraw; null or
     * empty restores the default.
     */
    public void setNameKey(String nameKey) {
        if (TextUtils.isEmpty(nameKey)) {
            this.nameKey = "name";
        } else {
            this.nameKey = nameKey;
        }
    }

    /**
     * Null or empty restores the default; the id key is read on item click and when the
     * placeholder is filled.
     */
    public void setIdKey(String idKey) {
        if (TextUtils.isEmpty(idKey)) {
            this.idKey = "guid";
        } else {
            this.idKey = idKey;
        }
    }
}
