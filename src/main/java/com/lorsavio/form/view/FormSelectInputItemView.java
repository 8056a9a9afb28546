/*
 * Shows one entry of a repeatable select-plus-input row: a 1-based number, an option chosen from a
 * picker, a free-text value and a delete button. FormSelectInputView creates and binds each entry,
 * passing the shared list of entries, the option list and the entry's index; on delete the entry
 * calls back removeItem with that index. saveTo and loadFrom exchange the two values with a JSON
 * object under keys f1 and f2, and validate reports an incomplete entry.
 */
package com.lorsavio.form.view;

import com.bigkoo.pickerview.view.OptionsPickerView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.R;
import com.lorsavio.form.bean.FormSelectInputRowInfo;

import java.util.Iterator;
import java.util.List;

import app.picker.listener.OptionsSelectListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormSelectInputItemView extends LinearLayout {
    public Context context;

 
    public TextView numText;
   
    public TextView selectText;
   
    public EditText inputEdit;
    
    public View deleteButton;
 
    public int position;
    public FormSelectInputRowInfo rowInfo;
    public FormSelectInputView parentView;
    public boolean readOnly;
    public OptionsPickerView optionsPicker;
    /**
     * Index into options of the last picked or loaded option, used to preselect the picker wheel.
     */
    public int selectedIndex;
    /**
     * The parent's list of all entries, this one included; read to find duplicate selections and
     * to count entries for the delete button.
     */
    public List items;
    public List options;

    public FormSelectInputItemView(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.form_item_select_input, this, true);

        numText = (TextView) this.findViewById(R.id.numView);
        selectText = (TextView) this.findViewById(R.id.selectView);
        inputEdit = (EditText) this.findViewById(R.id.inputView);
        deleteButton = this.findViewById(R.id.deleteBtn);
        // Runs before bind, when items is null and readOnly false, so the button starts INVISIBLE.
        updateDeleteVisibility();
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    confirmDelete();
                }
            });
        }
        selectText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Nothing happens while read-only or before options are bound.
                if (!readOnly && options != null) {
                    // The picker is built once and reused; its options and preselection are reset
                    // on every open, so later changes to the list are shown.
                    if (optionsPicker == null) {
                        OptionsPickerBuilder ob = new OptionsPickerBuilder(context, new OptionsSelectListener() {
                            public void onOptionsSelect(int option1, int option2, int option3, View newView) {
                                selectedIndex = option1;
                                String optionText = (String) options.get(option1);
                                // A pick whose text already appears in any entry is refused with a
                                // toast, leaving the shown text unchanged.
                                if (hasItemText(optionText)) {
                                    CommonTools.showErrorToast(context, "不能选择重复" + rowInfo.getLabelSelect());
                                } else {
                                    selectText.setText(optionText);
                                }
                            }
                        });
                        ob.setTitleText("");
                        ob.setCyclic(false, false, false);
                        optionsPicker = ob.build();
                    }
                    optionsPicker.setPicker(options);
                    optionsPicker.setSelectOptions(selectedIndex);
                    if (!optionsPicker.isShowing()) {
                        CommonTools.hideInputMethod(context);
                        optionsPicker.show();
                    }
                }
            }
        });
    }

    /**
     * Writes the selected text as f1 and the trimmed input as f2; empty strings are written too.
     */
    public void saveTo(JSONObject baseobj) {
        baseobj.put("f1", selectText.getText().toString());
        baseobj.put("f2", inputEdit.getText().toString().trim());
    }

    public final boolean hasItemText(String text) {
        boolean r = false;
        Iterator it = items.iterator();

        while (it.hasNext()) {
            FormSelectInputItemView item = (FormSelectInputItemView) it.next();
            if (item.getItemViewText().equals(text)) {
                r = true;
                break;
            }
        }

        return r;
    }

    /**
     * Returns true when the entry is incomplete, after a toast naming what is missing. The
     * selection is checked first, so only one message appears.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(selectText.getText().toString())) {
            CommonTools.showErrorToast(context, "请选择" + rowInfo.getLabelSelect());
            return true;
        } else if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            CommonTools.showErrorToast(context, "请输入" + rowInfo.getLabelSelect());
            return true;
        }
        return false;
    }

    public void loadFrom(JSONObject obj) {
        String f1 = obj.getString("f1");
        String f2 = obj.getString("f2");

        // The saved text is shown only if it matches an option, which also sets selectedIndex;
        // otherwise the selection is left as it was. The input text is always set.
        if (options != null) {
            for (int i = 0; i < options.size(); ++i) {
                String option = (String) options.get(i);
                if (option != null && option.equals(f1)) {
                    selectedIndex = i;
                    selectText.setText(f1);
                    break;
                }
            }
        }

        inputEdit.setText(f2);
    }

    private String getItemViewText() {
        return selectText.getText().toString();
    }

    /**
     * GONE when read-only, VISIBLE when there is more than one entry, and INVISIBLE otherwise, so
     * a sole entry keeps its layout but cannot be deleted. It is recomputed only when position,
     * read-only state or binding change, which is why the parent calls setPosition after adding or
     * removing entries.
     */
    public final void updateDeleteVisibility() {
        if (deleteButton == null) {
            return;
        }

        if (readOnly) {
            deleteButton.setVisibility(View.GONE);
        } else if (items != null && items.size() > 1) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * position must match the entry's index in items, since confirmDelete removes by it; it is
     * shown 1-based, so index 0 displays 1.
     */
    public void setPosition(int index) {
        this.position = index;
        numText.setText(String.valueOf(index + 1));
        updateDeleteVisibility();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (readOnly) {
            inputEdit.setFocusableInTouchMode(false);
            inputEdit.setFocusable(false);
            inputEdit.setClickable(false);
            inputEdit.setHint("");
        } else {
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.setFocusable(true);
            inputEdit.setClickable(true);
        }
        updateDeleteVisibility();
    }

    public void bind(FormSelectInputView parent, FormSelectInputRowInfo rowInfo,int position,
                     List items, boolean readonly,List options) {
        this.parentView = parent;
        this.rowInfo = rowInfo;
        this.readOnly = readonly;
        this.position=position;
        this.items=items;
        this.options=options;
        numText.setText(String.valueOf(position + 1));
        updateDeleteVisibility();
        if (readonly) {
            if (deleteButton != null) {
                deleteButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removal happens only after the user confirms, and only when the entry is bound to a parent.
     */
    public final void confirmDelete() {
        CommonTools.showConfirmPromptDialog(context, "确认删除？",null , new Runnable() {
            public void run() {
                if (parentView != null) {
                    parentView.removeItem(position);
                }
            }
        });
    }
}
