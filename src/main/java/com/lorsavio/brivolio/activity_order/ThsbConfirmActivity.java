/*
 * Confirms a product return. It lists the order lines held by the shared OrderCancelMgr singleton,
 * lets the user set a pack and single return quantity per line or swipe a line away, and submits
 * the return with the chosen date. OrderCancelMgr.INSTANCE holds the state: this screen reads its
 * order list and total, writes the chosen quantities into its SkuInfo objects, and calls
 * refreshToCul on a background thread before reading the total back on the UI thread. onCreate
 * must call initUI before initData, because initData's UI callback uses adapter and amountView.
 * Rows are grouped by order id: bindItemView compares each row with its neighbours in orderItems
 * to decide where the order number and the separator appear.
 */
package com.lorsavio.brivolio.activity_order;

import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.utils.OrderCancelMgr;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.NumberPickerView;
import com.lorsavio.lib.component.view.RemarkDialogView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import picker.NumberSelectListener;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class ThsbConfirmActivity extends BaseActivity {

    /**
     * Backing list of the adapter, filled by initData. The grouping in bindItemView only compares
     * adjacent entries, so lines of one order are joined only where they sit next to each other
     * here.
     */
    public List orderItems = new ArrayList();//商品列表
    public BaseItemDraggableAdapter adapter;
    public DateSelectView dateSelectView;
    public RecyclerView recyclerView;
    public TextView amountView;
    /**
     * Created on the first right-button tap and reused after that.
     */
    public RemarkDialogView remarkDialog;

    /**
     * 刷新并计算
     */
    private void refreshTotal() {
        showWaitDialog("请稍等...");
        // The recalculation runs off the main thread; the total, the rows and the wait dialog are
        // then updated on the UI thread, since views may only be touched there.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                OrderCancelMgr.INSTANCE.refreshToCul(null);
                ThsbConfirmActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read only after refreshToCul has returned, so the amount reflects the
                        // quantities just changed.
                        final double amount = OrderCancelMgr.INSTANCE.getTotalAmount();
                        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(amount,2));
                        // Rebinding every row also copies each line's thsb values back into its
                        // pack and single quantity (see bindItemView).
                        adapter.notifyDataSetChanged();
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * 提交数据
     */
    private void submit() {

        final OrderCancelMgr inst = OrderCancelMgr.INSTANCE;
        int count = inst.getTotalProductCount();
        // A zero product count and a zero amount are rejected separately, each with its own
        // message, before any network call is made.
        if (count <= 0) {
            alertError("请选择要退货的产品");
            return;
        }

        double amount = inst.getTotalAmount();
        if (amount <= 0) {
            alertError("请选择退货数量");
            return;
        }

        showWaitDialog("提交数据中...");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String msg) {
                alertSucc("退货成功");
                // The manager is cleared only on success, so after a failed submit the entered
                // quantities stay for a retry.
                inst.clear(false);
                back();
            }
        });
        // The date sent is the date view's current string, not the value stored through setDate.
        inst.submit(dateSelectView.getDateStr(),parser);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                final List<SkuInfo> arr = OrderCancelMgr.INSTANCE.getOrderList();
                ThsbConfirmActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appends to orderItems rather than replacing it, because the adapter
                        // holds this same list.
                        orderItems.addAll(arr);
                        final double amount = OrderCancelMgr.INSTANCE.getTotalAmount();
                        amountView.setText(" ¥ " + StringUtils.formatDecimalPlaces(amount,2));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    /**
     * 绑定每条数据
     */
    public final void bindItemView(BaseViewHolder helper, SkuInfo skuInfo) {
        final TextView orderNoView = helper.getView(R.id.item_orderno);
        final SkuItemView skuItemView = helper.getView(R.id.item_skuview);
        final TextView segmentView = helper.getView(R.id.item_segment); //分割

        orderNoView.setText(skuInfo.getOrderNo());

        // The layout position is used as an index into orderItems to find the rows before and
        // after this one.
        int position = helper.getLayoutPosition();
        //上一个位置为null 即第一行
        if (position-1 < 0) {
            orderNoView.setVisibility(View.VISIBLE);
        }else{
            SkuInfo lastSkuInfo = (SkuInfo)orderItems.get(position-1);
            if (lastSkuInfo.getOrderId().equals(skuInfo.getOrderId()))
                orderNoView.setVisibility(View.GONE);
            else orderNoView.setVisibility(View.VISIBLE);

        }

        //下一个位置大于list的最大值 即本条商品属于最后一条商品
        if (position+1 >= orderItems.size()) {
            segmentView.setVisibility(View.VISIBLE);
        }else{
            SkuInfo nextSkuInfo = (SkuInfo)orderItems.get(position+1);
            if (nextSkuInfo.getOrderId().equals(skuInfo.getOrderId()))
                segmentView.setVisibility(View.GONE);
            else segmentView.setVisibility(View.VISIBLE);
        }

        // 设置商品样式
        skuItemView.setMinHeight(0);
        skuItemView.setStockViewVisible(false);
        skuItemView.setShowPromotionIcon(false);
        skuItemView.setDividerViewVisible(false);
        skuItemView.setData(skuInfo);

        final double price = skuInfo.getSale_single_price();
        skuItemView.setPriceViewContent("¥" + (price <= 0 ? " N/A" : StringUtils.formatDecimalPlaces(price, 2)));

        //订货规格  如：规格：1 箱 6支
        String packUom = skuInfo.getPack_uom();
        String singleUom = skuInfo.getSingle_uom();
        final String packUnit = TextUtils.isEmpty(packUom) ? "箱" : packUom;
        final String singleUnit = TextUtils.isEmpty(singleUom) ? "支" : singleUom;

        // Returnable quantity is the line's ordered quantity minus the tfh quantity, counted in
        // single units.
        int quantity = skuInfo.getQuantity() - skuInfo.getTfh_quantity();
        // Example: quantity 20 and tfh 5 give 15 returnable. With pack content 6 this reads 2
        // packs and 3 singles. With pack content 0 the division is skipped and only singles are
        // shown.
        final int packContent = NumberUtils.toIntOrZero(skuInfo.getPack_content());
        if (packContent == 0) skuItemView.setSpecViewContent("可退货数: "+quantity+" "+singleUnit);
        else skuItemView.setSpecViewContent("可退货数: "+quantity/packContent+" "+packUnit+" "+quantity%packContent+" "+singleUnit);

        // The current return selection is captured once per bind; the picker opened from this row
        // starts from these values.
        final int big = skuInfo.getPack_quantity_thsb();
        final int small = skuInfo.getSingle_quantity_thsb();
        // Every bind overwrites pack and single quantity (which fetchQuantity reads) with the
        // current thsb values, which the manager submits as pack_quantity_r and single_quantity_r;
        // the returnable quantity reads the line's quantity instead, which this leaves alone.
        skuInfo.setPack_quantity(big);
        skuInfo.setSingle_quantity(small);
        skuItemView.setCountText(big+" "+packUnit+" "+small+" "+singleUnit,true);
        skuItemView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
            @Override
            public void onClick(SkuInfo info) {
                final NumberPickerView numberPickerView = new NumberPickerView(ThsbConfirmActivity.this, 2);
                numberPickerView.setWheelsCyclic(true);
                numberPickerView.setLabels(packUnit,singleUnit);
                // Two wheels: 0 to 100 packs, and singles from 0 to pack content minus one (for
                // example 0 to 5 when a pack holds 6).
                numberPickerView.setBigRange(0, 100);
                numberPickerView.setSmallRange(0, NumberUtils.toIntOrZero(skuInfo.getPack_content())-1);
                // big and small are the values captured at bind time. The refreshTotal after a
                // selection rebinds the row, so the next open starts from the new values.
                numberPickerView.setBigSmallValues(big,small);
                numberPickerView.setOnSelectListener(new NumberSelectListener() {
                    @Override
                    public void onSelectListener(int bigValue, int smallValue, int mode) {
                        // Converts the selection to single units. Example: pack content 6, with 2
                        // packs and 3 singles, gives 15. If the limit is 14, the value is rejected
                        // and neither the row nor the line is changed.
                        int quantity = NumberUtils.toIntOrZero(skuInfo.getPack_content())*bigValue+smallValue;
                        if (quantity > skuInfo.getQuantity() - skuInfo.getTfh_quantity()){
                            alertError("退货数量不能大于可退货数");
                            return;
                        }
                        skuItemView.setCountText(bigValue+" "+packUnit+" "+smallValue+" "+singleUnit,true);
                        // The total in single units and the pack/single split are stored
                        // separately. The split is what the next bind copies into pack and single
                        // quantity.
                        skuInfo.setQuantity_thsb(quantity);

                        skuInfo.setPack_quantity_thsb(bigValue);
                        skuInfo.setSingle_quantity_thsb(smallValue);

                        refreshTotal();
                    }
                });
                numberPickerView.onShow();
            }
        });

    }

    private void initUI() {
        final TopBar topBar = findViewById(R.id.panel_top);
        dateSelectView = findViewById(R.id.panel_date);
        recyclerView = findViewById(R.id.panel_list);
        amountView = findViewById(R.id.amount);
        final LabelIconView submitView = findViewById(R.id.tvSubmit);
        dateSelectView.setLabel("退货日期");

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }
            @Override
            public void rightBtnClick() {
                // The dialog and its listener are built once. A confirmed remark is written
                // straight into the manager.
                if (remarkDialog == null) {
                    remarkDialog = new RemarkDialogView(ThsbConfirmActivity.this);
                    remarkDialog.setOnConfirmListener(new RemarkDialogView.OnConfirmListner() {
                        @Override
                        public void onConfirm(String remark) {
                            OrderCancelMgr.INSTANCE.setRemark(remark);
                        }
                    });
                }
                // Reloads the manager's remark on each open, so the dialog shows the last
                // confirmed text.
                remarkDialog.setRemark(OrderCancelMgr.INSTANCE.getRemark());
                remarkDialog.show(ThsbConfirmActivity.this);
            }
        });

        //选择日期
        dateSelectView.setListener(new DateSelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, String dateStr) {
                // The picked date is stored in the manager as soon as it is chosen.
                OrderCancelMgr.INSTANCE.setDate(dateStr);
            }
        });

        //提交
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Submission only happens after the user confirms. NoDoubleClickListener filters
                // repeated taps on the button.
                CommonTools.showConfirmPromptDialog(ThsbConfirmActivity.this, "确认退货？", null, new Runnable() {
                    @Override
                    public void run() {
                        submit();
                    }
                });
            }
        });

        adapter = new BaseItemDraggableAdapter<SkuInfo, BaseViewHolder>(R.layout.thsb_list_item_confirm, orderItems) {
            @Override
            public void convert(BaseViewHolder helper, SkuInfo skuInfo) {
                bindItemView(helper, skuInfo);
            }
        };
        //emptyView
        View emptyView = LayoutInflater.from(this).inflate(R.layout.common_emptyview, null);
        adapter.setEmptyView(emptyView);

        //设置拖动监听
        ItemDragAndSwipeCallback mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        // Swipes are allowed in both horizontal directions. Only swiping is enabled below;
        // dragging is not turned on here.
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            private SkuInfo swipedItem;

            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                swipedItem = (SkuInfo) orderItems.get(pos);
                CommonTools.showLongToast(ThsbConfirmActivity.this, "继续滑动以执行删除操作");
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {}

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // The row is read from orderItems when the swipe starts, because the adapter has
                // already removed it from its data (the same list as orderItems) by this call.
                SkuInfo skuInfo = swipedItem;
                if (skuInfo != null){
                    // Removing the line from the manager keeps its totals and submit data in step
                    // with the list, and refreshTotal then shows the new amount.
                    OrderCancelMgr.INSTANCE.deleteSelectProduct(skuInfo);
                   refreshTotal();
                }
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {}
        });

        //LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // Plain vertical list with no reversed layout.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, since initData's UI-thread callback uses the adapter
        // and amountView that initUI sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thsb_activity_confirm);
        initUI();
        initData();
    }
}
