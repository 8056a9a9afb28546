/*
 * Lets the user tick promotions and brands, or for one store id product categories, and returns
 * the ticked ids to the caller. Ids that arrive in the launch intent are pre-ticked. Each checkbox
 * listener keeps selectedPromotions and selectedBrands, maps from id to CheckBox, in step with the
 * ticks. Cancel unticks everything through those maps. Confirm sends the maps' key sets back under
 * the same extra names used for input, so a caller can pass the result straight into the next
 * launchForResult. initUI must run before initData, because initData uses the views that initUI
 * looks up.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductFilterActivity extends BaseActivity {

    public TextView promotionLabel;
    public LinearLayoutListView promotionContainer;
    public LinearLayoutListView brandContainer;

    /**
     * Ids to pre-tick, read from the launch intent; they are null when the caller passed none, and
     * both convert methods check for that.
     */
    public ArrayList promotionIds;
    public ArrayList brandIds;

    /**
     * Keyed by promotion guid with the ticked CheckBox as the value, so cancel can untick exactly
     * the boxes that are on.
     */
    public HashMap selectedPromotions = new HashMap();
    public HashMap selectedBrands = new HashMap();

    // set while the selections are being reset, so the check listeners ignore the changes
    public boolean clearing = false;

    private void initUI(){
        TopBar panel_top = (TopBar)findViewById(R.id.panel_top);

        final View cancel_btn = findViewById(R.id.cancel_btn);
        final View confirm_btn = findViewById(R.id.confirm_btn);

        promotionLabel = (TextView) findViewById(R.id.promotion_label) ;
        promotionContainer = (LinearLayoutListView) findViewById(R.id.promotion_container);
        brandContainer = (LinearLayoutListView)findViewById(R.id.brand_container);

        // Promotions are laid out two per row and brands three per row.
        promotionContainer.setColunmCount(2);
        promotionContainer.setDividerHeight(10.0f);
        promotionContainer.setDividerColor(null);
        brandContainer.setColunmCount(3);
        brandContainer.setDividerHeight(10.0f);
        brandContainer.setDividerColor(null);

        panel_top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                ProductFilterActivity.this.back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        cancel_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Without this flag, each setChecked(false) would fire a listener that removes its
                // entry from the map being iterated, and the HashMap iterator would then throw
                // ConcurrentModificationException.
                clearing = true;
                Iterator iterator = selectedPromotions.values().iterator();
                while (iterator.hasNext()) {
                    ((CheckBox) iterator.next()).setChecked(false);
                }

                // The maps are emptied here explicitly because the listeners skipped their own
                // removals while clearing was set.
                selectedPromotions.clear();

                iterator = selectedBrands.values().iterator();
                while(iterator.hasNext()){
                    ((CheckBox)iterator.next()).setChecked(false);
                }
                selectedBrands.clear();
                clearing = false;
            }
        });

        confirm_btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                Intent intent = new Intent();

                // Only ids that are ticked at this moment reach the result, and their order
                // follows HashMap iteration, not screen order.
                ArrayList<String> promotions = new ArrayList<String>(selectedPromotions.keySet());
                ArrayList<String> brands = new ArrayList<String>(selectedBrands.keySet());
                intent.putStringArrayListExtra("RESULT_PROMOTIONLIST",promotions);
                intent.putStringArrayListExtra("RESULT_BRANDLIST", brands);
                setResult(RESULT_OK,intent);
                ProductFilterActivity.this.back();
            }
        });
    }

    private void initData(){
        List<PromotionInfo> promotionList = OrderMgr.INSTANCE.getPromotionList();
        // When there are no promotions, the label and container keep whatever visibility the
        // layout gives them.
        if(!promotionList.isEmpty()) {
            promotionLabel.setVisibility(View.VISIBLE);
            promotionContainer.setVisibility(View.VISIBLE);
            CommonAdapter<PromotionInfo> adapter = new CommonAdapter<PromotionInfo>(this, R.layout.items_product_filter, promotionList) {
                @Override
                public void convert(ViewHolder viewHolder, PromotionInfo item, int position) {
                    final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.panel_content);
                    final String id = item.getGuid();
                    checkBox.setText(item.getAct_title());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            // Changes made by the cancel button are ignored here, because that
                            // handler clears the map itself.
                            if(clearing)
                                return ;

                            if(b){
                                selectedPromotions.put(id,checkBox);
                            }else{
                                selectedPromotions.remove(id);
                            }
                        }
                    });
                    // The listener is attached before this pre-tick, so ticking a carried-over id
                    // also records it in selectedPromotions; if it were attached afterwards,
                    // confirm would drop every id the user did not touch again.
                    if(promotionIds!=null&&promotionIds.contains(id)){
                        checkBox.setChecked(true);
                    }
                }
            };
            promotionContainer.setAdapter(adapter);
        }

        String sql;
        String currentStoreId = OrderUtils.currentStoreId;
        // For this store id the list shows categories from wtn_product_species with catalog_type
        // 2, and every other store lists brands from t_sku_brand. Both inner joins with sku_info
        // keep only entries that at least one SKU points to. DISTINCT removes the repeated rows
        // the join produces when several SKUs share one entry.
        if("sale/wtn_dwdd".equals(currentStoreId)){
            sql = "select DISTINCT t1.guid,t1.name from " +
                    "wtn_product_species t1 " +
                    "inner join sku_info t2 on t1.guid=t2.category_id " +
                    "where t1.catalog_type=2 " +
                    "order by t1.name";
        }else{
            sql = "select DISTINCT t1.guid,t1.name from t_sku_brand t1 " +
                    "inner join sku_info t2 on t1.guid=t2.brand_id " +
                    "order by t1.name";
        }
        // Each row map is keyed by the selected column names, guid and name, which convert reads
        // whichever query ran.
        List<Map<String, String>> brandList = DbQueryHelper.queryForList(sql, null);
        CommonAdapter<Map<String,String>> adapter = new CommonAdapter<Map<String, String>>(this,R.layout.items_product_filter,brandList) {
            @Override
            public void convert(ViewHolder viewHolder, Map<String, String> item, int position) {
                final CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.panel_content);
                final String id = item.get("guid");
                checkBox.setText(item.get("name"));
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(clearing)
                            return ;

                        if(b){
                            selectedBrands.put(id,checkBox);
                        }else{
                            selectedBrands.remove(id);
                        }
                    }
                });
                // Same ordering reason as for promotions: the listener must be set first so that
                // pre-ticked brands land in selectedBrands.
                if(brandIds!=null&&brandIds.contains(id)){
                    checkBox.setChecked(true);
                }
            }
        };
        brandContainer.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productfilter);

        promotionIds = this.getIntent().getStringArrayListExtra("RESULT_PROMOTIONLIST");
        brandIds = this.getIntent().getStringArrayListExtra("RESULT_BRANDLIST");

        // initUI finds promotionLabel and the containers that initData fills, so it has to come
        // first.
        initUI();
        initData();
    }

    /**
     * brandIds and promotionIds go out under the result keys, so the lists returned by an earlier
     * run can be passed back in to restore the ticks.
     */
    public static void launchForResult(Activity activity,String storeId,ArrayList brandIds,ArrayList promotionIds,int requestCode){
        Intent intent = new Intent(activity,ProductFilterActivity.class);
        intent.putExtra("EXTRA_STOREID",storeId);
        intent.putStringArrayListExtra("RESULT_PROMOTIONLIST",promotionIds);
        intent.putStringArrayListExtra("RESULT_BRANDLIST",brandIds);
        activity.startActivityForResult(intent, requestCode);
    }
}
