/*
 * A form row that lets the user pick a value, either from an in-place options wheel or from
 * SelectInfoActivity, then shows the chosen name and keeps the chosen id. A bind method wires
 * clicks to one picking path, and the activity-based paths store requestCode. The host must pass
 * its activity results to handleResult or handleActivityResult, which match that code before
 * copying the id and name in. Multi-select keeps its choices in multiValue, keyed by id in
 * insertion order, and joins names or ids with commas. readOnly is checked on every picking path,
 * and required drives isCheckPassed.
 */
package com.lorsavio.lib.component.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.bean.FormAssociatedEvent;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.form.rowinfo.SelectViewRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.tool.bean.DictInfo;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.DensityUtils;
import app.form.FormField;
import app.form.GotoActionListener;
import app.form.field.ContentSettable;
import app.form.field.ValueField;
import app.form.watch.FormSubmitter;
import app.picker.listener.OptionsSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 下拉选择器
 */
public class FormSelectView extends LinearLayout implements ContentSettable, FormSubmitter, ValueField, FormField {
    public ImageView iconView;     //ICON
    public TextView labelView, contentView, requiredView, rightButtonView, dividerView;
    public LinearLayout selectLayout;

    /**
     * label is also used in the validation toast and may be rewritten there. idKey and nameKey
     * name the entries read from each multiValue item.
     */
    public String label, value, hint, idKey, nameKey;
    public String submitKey;
    public boolean submitNameValue = false;//为true时getValue返回显示的名称

    /**
     * canInputNew is only forwarded to the select screen in bindQueryAction.
     */
    public boolean readOnly, required, canInputNew;
    /**
     * Read once at construction; setViewEnabled switches the label and content between these two
     * colors.
     */
    public int textColor, grayColor;

    public OnSelectedListener listener;
    public GotoActionListener gotoActionListener;

    /**
     * Request code of the last started or bound select screen; both result handlers ignore any
     * result carrying a different code.
     */
    public int requestCode;
    /**
     * Index of the last wheel choice, used to preselect that row when the picker opens again.
     */
    public int lastOptions;
    /**
     * Rebuilt on each showOptionsPicker call unless it is already showing, in which case only its
     * data and selection are reset.
     */
    public OptionsPickerView optionsPicker;

    public boolean multiSelect;
    /**
     * Chosen items keyed by id, each item a map holding idKey and nameKey entries. Insertion order
     * sets the order of the joined ids and names.
     */
    public LinkedHashMap<String, Map<String, String>> multiValue;

    public FormSelectView(Context context) {
        this(context, null);
    }

    public FormSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        textColor = context.getResources().getColor(R.color.text_black);
        grayColor = context.getResources().getColor(R.color.text_gray);

        // Attaches the inflated children to this row, so the lookups below find them by id.
        LayoutInflater.from(context).inflate(R.layout.text_row_select, this, true);
        selectLayout = (LinearLayout) findViewById(R.id.select);
        requiredView = (TextView) findViewById(R.id.isRequired);
        labelView = (TextView) findViewById(R.id.text_label);
        contentView = (TextView) findViewById(R.id.text_value);
        dividerView = (TextView) findViewById(R.id.item_divider);
        iconView = (ImageView) findViewById(R.id.item_icon);
        rightButtonView = (TextView) findViewById(R.id.rightBtn);
    }

    public void setRightButton(String text, OnClickListener l) {
        rightButtonView.setVisibility(VISIBLE);
        rightButtonView.setText(text);
        rightButtonView.setOnClickListener(l);
    }

    /**
     * Shows a one-column wheel over dataList. Its items must be Strings, since the choice is cast
     * to String. The chosen string becomes both value and content and is passed to the listener as
     * both guid and name. Does nothing when read-only, and shows a toast for a null or empty list.
     */
    public void showOptionsPicker(final Activity activity, String left, final List dataList) {
        if (readOnly == true) {
            return;
        }

        if (dataList == null || dataList.isEmpty()) {
            CommonTools.showToast(activity, "无数据");
            return;
        }

        // A new picker is built whenever none is showing, so its callback reads the dataList of
        // this call.
        if (optionsPicker == null || optionsPicker.isShowing() == false) {
            OptionsPickerBuilder builder = new OptionsPickerBuilder(activity, new OptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View view) {
                    // Remembered so the next opening starts on this row.
                    lastOptions = options1;
                    String info = (String) dataList.get(options1);
                    setValue(info);
                    setContent(info);
                    if (listener != null) {
                        listener.onSelected(info, info);
                    }
                }
            });
            builder.setTitleText(left);
            builder.setCyclic(false, false, false);
            optionsPicker = builder.build();
        }

        optionsPicker.setPicker(dataList);
        // For example, after picking the third item lastOptions is 2, and the wheel reopens there.
        optionsPicker.setSelectOptions(lastOptions);
        if (optionsPicker.isShowing() == false) {
            CommonTools.hideInputMethod(activity);
            optionsPicker.show();
        }
    }

//// manual set ============================================================================================

    public void adjustSelectMargin() {
        // The params are cast to LinearLayout.LayoutParams, so selectLayout must sit in a
        // LinearLayout. The 6dp is converted to pixels for the left margin.
        LayoutParams layoutParams = (LayoutParams) selectLayout.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 6);
        selectLayout.setLayoutParams(layoutParams);
    }

    public void applyCompactStyle() {
        // Zero weight with WRAP_CONTENT and no max width makes the label exactly as wide as its
        // text instead of taking a weighted share.
        labelView.setMaxWidth(Integer.MAX_VALUE);
        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
        labelParams.weight = 0;
        labelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(labelParams);

        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        iconView.setVisibility(View.GONE);
        requiredView.setVisibility(View.GONE);
    }

    /**
     * Same layout change as applyCompactStyle, with 15dp text for both label and content.
     */
    public void applyLargeTextStyle() {
        labelView.setMaxWidth(Integer.MAX_VALUE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
        labelParams.weight = 0;
        labelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(labelParams);

        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        contentView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        iconView.setVisibility(View.GONE);
        requiredView.setVisibility(View.GONE);
    }

    public void showArrowStyle() {
        labelView.setMaxWidth(Integer.MAX_VALUE);
        LayoutParams labelParams = (LayoutParams) labelView.getLayoutParams();
        labelParams.weight = 0;
        labelParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        labelView.setLayoutParams(labelParams);

        contentView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        contentView.setTextColor(getContext().getResources().getColor(R.color.text_gray));
        // A single space is non-empty text, so any hint stays hidden, yet getContent trims it to
        // an empty string and the row still counts as unselected.
        contentView.setText(" ");
        iconView.setImageResource(R.drawable.arrow_right_black);
        requiredView.setVisibility(View.GONE);
        setDividerMargin(0);
    }

// interface implement ===================================================================================================

    @Override
    public boolean isCheckPassed() {
        // An empty title makes the toast read only the label; for example, label "Type:" gives
        // 请选择Type.
        return validateRequired("");
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, @Nullable String value) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (multiSelect) {
                if (multiValue == null) {
                    // With no map set up locally, the selection is read from SelectInfoActivity's
                    // shared cache.
                    multiValue = SelectInfoActivity.getSharedSelectionCache();
                }

                if (multiValue != null && !multiValue.isEmpty()) {
                    // Joins names with commas and drops the last comma; for example, items named A
                    // and B show "A,B".
                    StringBuilder builder = new StringBuilder();
                    Collection<Map<String, String>> list = multiValue.values();
                    for (Map<String, String> map : list) {
                        builder.append(map.get(nameKey));
                        builder.append(",");
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    setContent(builder.toString());
                } else {
                    // An empty selection clears the content but still counts as handled.
                    setContent("");
                }
                return true;
            } else {
                if (data != null) {
                    String infoId = data.getStringExtra("infoid");
                    String infoName = data.getStringExtra("infoname");
                    String json = data.getStringExtra("RESULT_DATA");
                    EventBusUtil.post(new FormAssociatedEvent(value, json));
                    setValue(infoId);
                    setContent(infoName);
                    if (listener != null) {
                        listener.onSelected(infoId, infoName);
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    @Override
    public void putField(JSONObject jsonObject, String key) {
        if (jsonObject != null) {
            // Only the displayed text changes; value stays as it was, and a null object is
            // skipped.
            String information = jsonObject.getString(key);
            contentView.setText(information);
        }
    }

    @Override
    public void setOptions(List options, String type) {
        // A non-empty type is bound as a query with keys guid and name, request code 999 and
        // detail fetching, using the current label and hint. A null or empty type leaves the click
        // action unchanged.
        if (!TextUtils.isEmpty(type)) {
            QueryInfo query = new QueryInfo.Builder(type).build();
            bindQueryAction(this.getContext(), query, "guid", "name", 999, label, hint, true);
        }
    }

    @Override
    public void putRemark(JSONObject jsonObject, String key) {
        String content = getContent();
        // Writes an empty string when the text is blank or still the 点击选择 placeholder.
        jsonObject.put(key, TextUtils.isEmpty(content) ? "" : ("点击选择".equals(content) ? "" : content));
    }

// properties ==========================================================================

    public String getContent() {
        // Trimmed, so validation and isValueEmpty treat whitespace-only text as empty.
        return contentView.getText().toString().trim();
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public LinkedHashMap<String, Map<String, String>> getMultiValue() {
        return multiValue;
    }

    /**
     * Ids are joined in insertion order; for example, ids 3 and 7 give "3,7". With no selection
     * the result is null, not an empty string.
     */
    public String getMultiValueIdStr() {
        if (multiValue != null && !multiValue.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Collection<Map<String, String>> list = multiValue.values();
            for (Map<String, String> map : list) {
                builder.append(map.get(idKey));
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        }
        return null;
    }

    @Override
    public String getSubmitKey() {
        return submitKey;
    }

    @Override
    public String getValue() {
        // When submitNameValue is true, the displayed text is submitted instead of the stored id.
        if (submitNameValue) {
            return getContent();
        }
        return value;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Only a required row can fail. Blank content or the placeholder shows a toast and returns
     * false. A null label becomes 数据, and one trailing ASCII or full-width colon is stripped from
     * the field itself, so that change persists.
     */
    public boolean validateRequired(String title) {
        if (required) {
            if (TextUtils.isEmpty(getContent()) || "点击选择".equals(getContent())) {
                if (label == null) {
                    label = "数据";
                }

                if (label.endsWith(":") || label.endsWith("：")) {
                    label = label.substring(0, label.length() - 1);
                }

                if (title == null) {
                    title = "";
                }
                CommonTools.showToast(getContext(), "请选择" + title + label);
                return false;
            }
        }
        return true;
    }

    /**
     * Passes this row's multiValue map, created empty if needed, with idKey and nameKey.
     * requestCode is stored by bindMultiSelect, not here.
     */
    public void openMultiSelect(List maps, Integer requestCode, String title) {
        if (readOnly) {
            return;
        }

        if (multiValue == null) {
            multiValue = new LinkedHashMap<>();
        }

        SelectInfoActivity.startMultiSelect(getContext(), maps, (LinkedHashMap) multiValue, idKey, nameKey, requestCode, title);
    }

    /**
     * Stores requestCode for the result handlers, then starts SelectInfoActivity with the row's
     * search, table, key and condition settings. A cloud model, when present, is sent as a
     * QueryInfo carrying its conditions and parameters. A null rowInfo or a read-only row does
     * nothing.
     */
    public void startSelectActivity(Activity activity, SelectViewRowInfo rowInfo, int requestCode) {
        if (rowInfo == null || readOnly) {
            return;
        }

        this.requestCode = requestCode;
        Intent intent = new Intent(activity, SelectInfoActivity.class);
        intent.putExtra("searchHint", rowInfo.getSearchHint());
        intent.putExtra("EXTRA_TITLE", rowInfo.getTitle());
        intent.putExtra("tableName", rowInfo.getTableName());
        intent.putExtra("nameKey", rowInfo.getNameKey());
        intent.putExtra("idKey", rowInfo.getIdKey());
        intent.putExtra("CODE", rowInfo.getModel());
        intent.putExtra("condition", rowInfo.getCondition());
        if (rowInfo.getCloudModel() != null) {
            QueryInfo queryInfoModel = new QueryInfo();
            queryInfoModel.setKey(rowInfo.getCloudModel());
            queryInfoModel.setConditions(rowInfo.getConditions());
            queryInfoModel.setParameters(rowInfo.getParameters());
            intent.putExtra("EXTRAKEY_QUERYINFO", queryInfoModel);
        }
        intent.putExtra("EXTRAKEY_ISGETDETAIL", rowInfo.isGetDetail());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Table-based selection without fetching detail.
     */
    public void startSelect(Activity activity, String tableName, String idKey, String nameKey, String condition, int requreCode, @Nullable String title) {
        startSelectInternal(activity, tableName, idKey, nameKey, condition, requreCode, title, false);
    }

    public void startSelectInternal(Activity activity, String tableName, String idKey, String nameKey, String condition, int requreCode, @Nullable String title, boolean isGetDetail) {
        if (readOnly) {
            return;
        }

        // Stored before starting the screen, so the result handlers accept the reply to this
        // request.
        this.requestCode = requreCode;
        SelectInfoActivity.startSelectTableEx(activity, tableName, idKey, nameKey, condition, requreCode, title, isGetDetail);
    }

    public void hideRightButton() {
        rightButtonView.setVisibility(GONE);
    }

    /**
     * Writes comma-joined ids and names under the given keys, but reads each item with this row's
     * idKey and nameKey, not the parameters. With no selection, both keys get empty strings.
     */
    public void putMultiValues(JSONObject jsonObject, @Nullable String idKey, @Nullable String nameKey) {
        if (multiValue != null && !multiValue.isEmpty()) {
            StringBuilder idBuilder = new StringBuilder();
            StringBuilder nameBuilder = new StringBuilder();
            Collection<Map<String, String>> list = multiValue.values();
            for (Map<String, String> map : list) {
                String id = map.get(this.idKey);
                String name = map.get(this.nameKey);
                idBuilder.append(id);
                idBuilder.append(",");
                nameBuilder.append(name);
                nameBuilder.append(",");
            }
            if (idBuilder.length() > 0) {
                idBuilder.deleteCharAt(idBuilder.length() - 1);
            }
            if (nameBuilder.length() > 0) {
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            }
            jsonObject.put(idKey, idBuilder.toString());
            jsonObject.put(nameKey, nameBuilder.toString());
        } else {
            jsonObject.put(idKey, "");
            jsonObject.put(nameKey, "");
        }
    }

    /**
     * A single value counts as empty if value is null or the trimmed content is blank.
     */
    public boolean isValueEmpty() {
        if (multiSelect) {
            //多选
            return multiValue == null || multiValue.isEmpty();
        } else {
            //单值
            return value == null || TextUtils.isEmpty(getContent());
        }
    }

    @Override
    public void setCanInputNew(boolean canInputNew) {
        this.canInputNew = canInputNew;
    }

    @Override
    public void setContent(String content) {
        // Null and empty both give empty text, which lets the hint show.
        if (TextUtils.isEmpty(content)) {
            contentView.setText("");
        } else {
            contentView.setText(content);
        }
    }

    /**
     * The margin is in pixels and applies to both sides of the divider.
     */
    public void setDividerMargin(int margin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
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

    @Override
    public void setGotoActionListener(GotoActionListener l) {
        this.gotoActionListener = l;
    }

    @Override
    public void setHint(String hint) {
        this.hint = hint;
        contentView.setHint(hint);
    }

    public void setIconView(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconViewVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setLabel(String labelStr) {
        this.label = labelStr;
        labelView.setText(labelStr);
    }

    public void setLastOptions(int lastOptions) {
        this.lastOptions = lastOptions;
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Only the content text is disabled; the picking paths check readOnly themselves.
        if (readOnly) {
            contentView.setEnabled(false);
        } else {
            contentView.setEnabled(true);
        }
    }

    @Override
    public void setRequired(boolean required) {
        this.required = required;
        if (required) {
            requiredView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, unlike GONE.
            requiredView.setVisibility(INVISIBLE);
        }
    }

    public void setSubmitKey(String submitKey) {
        this.submitKey = submitKey;
    }

    public void setSubmitNameValue(boolean submitNameValue) {
        this.submitNameValue = submitNameValue;
    }

    @Override
    public void setValue(Object value) {
        // Only a String is stored as value; any other object stores an empty string while its
        // String.valueOf text is still shown. For example, setValue(5) keeps value empty and shows
        // "5", and setValue(null) clears both.
        if (value instanceof String) {
            this.value = (String) value;
        } else {
            this.value = "";
        }
        setContent(value == null ? null : String.valueOf(value));
    }

    public void setViewEnabled(boolean viewEnabled) {
        // Disabled means read-only with the label and content in gray.
        setReadOnly(!viewEnabled);
        if (viewEnabled) {
            labelView.setTextColor(textColor);
            contentView.setTextColor(textColor);
        } else {
            labelView.setTextColor(grayColor);
            contentView.setTextColor(grayColor);
        }
    }

// result ==============================================================================================

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (multiSelect) {
                if (multiValue == null) {
                    multiValue = SelectInfoActivity.getSharedSelectionCache();
                }

                if (multiValue != null && !multiValue.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    Collection<Map<String, String>> list = multiValue.values();
                    for (Map<String, String> map : list) {
                        builder.append(map.get(nameKey));
                        builder.append(",");
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    setContent(builder.toString());
                } else {
                    setContent("");
                }
                return true;
            } else {
                if (data != null) {
                    String infoId = data.getStringExtra("infoid");
                    String infoName = data.getStringExtra("infoname");
                    setValue(infoId);
                    setContent(infoName);
                    if (listener != null) {
                        listener.onSelected(infoId, infoName);
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    // listener ===================================================================================================

    public interface OnSelectedListener {
        /**
         * For the options wheel, both arguments are the same chosen string.
         */
        void onSelected(String guid, String name);
    }

    // action ==============================================================================================

    public void bindSelectAction(final Activity context, final String tableName, final String idKey, final String nameKey, final String condition, final Integer requestCode, final String title) {
        // readOnly is checked at click time inside startSelectInternal, which also stores the
        // request code then.
        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startSelect(context, tableName, idKey, nameKey, condition, requestCode, title);
            }
        });
    }

    public void bindQueryAction(final Context context, final QueryInfo queryInfo, final String idKey, final String nameKey, final Integer requestCode, final String title, final String hint, final boolean isGetDetail) {
        // Stored at bind time, so the result handlers already match this code before any click.
        this.requestCode = requestCode;

        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isReadOnly(FormSelectView.this)) {
                    return;
                }
                // With a gotoActionListener, the host launches the intent, which carries the hint,
                // detail flag, input-new flag and current content. Otherwise SelectInfoActivity
                // starts directly without those settings.
                if (gotoActionListener != null) {
                    Intent intent = SelectInfoActivity.createIntent(context, queryInfo, idKey, nameKey, title, hint, isGetDetail, isCanInputNew(FormSelectView.this), getContent());
                    gotoActionListener.gotoAction(intent, requestCode);
                } else {
                    SelectInfoActivity.startSelect(context, queryInfo, idKey, nameKey, requestCode, title);
                }
            }
        });
    }

    public void bindDictAction(final Activity context, String dictType, final String title) {
        // The list is fetched once at bind time, so later dictionary changes do not reach this
        // row.
        final List list = DictInfo.fetchList(dictType);
        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showOptionsPicker(context, title, list);
            }
        });
    }

    public void setIdNameKeys(String idKey, String nameKey) {
        // Null keys fall back to guid and name. Set the keys before any multi-select so items are
        // built and read with the same keys.
        if (nameKey == null) {
            nameKey = "name";
        }
        if (idKey == null) {
            idKey = "guid";
        }
        this.idKey = idKey;
        this.nameKey = nameKey;
    }

    public void bindMultiSelect(final List mapList, final Integer requestCode, final String title) {
        // Nothing in this class sets multiSelect back to false, so both result handlers stay in
        // multi-select mode from here on.
        multiSelect = true;
        this.requestCode = requestCode;
        setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openMultiSelect(mapList, requestCode, title);
            }
        });

        // When the context is a LifecycleOwner, the shared selection in SelectInfoActivity is
        // cleared as that owner is destroyed. Any other context leaves the shared selection in
        // place.
        Context context = getContext();
        if (context instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) context;
            owner.getLifecycle().addObserver(new LifecycleObserver() {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    SelectInfoActivity.clearSharedSelection();
                }
            });
        }
    }

    /**
     * Pairs ids and names by position and stops at the shorter list; for example, ids "1,2,3" with
     * names "A,B" keep 1 with A and 2 with B. Entries are added to any existing map, and a
     * repeated id replaces its entry. The shown text lists only this call's names. Splitting an
     * empty string gives one empty element, so null input still adds one entry with empty id and
     * name.
     */
    public void setMultiValues(String idStr, String nameStr) {
        if (nameStr == null) {
            nameStr = "";
        }
        if (idStr == null) {
            idStr = "";
        }
        String[] split1 = idStr.split(",");
        String[] split2 = nameStr.split(",");
        int len = Math.min(split1.length, split2.length);

        if (multiValue == null) {
            multiValue = new LinkedHashMap<>();
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String id = split1[i];
            String name = split2[i];
            Map<String, String> map = new HashMap<>();
            map.put(idKey, id);
            map.put(nameKey, name);
            multiValue.put(id, map);
            builder.append(name);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        contentView.setText(builder.toString());
    }

    private static boolean isReadOnly(FormSelectView formSelectView) {
        return formSelectView.readOnly;
    }

    private static boolean isCanInputNew(FormSelectView formSelectView) {
        return formSelectView.canInputNew;
    }
}
