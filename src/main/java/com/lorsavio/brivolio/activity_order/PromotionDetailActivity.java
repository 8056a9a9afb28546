/*
 * Lists the products of one warehouse's order grouped by promotion, showing each group's promotion
 * title, a product table, and either a promotion summary or a gift table. onCreate picks
 * BtqAllocateOrderMgr or OrderMgr by the "param" extra and loads that manager's promotion map and
 * product list for the warehouse. It can keep only products whose promotion is confirmed, and only
 * then builds the adapter in initUI. The adapter places group headers and footers by comparing
 * each row's promotion id with its neighbours. bindGiftList fills a footer's gift table and, in
 * the "jgs" order mode, its totals.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.GiftInfo;
import com.lorsavio.brivolio.bean.IOrderProduct;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.brivolio.project.btq.util.BtqAllocateOrderMgr;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PromotionDetailActivity extends BaseActivity {

    /**
     * Raw list shared with the adapter; onCreate fills it before initUI, so the adapter sees the
     * final contents.
     */
    public List products = new ArrayList();
    /**
     * Maps promotion id to PromotionInfo for the current warehouse; it is looked up once per bound
     * row.
     */
    public HashMap promotionMap;
    /**
     * UI mode read from OrderUtils in onCreate; "jgs" turns on the extra gift columns and the
     * amount totals.
     */
    public String orderType;

    private void initUI(){
        TopBar panel_top = (TopBar)this.findViewById(R.id.panel_top);
        ListView panel_listview = (ListView)this.findViewById(R.id.panel_listview);

        panel_top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        CommonAdapter<IOrderProduct> adapter = new CommonAdapter<IOrderProduct>(this,R.layout.items_promotion_detail,products) {

            @Override
            public void convert(ViewHolder viewHolder, IOrderProduct item, int position) {
                TextView item_promotion_name = viewHolder.getView(R.id.item_promotion_name);
                TextView item_divider1 = viewHolder.getView(R.id.item_divider1);
                LinearLayout item_product_detaillabel = viewHolder.getView(R.id.item_product_detaillabel);
                TextView item_divider2 = viewHolder.getView(R.id.item_divider2);
                TextView item_product_no = viewHolder.getView(R.id.item_product_no);
                TextView item_product_name = viewHolder.getView(R.id.item_product_name);
                TextView item_product_amount = viewHolder.getView(R.id.item_product_amount);
                TextView item_divider3 = viewHolder.getView(R.id.item_divider3);
                LinearLayout item_promotion_summary = viewHolder.getView(R.id.item_promotion_summary);
                TextView item_promotion_detail1 = viewHolder.getView(R.id.item_promotion_detail1);
                TextView item_promotion_detail2 = viewHolder.getView(R.id.item_promotion_detail2);
                View item_gift_label = viewHolder.getView(R.id.item_gift_label);
                View item_gift_label1 = viewHolder.getView(R.id.item_gift_label1);
                View item_gift_label4 = viewHolder.getView(R.id.item_gift_label4);
                View item_gift_label_divider = viewHolder.getView(R.id.item_gift_label_divider);
                LinearLayoutListView item_gift_listview = viewHolder.getView(R.id.item_gift_listview);
                TextView item_divider4 = viewHolder.getView(R.id.item_divider4);
                View item_gift_bottom = viewHolder.getView(R.id.item_gift_bottom);
                String promotionid = item.getPromotionid();
                // A promotion id that is not in the map leaves proInfo null, so the row gets
                // hasGift false and blank promotion texts.
                PromotionInfo proInfo = (PromotionInfo)promotionMap.get(promotionid);

                boolean hasGift = false;
                if(proInfo!=null) {
                    List<GiftInfo> giftList = proInfo.getGiftList();
                    if(giftList!=null&&!giftList.isEmpty())
                        hasGift = true;
                }

                // Grouping relies on rows of the same promotion being adjacent in products. A row
                // shows the group header only when the previous row has another promotion id, and
                // shows the footer only when the next row does. For ids A, A, B, row 0 shows the
                // header without a footer, row 1 the footer without a header, and row 2 both.
                IOrderProduct left = null;
                if(position-1>=0){
                    left = (IOrderProduct)products.get(position-1);
                }

                IOrderProduct right = null;
                if(position+1<products.size()){
                    right = (IOrderProduct)products.get(position+1);
                }

                // All four header views are set on both branches because CommonAdapter can hand
                // convert a recycled row that still carries the previous item's visibility.
                if(left!=null&&left.getPromotionid().equals(item.getPromotionid())){
                    item_promotion_name.setVisibility(View.GONE);
                    item_divider1.setVisibility(View.GONE);
                    item_product_detaillabel.setVisibility(View.GONE);
                    item_divider2.setVisibility(View.GONE);
                }else{
                    item_promotion_name.setVisibility(View.VISIBLE);
                    item_divider1.setVisibility(View.VISIBLE);
                    item_product_detaillabel.setVisibility(View.VISIBLE);
                    item_divider2.setVisibility(View.VISIBLE);
                }

                if(right!=null&&right.getPromotionid().equals(item.getPromotionid())){
                    item_divider3.setVisibility(View.GONE);
                    item_promotion_summary.setVisibility(View.GONE);
                    item_gift_listview.setVisibility(View.GONE);
                    item_gift_label.setVisibility(View.GONE);
                    item_gift_label_divider.setVisibility(View.GONE);
                    item_gift_label1.setVisibility(View.GONE);
                    item_gift_label4.setVisibility(View.GONE);
                    item_gift_bottom.setVisibility(View.GONE);
                    item_divider4.setVisibility(View.GONE);
                }else{
                    item_divider3.setVisibility(View.VISIBLE);
                    // With gifts, the gift table replaces the plain summary; without gifts, the
                    // summary shows the gift name and count or the promotion total.
                    if(hasGift){
                        item_gift_listview.setVisibility(View.VISIBLE);
                        item_gift_label.setVisibility(View.VISIBLE);
                        item_gift_label_divider.setVisibility(View.VISIBLE);
                        if ("jgs".equals(orderType)){
                            item_gift_label1.setVisibility(View.VISIBLE);
                            item_gift_label4.setVisibility(View.VISIBLE);
                        }
                        item_gift_bottom.setVisibility(View.VISIBLE);
                        item_promotion_summary.setVisibility(View.GONE);
                    }else{
                        item_gift_listview.setVisibility(View.GONE);
                        item_gift_label.setVisibility(View.GONE);
                        item_gift_label_divider.setVisibility(View.GONE);
                        item_gift_label1.setVisibility(View.GONE);
                        item_gift_label4.setVisibility(View.GONE);
                        item_gift_bottom.setVisibility(View.GONE);
                        item_promotion_summary.setVisibility(View.VISIBLE);
                    }
                    item_divider4.setVisibility(View.VISIBLE);
                }
                item_product_no.setText(item.getSku_code());
                item_product_name.setText(item.getSku_name());

                double total_amount = item.getTotal_amount();
                // The amount is shown as Java's default double text, so 12.5 appears as "12.5",
                // not padded to two places.
                item_product_amount.setText(""+total_amount);

                if(proInfo!=null){
                    item_promotion_name.setText(proInfo.getAct_title());
                    //满增或买赠
                    String act_type = proInfo.getAct_type();
                    // MAN_ZENG and MAI_ZENG promotions show gifts: the gift table when the gift
                    // list is non-empty, otherwise the single gift name and quota number. Any
                    // other act type shows quota_num as the promotion total.
                    if("MAN_ZENG".equals(act_type)||"MAI_ZENG".equals(act_type)){
                        if(hasGift){
                            bindGiftList(viewHolder, item_gift_listview, proInfo);
                        }else{
                            String giftName = proInfo.getGiftName();
                            if(giftName==null)
                                giftName = "";
                            item_promotion_detail1.setText("赠品名称:"+giftName);
                            // The cast truncates the quota, so 2.9 is shown as 2.
                            int quotaNum = (int)proInfo.getQuota_num();
                            item_promotion_detail2.setText("赠品数量:"+quotaNum);
                        }

                    }else{
                        //非满增买赠
                        String quotaNum = StringUtils.formatDecimalPlaces(proInfo.getQuota_num(), 2);
                        item_promotion_detail1.setText("促销总额:"+quotaNum);
                        item_promotion_detail2.setText("");
                    }
                }else{
                    // Clearing the texts keeps a recycled row from showing the previous item's
                    // promotion.
                    item_promotion_name.setText("");
                    item_promotion_detail1.setText("");
                    item_promotion_detail2.setText("");
                }

            }
        };

        panel_listview.setAdapter(adapter);
    }

    /**
     * Builds the gift table for one promotion and drops gifts that are null or have a count of
     * zero or less. In "jgs" mode it stores a formatted amount on each kept gift with setAmount
     * and writes the count and amount totals into item_gift_bottom3 and item_gift_bottom4.
     */
    public final void bindGiftList(ViewHolder viewHolder, LinearLayoutListView giftContainer, PromotionInfo promotionInfo){
        TextView bottom3 = (TextView)viewHolder.getView(R.id.item_gift_bottom3);
        TextView bottom4 = (TextView)viewHolder.getView(R.id.item_gift_bottom4);
        List<GiftInfo> giftList = promotionInfo.getGiftList();
        final List<GiftInfo> finalGiftList = new ArrayList();
        int totalGiftCount = 0;
        double totalGiftAmount = 0;

        // giftList is non-null and non-empty here, because initUI calls this only after hasGift
        // has found such a list.
        for (GiftInfo gift : giftList) {
            if (gift == null)
                continue;

            int giftCount = gift.getCount();
            if (giftCount <= 0)
                continue;

            if ("jgs".equals(orderType)) {
                double price = gift.getPrice();
                int packing_quantity = gift.getPacking_quantity();
                int count = giftCount;

                // The count is added before the price check, so gifts without a price still add to
                // the total quantity but not to the total amount.
                totalGiftCount += count;

                String amount = null;
                // A price of zero or less is shown as "-" and adds nothing to the amount total.
                if (price <= 0) {
                    amount = "-";
                } else {
                    // A big-unit gift is priced per piece times pieces per pack: 3 packs at 2.5
                    // with packing_quantity 12 give 90, while 3 small units at 2.5 give 7.5.
                    if (gift.isBigUnit()) {
                        double total = count * price * packing_quantity;
                        totalGiftAmount += total;
                        amount = StringUtils.formatDecimalPlaces(total, 2);
                    } else {
                        double total = count * price;
                        totalGiftAmount += total;
                        amount = StringUtils.formatDecimalPlaces(total, 2);
                    }
                }
                gift.setAmount(amount);
            }
            finalGiftList.add(gift);
        }

        // Outside "jgs" mode no per-gift amount or total is computed, and these two views are left
        // as they were.
        if ("jgs".equals(orderType)) {
            bottom3.setText("" + totalGiftCount);
            bottom4.setText(StringUtils.formatDecimalPlaces(totalGiftAmount, 2));
        }

        CommonAdapter<GiftInfo> giftAdapter;
        // The "jgs" layout adds code and amount columns and shows "-" when either is missing; the
        // other layout shows only name and count.
        if("jgs".equals(orderType)) {
            giftAdapter = new CommonAdapter<GiftInfo>(this,R.layout.items_promotion_detail_gift2,finalGiftList) {
                @Override
                public void convert(ViewHolder viewHolder, GiftInfo giftInfo, int i) {
                    TextView giftCodeView = (TextView) viewHolder.getView(R.id.giftCodeView);
                    TextView giftNameView = (TextView) viewHolder.getView(R.id.giftNameView);
                    TextView giftCountView = (TextView) viewHolder.getView(R.id.giftCountView);
                    TextView giftAmountView = (TextView) viewHolder.getView(R.id.giftAmountView);
                    giftNameView.setText(giftInfo.getItem_name());
                    giftCountView.setText(""  + giftInfo.getCount());
                    String itemCode = giftInfo.getItem_code();
                    if(itemCode ==null)itemCode = "-";
                    giftCodeView.setText(itemCode);
                    String amount = giftInfo.getAmount();
                    if(amount==null) amount = "-";
                    giftAmountView.setText(amount);
                }
            };
        }else{
            giftAdapter = new CommonAdapter<GiftInfo>(this,R.layout.items_promotion_detail_gift,finalGiftList) {
                @Override
                public void convert(ViewHolder viewHolder, GiftInfo giftInfo, int i) {
                    TextView giftNameView = (TextView) viewHolder.getView(R.id.giftNameView);
                    TextView giftCountView = (TextView) viewHolder.getView(R.id.giftCountView);
                    giftNameView.setText(giftInfo.getItem_name());
                    giftCountView.setText(""+giftInfo.getCount());
                }
            };
        }

        giftContainer.setAdapter(giftAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_promotiondetail);

        // Read before initUI because the adapter and bindGiftList check orderType while binding.
        orderType = OrderUtils.getCachedOrderUiMode();

        String warehouseId = this.getIntent().getStringExtra("EXTRA_WAREHOUSEID");
        // needCheck defaults to true and isBtq to false, so start, which sends no "param" extra,
        // always uses OrderMgr.
        boolean needCheck = this.getIntent().getBooleanExtra("EXTRA_NEEDCHECK", true);
        boolean isBtq = getIntent().getBooleanExtra("param", false);
        if (isBtq) {
            promotionMap = BtqAllocateOrderMgr.INSTANCE.getPromotionMap(warehouseId);
        } else {
            promotionMap = OrderMgr.INSTANCE.getPromotionMap(warehouseId);
        }

        // Emptied first so that products holds only this warehouse's list before the adapter is
        // built.
        products.clear();
        // With needCheck, a product is kept only if its promotion id is found in promotionMap and
        // that promotion is confirmed. Without needCheck, every product is listed, including those
        // whose rows then show blank promotion texts.
        if (needCheck) {
            if (isBtq) {
                ArrayList<CurrAllocateOrderProductinfo> list = BtqAllocateOrderMgr.INSTANCE.getProductList(warehouseId);
                // Both branches apply the same filter and differ only in the manager and element
                // type they read.
                for (CurrAllocateOrderProductinfo product : list) {
                    String promotionid = product.getPromotionid();
                    PromotionInfo proInfo = (PromotionInfo) promotionMap.get(promotionid);
                    if (proInfo != null && proInfo.isConfirmed())
                        products.add(product);
                }
            } else {
                ArrayList<CurrorderProductinfo> list = OrderMgr.INSTANCE.getProductList(warehouseId);
                for (IOrderProduct product : list) {
                    String promotionid = product.getPromotionid();
                    PromotionInfo proInfo = (PromotionInfo) promotionMap.get(promotionid);
                    if (proInfo != null && proInfo.isConfirmed())
                        products.add(product);
                }
            }

        } else {

            if(isBtq) {
                ArrayList<CurrAllocateOrderProductinfo> list = BtqAllocateOrderMgr.INSTANCE.getProductList(warehouseId);
                products.addAll(list);
            }else{
                ArrayList<CurrorderProductinfo> list = OrderMgr.INSTANCE.getProductList(warehouseId);
                products.addAll(list);
            }
        }
        initUI();
    }

    /**
     * Launches with OrderMgr data; startWithAllocate is the entry point that can choose
     * BtqAllocateOrderMgr instead.
     */
    public static void start(Context context,String warehouseId,boolean needCheck){
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("EXTRA_NEEDCHECK", needCheck);
        intent.putExtra("EXTRA_WAREHOUSEID",warehouseId);
        context.startActivity(intent);
    }

    public static void startWithAllocate(Context context, String warehouseId, boolean needCheck, boolean isBtq) {
        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("EXTRA_NEEDCHECK", needCheck);
        intent.putExtra("EXTRA_WAREHOUSEID",warehouseId);
        intent.putExtra("param", isBtq);
        context.startActivity(intent);
    }
}
