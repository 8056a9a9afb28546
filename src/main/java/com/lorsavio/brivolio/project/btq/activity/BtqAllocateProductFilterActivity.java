/*
 * Lets the user tick promotions and brands to filter allocation products by, and hands the ticked
 * ids back to the caller. onCreate reads the ids chosen on a previous visit from the launching
 * intent. initUI wires the views and buttons, and initData then fills two checkbox grids: one from
 * the promotion list held by BtqAllocateOrderMgr, one from a brand query on the local database.
 * Each checkbox listener keeps one of the two selected-view maps in step with its state. Those
 * maps are the shared state the buttons read: reset unchecks and empties them, and confirm returns
 * their keys as the result.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class BtqAllocateProductFilterActivity extends BaseActivity {
    public LinearLayoutListView promotionContainer;
    public LinearLayoutListView brandContainer;
    public TextView promotionLabel;
    /**
     * Ids selected on an earlier visit, taken from the intent; either may be null, and then no box
     * of that kind starts checked.
     */
    public ArrayList<String> promotionIds;
    public ArrayList<String> brandIds;
    /**
     * Maps each checked item's id to its checkbox, so reset can uncheck exactly the boxes that are
     * on and confirm can return the ids as keys; two items with the same id share one entry.
     */
    public HashMap<String, CheckBox> selectedPromotionViews = new HashMap<>();
    public HashMap<String, CheckBox> selectedBrandViews = new HashMap<>();
    // while true, check changes caused by a reset are not tracked
    public boolean resetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productfilter);
        // These extras use the same keys the confirm button writes, so a caller can pass an
        // earlier result straight back in to restore the selection.
        promotionIds = getIntent().getStringArrayListExtra("RESULT_PROMOTIONLIST");
        brandIds = getIntent().getStringArrayListExtra("RESULT_BRANDLIST");
        // initUI has to run first because initData writes into the label and containers it looks
        // up.
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topbar = findViewById(R.id.panel_top);
        View resetBtn = findViewById(R.id.cancel_btn);
        View confirmBtn = findViewById(R.id.confirm_btn);
        promotionLabel = findViewById(R.id.promotion_label);
        promotionContainer = findViewById(R.id.promotion_container);
        brandContainer = findViewById(R.id.brand_container);
        // Promotions are laid out two per row and brands three per row.
        promotionContainer.setColunmCount(2);
        promotionContainer.setDividerHeight(10);
        promotionContainer.setDividerColor(null);
        brandContainer.setColunmCount(3);
        brandContainer.setDividerHeight(10);
        brandContainer.setDividerColor(null);
        topbar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
        resetBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With the flag set, every checkbox listener returns at once, so the maps are not
                // edited while their values are being iterated (a remove during the loop would
                // fail); each map is then cleared in one step instead.
                resetting = true;
                for (CheckBox checkbox : selectedPromotionViews.values()) {
                    checkbox.setChecked(false);
                }
                selectedPromotionViews.clear();
                for (CheckBox checkbox : selectedBrandViews.values()) {
                    checkbox.setChecked(false);
                }
                selectedBrandViews.clear();
                resetting = false;
            }
        });
        confirmBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent();
                // HashMap keys have no set order, so the ids come back in no particular order;
                // with nothing checked the lists are empty rather than null.
                ArrayList<String> promotionList = new ArrayList(selectedPromotionViews.keySet());
                ArrayList<String> brandList = new ArrayList(selectedBrandViews.keySet());
                intent.putStringArrayListExtra("RESULT_PROMOTIONLIST", promotionList);
                intent.putStringArrayListExtra("RESULT_BRANDLIST", brandList);
                setResult(RESULT_OK, intent);
                back();
            }
        });
    }

    private void initData() {
        // The promotion label and grid are made visible only when there is at least one promotion;
        // otherwise they stay as the layout sets them.
        List<PromotionInfo> promotionList = BtqAllocateOrderMgr.INSTANCE.getPromotionList();
        if (!promotionList.isEmpty()) {
            promotionLabel.setVisibility(View.VISIBLE);
            promotionContainer.setVisibility(View.VISIBLE);
            promotionContainer.setAdapter(new CommonAdapter<PromotionInfo>(this, R.layout.items_product_filter, promotionList) {
                @Override
                public void convert(ViewHolder viewHolder, PromotionInfo item, int position) {
                    CheckBox view = (CheckBox) viewHolder.getView(R.id.panel_content);
                    final String id = item.getGuid();
                    view.setText(item.getAct_title());
                    // The listener is attached before the initial check below, so a pre-selected
                    // box is recorded in the map just as a user tap would be.
                    view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (resetting) {
                                return;
                            }
                            if (isChecked) {
                                selectedPromotionViews.put(id, view);
                            } else {
                                selectedPromotionViews.remove(id);
                            }
                        }
                    });
                    // For example, if the intent carried ids A and C, only the boxes for A and C
                    // start checked and land in the map, so confirming without changes returns A
                    // and C again.
                    if (promotionIds != null && promotionIds.contains(id)) {
                        view.setChecked(true);
                    }
                }
            });
        }
        // Lists only brands that appear in sku_info_allocate rows, each once thanks to DISTINCT,
        // sorted by name; each row comes back as a map keyed by column name, hence the "guid" and
        // "name" lookups below.
        String sql = "select DISTINCT t1.guid,t1.name from t_sku_brand t1 inner join sku_info_allocate t2 on t1.guid=t2.brand_id order by t1.name";
        List<Map<String, String>> list = DbQueryHelper.queryForListMap(sql, (String[]) null);
        // The brand grid works like the promotion grid, but it is filled even when the query
        // returns no rows.
        brandContainer.setAdapter(new CommonAdapter<Map<String, String>>(this, R.layout.items_product_filter, list) {
            @Override
            public void convert(ViewHolder viewHolder, Map<String, String> item, int position) {
                CheckBox view = (CheckBox) viewHolder.getView(R.id.panel_content);
                final String id = item.get("guid");
                view.setText(item.get("name"));
                view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (resetting) {
                            return;
                        }
                        if (isChecked) {
                            selectedBrandViews.put(id, view);
                        } else {
                            selectedBrandViews.remove(id);
                        }
                    }
                });
                if (brandIds != null && brandIds.contains(id)) {
                    view.setChecked(true);
                }
            }
        });
    }
}
