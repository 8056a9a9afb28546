/*
 * A second gift picker that takes a full PromotionInfo. The user types a count per row instead of
 * ticking rows: any gift with a nonzero count is in the working map, and a running total is shown
 * under the list. Confirm requires the total to equal the limit exactly when a limit is set. When
 * the promotion's gift unit is the big unit, stock is checked after multiplying by packing
 * quantity. Cancel also stores the working map. Saved selections live in this class's own static
 * map, which clearSelectedGifts empties.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.NumberUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class GiftMultiSelectActivity2 extends BaseActivity{

    //次数=0表示部分有无限制
    private int limitCount;
    /**
     * Sum of the selected gifts' counts in the promotion's gift unit. It is recomputed from
     * scratch by checkAndCountSelected.
     */
    private int selectedCount;
    private String promotionId;
    private String warehouseId;
	private CommonAdapter adapter;
	private List giftList;
    private HashMap selectedGifts = new HashMap();
    //促销活动ID变选中的礼品列表
    private static HashMap selectedByPromotion = null;

	private PromotionInfo promotion;
	/**
	 * Set when the promotion's gift unit is the big unit. It scales the stock check, and unitName
	 * is only a display label.
	 */
	private boolean isBigUnit;
	private String unitName;
	
	private TextView countView,selectedCountView;
	private LinearLayoutListView listView;

    /**
     * Stays null when no order config is stored.
     */
    private String orderUiMode;
	private boolean disableStock;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_giftselect2);

        limitCount = getIntent().getIntExtra("EXTRA_VALUE", 0);
        warehouseId = getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        // Here the "EXTRA_PROMOTIONID" extra carries the serialized PromotionInfo, not an ID
        // string.
        promotion = (PromotionInfo) getIntent().getSerializableExtra("EXTRA_PROMOTIONID");
        if(promotion==null){
        	alertError("获取赠品异常");
        	back();
        	// The return keeps initUI from running without a promotion.
        	return;
        }
        // The constant is compared first, so a null gift unit counts as the small unit.
        isBigUnit = "大单位".equals(promotion.getGift_unit());
        if(isBigUnit)	unitName = "箱";
        else unitName = "瓶";
        promotionId = promotion.getGuid();
        // startGiftSelect never sets "param", so launches through it read from OrderMgr.
        if (getIntent().getBooleanExtra("param", false)) {
            giftList = BtqAllocateOrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionId);
        } else {
            giftList = OrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionId);
        }

        if (selectedByPromotion == null) {
            selectedByPromotion = new HashMap();
        }
        HashMap map = (HashMap) selectedByPromotion.get(promotionId);
        if (map == null) {
            map = new HashMap();
            selectedByPromotion.put(promotionId, map);
        }
        // Typed counts change this copy; the static map is replaced only by cancel or confirm.
        selectedGifts = new HashMap(map);
        
        JSONObject json = DbEditor.INSTANCE.getJson("order_cfginfo");
        if (json != null) {
            disableStock = json.getBooleanValue("disableWareHouseAndStock");
            orderUiMode = OrderUtils.getOrderUiMode(json);
        }
        initUI();
        
        // Shows the total for the restored selection. Passing false skips stock checks and alerts.
        checkAndCountSelected(false);
	}

	
    /**
     * Also called from GiftMultiSelectActivity.clearCache.
     */
    public static void clearSelectedGifts(){
        if(selectedByPromotion!=null){
        	selectedByPromotion.clear();
        	selectedByPromotion  = null;
        }
    }

    /**
     * 根据促销活动ID返回选中的列表，如果没有，返回null
     */
    public static Collection getSelectedGifts(String promotionId){
        if(selectedByPromotion==null){
            return null;
        }
        else{
        	HashMap map = (HashMap) selectedByPromotion.get(promotionId);
            if (map == null) return null;
            return map.values();
        }
    }

    public static void startGiftSelect(Activity act,String warehouseId,PromotionInfo promotion,int limitCount,int requestCode){
        Intent intent = new Intent(act, GiftMultiSelectActivity2.class);
        intent.putExtra("EXTRA_WAREHOUSEID", warehouseId);
        intent.putExtra("EXTRA_PROMOTIONID", promotion);
        intent.putExtra("EXTRA_VALUE", limitCount);
        act.startActivityForResult(intent, requestCode);
    }

	private void initUI()
	{
        TextView btn_cancel = (TextView)findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        countView = (TextView)findViewById(R.id.countView);
        selectedCountView = (TextView)findViewById(R.id.slectCountView);
        listView = (LinearLayoutListView)findViewById(R.id.panel_listview);
        // A header with the limit is shown only when a limit exists. A single available gift is
        // preselected with the full limit, both here and again when its row binds.
        if(limitCount>0){
            countView.setText("本次活动赠送数量: "+limitCount+unitName);
            //如果周期中只有一个赠品可选择，默认加入选中列表
            if(giftList.size()==1){
            	GiftInfo gift = (GiftInfo) giftList.get(0);
            	gift.setCount(limitCount);
            	selectedGifts.put(gift.getItem_guid(), gift);
            	selectedCountView.setText("本次活动赠送数量: "+selectedCount+unitName);
            }
        }else{
        	countView.setVisibility(View.GONE);
        }
        
        btn_cancel.setOnClickListener(new NoDoubleClickListener()
        {
			@Override
			public void onNoDoubleClick(View v)
			{
				// Unlike the first picker, cancel also saves the working map, so typed counts
				// survive a cancel. It does not check stock or the limit.
				HashMap map = new HashMap(selectedGifts);
	            if (selectedByPromotion == null){
	                selectedByPromotion = new HashMap();
	            }
	            selectedByPromotion.put(promotionId,map);
				back();
			}
        });

        btn_confirm.setOnClickListener(new NoDoubleClickListener()
        {
			@Override
			public void onNoDoubleClick(View v)
			{
				confirmSelection();
			}
        });
        
        adapter = new CommonAdapter<GiftInfo>(this,R.layout.items_gift_select_multi,giftList) {
            @Override
            public void convert(ViewHolder helper, final GiftInfo item, final int position) {
                TextView nameView 	= 	(TextView)helper.getView(R.id.item_gift_name);
                TextView stockView 	= 	(TextView)helper.getView(R.id.item_gift_stock);
                final EditText countView 	= 	(EditText)helper.getView(R.id.item_gift_count);

                final CheckableImageView checkView = (CheckableImageView)helper.getView(R.id.panel_item_selecticon);
                // The tick icon is hidden because the count field alone decides selection.
                checkView.setVisibility(View.GONE);
                final String guid = item.getItem_guid();
                
                int count 	= 	item.getCount();
                // With one gift and a limit, the count is fixed to the limit and the field is
                // locked against editing. Otherwise the field is re-enabled, because row views can
                // be reused.
                if(limitCount>0&&giftList.size()==1){ //仅仅一个满足条件，可自动填入。
                	count = limitCount;
                	item.setCount(count);
                	selectedGifts.put(guid, item);
                	countView.setEnabled(false);
                	countView.setFocusableInTouchMode(false);
                	countView.setFocusable(false);
                	countView.setClickable(false);
                }else{
                	countView.setEnabled(true);
                	countView.setFocusableInTouchMode(true);
                	countView.setFocusable(true);
                	countView.setClickable(true);
                }
                
                item.initStock(warehouseId);
                nameView.setText(item.getItem_name());
                
                // In store-enabled UI mode, stock comes from OrderMgr by GUID. Otherwise it comes
                // from the item's warehouse stock, unless stock display is disabled.
                if(OrderUtils.checkStoreEnabled(orderUiMode)){
                	stockView.setText("赠品库存:"+OrderMgr.INSTANCE.getStock(guid));
                }else	if(disableStock){
                	stockView.setVisibility(View.GONE);
                }else	stockView.setText("赠品库存:"+item.getStock());
                
                if(count>0){
                	countView.setText(String.valueOf(count));
                }else	countView.setText("");
                
                countView.addTextChangedListener(new TextWatcher() {	
        			@Override
        			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}
        			@Override
        			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
        					int arg3) {}
        			@Override
        			public void afterTextChanged(Editable arg0) {
        				String s = arg0.toString().trim();
        				// Blank text or exactly "0" sets the count to 0 and drops the gift. Any
        				// other text keeps the gift in the map with the count NumberUtils parses.
        				if(!TextUtils.isEmpty(s)&&!"0".equals(s)){
        		            item.setCount(NumberUtils.toIntOrZero(s));
        		            selectedGifts.put(guid, item);
        		        }else{
        		        	item.setCount(0);
        		        	selectedGifts.remove(guid);
        		        }
        				// Refreshes the running total after every edit.
        				checkAndCountSelected(false);
        			}
        		});

            }
        };
        listView.setAdapter(adapter);

       
	}
	
	
	/**
	 * Sums selected counts into selectedCount and, when confirming, rejects the first gift whose
	 * stock is short. It returns false at that point, leaving selectedCount only partly summed.
	 */
	private boolean  checkAndCountSelected(boolean isComfirm){
		selectedCount = 0;
        //核对库存是否满足
        Iterator iterator = selectedGifts.values().iterator();
        while (iterator.hasNext()){
           
        	GiftInfo gift = (GiftInfo) iterator.next();
            int count = gift.getCount();
            // For example, with the big unit, 2 cases and a packing quantity of 12 give 24, which
            // is checked against stock. The total still adds 2.
            if(isBigUnit){
                count *= gift.getPacking_quantity();
            }
            if (isComfirm && count > gift.getStock()){
                alertError(gift.getItem_name() +"库存不足！");
                return false;
            }
            selectedCount += gift.getCount();
        }
        // The label is refreshed only outside confirm. A confirm check leaves the shown total
        // alone.
        if(!isComfirm)	selectedCountView.setText("已选数量: "+selectedCount+unitName);
        return true;
	}

    private void confirmSelection(){
    	// When stock is disabled the check pass is skipped, but the loop still runs to compute
    	// selectedCount.
    	if(!checkAndCountSelected(!disableStock))
        	return;

        // The total must match the limit exactly. For example, limit 4 rejects a total of 3 as
        // well as a total of 5.
        if(limitCount>0&&selectedCount!=limitCount){
           	alertError("赠品数量要等于"+limitCount);
           	return;
        }
        
        
        HashMap map = new HashMap(selectedGifts);
        if (selectedByPromotion == null){
            selectedByPromotion = new HashMap();
        }
        selectedByPromotion.put(promotionId,map);
        // RESULT_OK is set here before back. For a successful pick, the caller reads the stored
        // map through getSelectedGifts.
        setResult(RESULT_OK);
        back();
    }
}
