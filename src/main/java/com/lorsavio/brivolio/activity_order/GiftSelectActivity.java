/*
 * Lets the user pick at most one promotion gift from a list and returns it to the calling
 * activity. start packs the warehouse, promotion, default gift and two flags into the intent.
 * onCreate reads them, loads the gift list from one of two order managers and pre-selects the
 * default gift, then initUI wires the buttons and the list adapter. selectedPosition and each
 * GiftInfo's selected flag are kept in step: row taps change both, and confirm reads the gift at
 * selectedPosition. The result carries the gift's guid and name as infoid and infoname, both empty
 * when nothing is chosen.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.tool.BaseActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.List;

public class GiftSelectActivity extends BaseActivity
{
    /**
     * Gift rows shown by the adapter; items are cast to GiftInfo wherever they are read.
     */
    private List giftList;
    private CommonAdapter adapter;
    /**
     * Index into giftList of the one selected gift, or null when none is selected; it must point
     * at the item whose selected flag is true.
     */
    private Integer selectedPosition;
    private String warehouseId;
    /**
     * When false, the stock line is hidden and the stock check on tapping a row is skipped.
     */
    private boolean showStock;

    /**
     * The caller receives the choice in onActivityResult under requestCode. param selects which
     * manager supplies the gift list, showStock is stored under EXTRA_VALUE, and promotionno
     * travels as EXTRA_PROMOTIONID.
     */
    public static void start(Activity activity, String warehouseId, String promotionno, String giftId, int requestCode,boolean param,boolean showStock) {
        Intent intent = new Intent(activity, GiftSelectActivity.class);
        intent.putExtra("EXTRA_WAREHOUSEID", warehouseId);
        intent.putExtra("EXTRA_PROMOTIONID", promotionno);
        intent.putExtra("EXTRA_DEFAULTGIFTID", giftId);
        intent.putExtra("param",param);
        intent.putExtra("EXTRA_VALUE",showStock);
        activity.startActivityForResult(intent, requestCode);
    }
    private void initUI() {
        TextView tb_txt_left = (TextView) this.findViewById(R.id.btn_cancel);
        TextView tb_txt_right = (TextView) this.findViewById(R.id.btn_confirm);
        ListView listView = (ListView) this.findViewById(R.id.panel_listview);
        tb_txt_left.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Cancel closes the screen without setting a result here.
                GiftSelectActivity.this.back();
            }
        });
        tb_txt_right.setOnClickListener(new NoDoubleClickListener() {
            public void onNoDoubleClick(View v) {
                // Confirm always reports RESULT_OK; with no selection it sends empty strings, so
                // an empty infoid means no gift was picked.
                if(selectedPosition == null){
                    Intent intent = new Intent();
                    intent.putExtra("infoid","");
                    intent.putExtra("infoname","");
                    setResult(RESULT_OK,intent);
                }else {
                    GiftInfo giftInfo = (GiftInfo) giftList.get(selectedPosition);
                    Intent intent = new Intent();
                    intent.putExtra("infoid", giftInfo.getItem_guid());
                    intent.putExtra("infoname", giftInfo.getItem_name());
                    setResult(RESULT_OK, intent);
                }
                GiftSelectActivity.this.back();
            }
        });
        this.adapter = new CommonAdapter<GiftInfo>(this, R.layout.items_gift_select, this.giftList) {
            @Override
            public void convert(ViewHolder holder, final GiftInfo item, final int position) {
                ViewGroup layout = (ViewGroup)holder.getView(R.id.item_gift_layout);
                TextView tv_name = (TextView)holder.getView(R.id.item_gift_name);
                TextView tv_count = (TextView)holder.getView(R.id.item_gift_count);
                TextView tv_stock = (TextView)holder.getView(R.id.item_gift_stock);
                CheckableImageView iv_select = (CheckableImageView)holder.getView(R.id.panel_item_selecticon);
                // initStock is called with the warehouse each time a row is bound, before the
                // stock text is set and before the tap check reads getStock.
                item.initStock(warehouseId);
                tv_name.setText(item.getItem_name());
                tv_count.setText("应赠数量:" + item.getCount());
                if(showStock){
                    tv_stock.setText("赠品库存:" + item.getStock());
                }else{
                    tv_stock.setVisibility(View.GONE);
                }
                iv_select.setChecked(item.isSelected());
                layout.setOnClickListener(new NoDoubleClickListener() {
                    public void onNoDoubleClick(View v) {
                        // Selecting a gift whose required count exceeds its stock is refused; for
                        // example, count 3 with stock 2 shows the toast and leaves the selection
                        // unchanged. Deselecting is never blocked, since the check needs the item
                        // to be unselected.
                        if (showStock && !item.isSelected() && item.getCount() > item.getStock()) {
                            CommonTools.showErrorToast(GiftSelectActivity.this, "赠品库存不足！");
                        } else {
                            // Tapping another row clears the old selection's flag and falls
                            // through to select this one. Tapping the already selected row
                            // deselects it and returns, leaving nothing selected. Example: with
                            // row 0 selected, tapping row 2 gives selectedPosition 2; tapping row
                            // 2 again gives null.
                            if (selectedPosition != null && selectedPosition != position) {
                                GiftInfo select = (GiftInfo) giftList.get(selectedPosition);
                                select.setSelected(false);
                            } else if (selectedPosition != null) {
                                item.setSelected(false);
                                selectedPosition = null;
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            selectedPosition = position;
                            item.setSelected(true);
                            // Redraws all rows so the previously checked icon is cleared too.
                            adapter.notifyDataSetChanged();
                        }


                    }
                });
            }
        };
        listView.setAdapter(this.adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_activity_giftselect);
        this.warehouseId = this.getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        String promotionid = this.getIntent().getStringExtra("EXTRA_PROMOTIONID");
        boolean param = getIntent().getBooleanExtra("param",false);
        // Defaults to true if the extra is absent, though start always sets it.
        showStock = getIntent().getBooleanExtra("EXTRA_VALUE", true);
        // When param is true, gifts come from BtqAllocateOrderMgr, otherwise from OrderMgr; both
        // take the same warehouse and promotion ids.
        if(param){
            giftList = BtqAllocateOrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionid);
        }else {
            giftList = OrderMgr.INSTANCE.getPromotionGiftList(warehouseId, promotionid);
        }
        String defaultSelected = this.getIntent().getStringExtra("EXTRA_DEFAULTGIFTID");
        // Marks only the first gift whose guid equals the default id, so at most one row starts
        // selected; with no match or no id, nothing is selected.
        if(defaultSelected != null) {
            for(int i = 0; i < giftList.size(); ++i) {
                GiftInfo giftInfo = (GiftInfo)giftList.get(i);
                if(defaultSelected.equals(giftInfo.getItem_guid())) {
                    giftInfo.setSelected(true);
                    selectedPosition = i;
                    break;
                }
            }
        }

        // initUI runs after giftList and the default selection are set, because the adapter is
        // built over giftList.
        this.initUI();
    }

}
