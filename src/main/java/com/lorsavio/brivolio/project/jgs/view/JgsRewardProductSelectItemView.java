/*
 * One entry in the goods-reward product list, made of a product selector, a count field and a
 * delete button. The owning JgsRewardProductSelectView binds it to a position and to its shared
 * item list. Tapping the selector asks the parent to pick a product for that position. The chosen
 * SKU comes back through onSkuResult and is kept only if the parent confirms it is unique.
 * Deleting asks for confirmation first and then tells the parent to remove the entry at its
 * current position.
 */
package com.lorsavio.brivolio.project.jgs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.component.view.FormSelectView;

import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class JgsRewardProductSelectItemView extends LinearLayout {

    public Context context;

    public FormSelectView selectView;
    public EditText countView;
    public View deleteButton;

    public JgsRewardProductSelectView parentView;
    public boolean readOnly;
    /**
     * Index of this entry in the parent's list; the parent can change it later through
     * setPosition.
     */
    public int position;

    /**
     * Unit and price are set only from an accepted SKU and stay null and 0.0 until one is picked.
     */
    public String itemUom;
    public double itemPrice;

    /**
     * The parent's list, used here only for its size when deciding whether to show the delete
     * button.
     */
    public List items;

    public JgsRewardProductSelectItemView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.jgs_view_item_reward_productselect, this, true);

        selectView = findViewById(R.id.selectView);
        countView = findViewById(R.id.countView);
        deleteButton = findViewById(R.id.deleteBtn);

        selectView.setLabel("选择商品:");
        // This runs before bind, so items is still null and the button starts INVISIBLE, which
        // keeps its space in the layout.
        updateDeleteButton();

        // findViewById returns null when the layout has no such view, so the listener is attached
        // only if the button exists.
        if (deleteButton != null)
        {
            deleteButton.setOnClickListener(new NoDoubleClickListener()
            {
                @Override
                public void onNoDoubleClick(View v)
                {
                    showDeleteConfirm();
                }
            });
        }

        selectView.setOnClickListener(new NoDoubleClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                if (!readOnly)
                {
                    // The parent receives only the position; the result later reaches this entry
                    // through onSkuResult.
                    parentView.selectItem(position);
                }
            }
        });
    }

    public void fillSubmitData(JSONObject itemJson)
    {
        // An incomplete entry leaves itemJson unchanged.
        if(isInputInvalid())
            return;

        itemJson.put("item_guid",selectView.getValue());
        itemJson.put("item_name",selectView.getContent());
        itemJson.put("item_uom",itemUom);
        // Unit and price come from the last accepted SKU, and the count is sent as its trimmed
        // text.
        itemJson.put("item_price",itemPrice);
        itemJson.put("amount",countView.getText().toString().trim());
    }

    public boolean isInputInvalid()
    {
        if(selectView.isValueEmpty())
            return true;
        // The count is not parsed, so any non-blank text passes this check.
        String countStr = countView.getText().toString().trim();
        if(TextUtils.isEmpty(countStr))
            return true;

        return false;
    }

    public String getItemViewText(){
        return selectView.getContent();
    }

    public String getItemViewValue(){
        return selectView.getValue();
    }

    public void onSkuResult(int requestCode, int resultCode, Intent data){
        // A cancelled or empty result is ignored, and requestCode is not checked here.
        if(resultCode == Activity.RESULT_OK && data!=null)
        {
            SkuInfo selectedSkuInfo = (SkuInfo) data.getSerializableExtra("EXTRA_DATA");
            if(selectedSkuInfo!=null)
            {
                String skuGuid = selectedSkuInfo.getGuid();
                String skuName = selectedSkuInfo.getName();

                // A product the parent rejects as a duplicate leaves the previous selection, unit
                // and price unchanged.
                if(parentView.checkUniqueProduct(position,skuGuid))
                {
                    itemUom = selectedSkuInfo.getSingle_uom();
                    itemPrice = selectedSkuInfo.getSale_ref_price_tax();

                    selectView.setValue(skuGuid);
                    selectView.setContent(skuName);
                }
            }
        }
    }

    public final void updateDeleteButton()
    {
        if (deleteButton == null) return;

        if (readOnly)
        {
            deleteButton.setVisibility(View.GONE);
            return;
        }

        // The delete button appears only when the list holds more than one entry. With size 1 it
        // is INVISIBLE, so the sole entry shows no delete button but keeps its space.
        if (items != null && items.size() > 1)
        {
            deleteButton.setVisibility(View.VISIBLE);
        }
        else
        {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 绑定数据和删除回调
     */
    public void bind(JgsRewardProductSelectView parent, int pos, List itemsList, boolean isReadOnly)
    {
        this.parentView = parent;
        this.readOnly = isReadOnly;
        this.position = pos;
        this.items = itemsList;

        // The list is already stored at this point, so the delete-button check inside setReadOnly
        // sees the real list size.
        setReadOnly(isReadOnly);

        if (isReadOnly && deleteButton != null)
        {
            deleteButton.setVisibility(View.GONE);
        }
    }
    /**
     * 更新位置
     */
    public void setPosition(int pos)
    {
        this.position = pos;
        // The button is checked again because the shared list's size may have changed when the
        // positions moved.
        updateDeleteButton();
    }

    /**
     * 显示删除确认弹窗
     */
    public final void showDeleteConfirm()
    {
        CommonTools.showConfirmPromptDialog(context, "确认删除？", null, new Runnable()
        {
            @Override
            public void run()
            {
                if (parentView != null)
                {
                    // position is read when the user confirms, so any setPosition that happened
                    // while the dialog was open is respected.
                    parentView.removeItem(position);
                }
            }
        });
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        if(readOnly)
        {
            // The count field is made non-focusable and non-clickable rather than disabled, which
            // blocks input.
            countView.setFocusableInTouchMode(false);
            countView.setFocusable(false);
            countView.setClickable(false);

            // The hint is cleared in read-only mode, and the editable branch below does not set it
            // again.
            countView.setHint("");
        }
        else
        {
            countView.setFocusableInTouchMode(true);
            countView.setFocusable(true);
            countView.setClickable(true);
        }

        // The delete button follows the read-only state: GONE when read-only, otherwise based on
        // the list size.
        updateDeleteButton();
    }
}
