/*
 * Lets the user pick gifts for one promotion from a warehouse's gift list and keeps the accepted
 * choice where the ordering screens can read it through getSelectedGifts. One of two launchers
 * starts it for a result, and onCreate loads the gift list from one of two order managers. It then
 * copies the saved choice for the promotion into a working map and binds the rows. Tapping a row
 * toggles that gift in the working map. Confirm checks stock and the count limit, then writes a
 * copy back to the static map; cancel leaves the saved choice as it was.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.lib.component.common.ListableTextWatcher2;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * Gift picker for one promotion. Selections live in a static map keyed by promotion ID, so they
 * survive between launches until clearCache() runs.
 */
public class GiftMultiSelectActivity extends BaseActivity{

    //次数=0表示部分有无限制
    private int limitCount;
    private String promotionId;
    private String warehouseId;
	private CommonAdapter adapter;
	private List giftList;
    /**
     * Working selection keyed by item GUID. It is rebuilt from the saved map on each launch and
     * written back only by confirmSelection.
     */
    private HashMap selectedGifts = new HashMap();
    //促销活动ID变选中的礼品列表
    private static HashMap selectedByPromotion = null;

	private ListableTextWatcher2 textWatcher;
	/**
	 * Read from the order config. When true, stock is neither shown nor checked.
	 */
	private boolean disableStock;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_giftselect);

        // A missing extra gives 0, which means no limit. startBtqGiftSelect never sets this extra,
        // so gift picks started through it are never capped.
        limitCount = getIntent().getIntExtra("EXTRA_VALUE", 0);
        warehouseId = getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        promotionId = getIntent().getStringExtra("EXTRA_PROMOTIONID");

        // Only startBtqGiftSelect sets "param"; that path reads gifts from BtqAllocateOrderMgr.
        if (getIntent().getBooleanExtra("param", false)) {
            giftList = BtqAllocateOrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionId);
        } else {
            giftList = OrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionId);
        }

        // The static map is null on the first launch and again after clearCache, so it is created
        // here on demand.
        if (selectedByPromotion == null) {
            selectedByPromotion = new HashMap();
        }
        HashMap map = (HashMap) selectedByPromotion.get(promotionId);
        // An empty map is stored for this promotion at once. After one launch, getSelectedGifts
        // returns an empty collection rather than null, even if the user cancels.
        if (map == null) {
            map = new HashMap();
            selectedByPromotion.put(promotionId, map);
        }
        // Toggles work on this copy, so the saved selection stays unchanged until confirm replaces
        // it.
        selectedGifts = new HashMap(map);
        // With no stored config, disableStock stays false, so stock is shown and enforced.
        JSONObject json = DbEditor.INSTANCE.getJson("order_cfginfo");
        if (json != null) {
            disableStock = json.getBooleanValue("disableWareHouseAndStock");
        }
        initUI();
	}

    public static void clearCache(){
        if(selectedByPromotion!=null){
            selectedByPromotion.clear();
            selectedByPromotion  = null;
        }

        // Clears the second picker's saved selections too, so one call resets both screens.
        GiftMultiSelectActivity2.clearSelectedGifts();
        
    }

    /**
     * 根据促销活动ID返回选中的列表，如果没有，返回null
     */
    public static Collection getSelectedGifts(String promotionId){
        // Returns the values view of the stored map. A later confirm stores a new map, so an
        // earlier result still shows the old selection.
        if(selectedByPromotion==null){
            return null;
        }
        else{
        	HashMap map = (HashMap) selectedByPromotion.get(promotionId);
            if (map == null) return null;
            return map.values();
        }
    }

    public static void startGiftSelect(Activity act,String warehouseId,String promotionId,int limitCount,int requestCode){
        Intent intent = new Intent(act, GiftMultiSelectActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", warehouseId);
        intent.putExtra("EXTRA_PROMOTIONID", promotionId);
        intent.putExtra("EXTRA_VALUE", limitCount);
        act.startActivityForResult(intent, requestCode);
    }

    public static void startBtqGiftSelect(Activity act,String warehouseId,String promotionId,int requestCode,boolean isBtq){
        Intent intent = new Intent(act, GiftMultiSelectActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", warehouseId);
        intent.putExtra("EXTRA_PROMOTIONID", promotionId);
        intent.putExtra("param", isBtq);
        act.startActivityForResult(intent, requestCode);
    }

	/**
	 * Wires cancel and confirm, then builds an adapter that draws each gift row and toggles its
	 * selection on tap.
	 */
	private void initUI()
	{
        TextView btn_cancel = (TextView)findViewById(R.id.btn_cancel);
        TextView btn_confirm = (TextView)findViewById(R.id.btn_confirm);
        ListView listView = (ListView)findViewById(R.id.panel_listview);


        btn_cancel.setOnClickListener(new NoDoubleClickListener()
        {
			@Override
			public void onNoDoubleClick(View v)
			{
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
                ViewGroup layout  = (ViewGroup)helper.getView(R.id.item_gift_layout);
                TextView nameView = (TextView)helper.getView(R.id.item_gift_name);
                TextView stockView = (TextView)helper.getView(R.id.item_gift_stock);
                EditText countView = (EditText)helper.getView(R.id.item_gift_count);

                final CheckableImageView checkView = (CheckableImageView)helper.getView(R.id.panel_item_selecticon);
                final String guid = item.getItem_guid();
                
                int count = item.getCount();
                // With a limit and exactly one gift, the count is filled in on the item. For
                // example, limit 3 sets the count to 3, but the gift is not ticked; the user still
                // has to tap it.
                if(limitCount>0&&giftList.size()==1){ //仅仅一个满足条件，可自动填入。
                	count = limitCount;
                	item.setCount(count);
                }
                
                // Stock is loaded for this warehouse before getStock is read, both for the label
                // and later in confirmSelection.
                item.initStock(warehouseId);
                nameView.setText(item.getItem_name());
                
                if(disableStock){
                	stockView.setVisibility(View.GONE);
                }else	stockView.setText("赠品库存:"+item.getStock());
                
                // Registers this row's item with the shared watcher under its position, then binds
                // the count field to that watcher with the same position.
                recordGiftInfo(position,item);
                ListableTextWatcher2.initEditText(countView, textWatcher,position);
                
                if(count>0){
                	countView.setText(String.valueOf(count));
                }else	countView.setText("");
                // The check state is set on every bind because ListView reuses row views.
                if(selectedGifts.containsKey(guid)){
 	            	checkView.setChecked(true);
 	            }
 	            else{
 	            	checkView.setChecked(false);
 	            }
                
                layout.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(selectedGifts.containsKey(guid)){
	                		checkView.setChecked(false);
	                		selectedGifts.remove(guid);
	                	}else{
	                		checkView.setChecked(true);
	                		selectedGifts.put(guid, item);
	                	}
						
					}

                	
                });
            }
        };
        listView.setAdapter(adapter);
	}

    /**
     * Checks each selected gift's count against its stock, then checks the summed count against
     * the limit. Either failure shows an alert and keeps the screen open.
     */
    private void confirmSelection(){
        int totalCount = 0;
        //核对库存是否满足
        Iterator iterator = selectedGifts.values().iterator();
        while (iterator.hasNext()){
        	GiftInfo gift = (GiftInfo) iterator.next();
            int count = gift.getCount();
            if (!disableStock && count > gift.getStock()){
                alertError(gift.getItem_name() +"库存不足！");
                return;
            }
            totalCount += count;
        }
        // For example, with limit 5 and counts 2 and 4, the total is 6 and the selection is
        // rejected. A total of 5 or less passes, and so does any total when the limit is 0.
        if(limitCount>0&&totalCount>limitCount){
           	alertError("赠品数量不能大于"+limitCount);
           	return;
        }
        // A copy is stored, so toggles in a later launch cannot change this saved result.
        HashMap map = new HashMap(selectedGifts);
        if (selectedByPromotion == null){
            selectedByPromotion = new HashMap();
        }
        selectedByPromotion.put(promotionId,map);
        back();
    }

    private void recordGiftInfo(int position,GiftInfo item){
        if(textWatcher==null){
       	 textWatcher = new ListableTextWatcher2();
        }
        textWatcher.putData(position, item);
    }
	
    @Override
    public void back()
    {
    	setResult(RESULT_OK);
	    super.back();
    }
}
