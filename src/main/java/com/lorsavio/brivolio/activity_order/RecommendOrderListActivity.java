/*
 * Lists recommended products for one store so the user can add some or all of them to the current
 * order. The store comes from the intent, and the default warehouse from local storage.
 * Recommendations are requested from the smart-order service using the store's saved coordinates,
 * or a fresh location fix if those are missing or invalid. Each row turns the average quantity
 * into packs plus singles, and lets the user toggle selection or pick counts. `skuList` backs the
 * adapter and `selectedSkus` holds the chosen items, keyed by guid. Submitting saves each item and
 * registers it with `OrderMgr` off the UI thread, then returns `RESULT_OK`.
 */
package com.lorsavio.brivolio.activity_order;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.NumberPickerView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;
import picker.NumberSelectListener;
import db.DbQueryHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class RecommendOrderListActivity extends BaseActivity {

    /**
     * Backs the adapter and also feeds the "add all" button; its contents are only replaced on the
     * UI thread, and the same instance is kept so the adapter keeps seeing it.
     */
    public List skuList=new ArrayList();//商品列表
    public String storeGuid;//客户guid
    public StoreInfo store;//客户信息
    public CommonAdapter adapter;

    public String warehouseName;//仓库名
    public String warehouseGuid;//仓库guid
    /**
     * Keyed by guid, so adding the same product twice keeps one entry; `toggleSelection` and the
     * count picker keep it in step with each item's selected flag.
     */
    public HashMap<String,SkuInfo> selectedSkus=new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.order_activity_recommendlist);
        // The dialog stays open through the network call and is closed only once
        // `fillRecommendOrders` has put the list on screen.
        this.showWaitDialog("加载界面中...");

        //接受参数
        Intent intent=this.getIntent();
        storeGuid=intent.getStringExtra("EXTRA_DATA");

        // Falls back to an empty guid; if no warehouse row matches, `warehouseName` stays null and
        // that null is stamped onto every item.
        warehouseGuid= DbEditor.INSTANCE.getString("default_warehouse_guid","");
        WareHouseInfo warehouse=DbQueryHelper.queryObject(WareHouseInfo.class,"select * from t_wharehouse where guid = ?",new String[]{warehouseGuid});
        if (warehouse != null) {
            warehouseName=warehouse.getName();
        }
        // May be null; `initData` then falls back to a location fix instead of the store's
        // coordinates.
        store=StoreInfo.getStoreWithGuid(storeGuid);
        // The UI must be built first so that `adapter` exists before a response calls
        // `notifyDataSetChanged` on it.
        initUI();
        initData();
    }

    //初始化UI
    private void initUI() {
        TopBar topBar=(TopBar) findViewById(R.id.panel_top);
        ListView listView=(ListView) findViewById(R.id.panel_listview);
        TextView addBtn = (TextView) findViewById(R.id.addBtn);//添加已选商品
        TextView addBtn2 = (TextView) findViewById(R.id.addBtn2);//添加全部推荐商品

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                RecommendOrderListActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        addBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Submitting with nothing chosen only shows an error; nothing is saved and the
                // screen stays open.
                if (selectedSkus.isEmpty()) {
                    alertError("请选择产品！");
                    return;
                }
                submitProducts(selectedSkus.values());
            }
        });

        addBtn2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Guards against an empty or not yet loaded recommendation list.
                if (skuList.isEmpty()) {
                    alertError("请选择产品！");
                    return;
                }
                submitProducts(skuList);
            }
        });

        // The adapter is raw-typed, so the first `convert` casts each element to `SkuInfo` and the
        // overload passes it on to `bindSkuItem`.
        adapter=new CommonAdapter(this,R.layout.items_shoppingcart_data,skuList) {
            @Override
            public void convert(ViewHolder holder, Object o,int position) {
                convert(holder,(SkuInfo)o,position);
            }

            public void convert(ViewHolder holder,final SkuInfo sku,int position) {
                bindSkuItem(holder,sku);
            }
        };
        listView.setAdapter(adapter);
    }

    public final void bindSkuItem(ViewHolder holder,final SkuInfo sku) {
        final ViewGroup layout=holder.getView(R.id.panel_product_layout);
        final CheckableImageView selectView=holder.getView(R.id.panel_selecticon);
        final SkuItemView skuView=holder.getView(R.id.panel_skuview);
        final TextView segmentView=holder.getView(R.id.panel_segment);

        skuView.setMinHeight(0);
        skuView.setStockViewVisible(false);
        skuView.setShowPromotionIcon(false);
        skuView.setDividerViewVisible(false);
        skuView.setShowCodeView(false);
        skuView.setData(sku);
        // The cast requires the divider's parent to be a ConstraintLayout; any other parent throws
        // ClassCastException. The divider is inset 16dp and drawn 1dp high.
        ViewGroup.MarginLayoutParams lp= (ConstraintLayout.LayoutParams) segmentView.getLayoutParams();
        segmentView.setBackgroundResource(R.color.divider_color);
        lp.leftMargin= DensityUtils.dpToPx(this,16.0F);
        lp.height =DensityUtils.dpToPx(this,1.0F);
        segmentView.setLayoutParams(lp);
        // Rows are recycled, so the check icon is reset from the item's own flag on every bind.
        if(sku.isSelected()){
            selectView.setChecked(true);
        } else {
            selectView.setChecked(false);
        }

        String unit1=sku.getPack_uom();
        String unit2=sku.getSingle_uom();
        // Empty unit names fall back to "箱" for packs and "支" for singles.
        final String uom1 = TextUtils.isEmpty(unit1)?"箱":unit1;
        final String uom2= TextUtils.isEmpty(unit2)?"支":unit2;

        final String factor=sku.getPack_content();
        final int quantity1 = sku.getPack_quantity();
        final int quantity2 = sku.getSingle_quantity();

        // For example, 2 packs and 5 singles render as "2 箱 5 支".
        String countString=quantity1+" "+uom1+" "+quantity2+" "+uom2;
        skuView.setCountText(countString,true);

        // Tapping the row background and tapping the product view both go through
        // `toggleSelection`, so either one flips the same state.
        layout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                toggleSelection(sku,selectView);

            }
        });

        skuView.setCanClick(true);
        //商品点击事件
        skuView.setItemClickListener(new SkuItemView.OnItemClickListener(){

            @Override
            public void onClick(SkuInfo storeInfo) {
                toggleSelection(sku,selectView);
            }
        });

        //弹出设置箱数的选择框
        skuView.setCountViewClickListener(new SkuItemView.OnCountViewClickListener() {
            @Override
            public void onClick(SkuInfo e) {
                // The big wheel allows 0 to 100 packs, and the small wheel allows 0 to factor
                // minus 1 singles; with a factor of 12, singles run 0 to 11.
                NumberPickerView numberPickerView=new NumberPickerView(RecommendOrderListActivity.this, 0);
                numberPickerView.setWheelsCyclic(true);
                numberPickerView.setLabels(uom1,uom2);
                numberPickerView.setBigRange(0,100);
                numberPickerView.setSmallRange(0,NumberUtils.toIntOrZero(factor)-1);
                // The starting values are the counts captured when this row was last bound.
                numberPickerView.setBigSmallValues(quantity1,quantity2);
                numberPickerView.setOnSelectListener(new NumberSelectListener() {
                    @Override
                    public void onSelectListener(int value1, int value2, int e) {
                        // A picked count updates the row and the item, and it also selects the
                        // item if it was not selected yet, even when both values are 0.
                        String countString=value1+" "+uom1+" "+value2+" "+uom2;
                        skuView.setCountText(countString,true);
                        sku.setPack_quantity(value1);
                        sku.setSingle_quantity(value2);
                        if (!sku.isSelected()) {
                            selectedSkus.put(sku.getGuid(),sku);
                            sku.setSelected(true);
                            selectView.setChecked(true);
                        }
                    }
                });
                numberPickerView.onShow();
            }
        });

    }

    /**
     * 保存商品并加入订单，完成后返回上一界面
     * @param alc 要加入订单的商品
     */
    public final void submitProducts(final Collection alc){
        this.showWaitDialog("请稍候...");
        // Saving runs on a background thread, and the loop walks the collection passed in, either
        // the `selectedSkus` values or the whole `skuList`.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                for(Object object: alc){
                    SkuInfo skuInfo = (SkuInfo) object;
                    ProductSelectActivity.saveProductInfo(skuInfo, -1.0,-1.0,false,false,false);
                    // Each product is registered under its `dmsId`, which `fillRecommendOrders`
                    // set to the default warehouse guid.
                    OrderMgr.INSTANCE.addSelectProduct(skuInfo.getDmsId(), skuInfo.getGuid());
                }

                // The dialog, the result and the navigation all touch the UI, so they move back to
                // the main thread once every item is saved.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeWaitDialog();
                        RecommendOrderListActivity.this.setResult(RESULT_OK);
                        RecommendOrderListActivity.this.back();
                    }
                });
            }
        });
    }

    private void initData(){
        // Saved store coordinates are used only when `isLocateValid` passes; otherwise the screen
        // waits for one callback from the location client.
        if (store != null && store.isLocateValid()) {
            requestRecommendOrders(store.getLat(),store.getLon());
        } else {
            LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                @Override
                public void onReceive(LocationInfo locationInfo) {
                    // An empty fix shows an error and leaves the screen, so no request is sent.
                    if (locationInfo.isEmptyLocate()) {
                        alertError("网络连接失败，请重试！");
                        back();
                    } else {
                        requestRecommendOrders(locationInfo.getLat(),locationInfo.getLng());
                    }
                }
            });
        }
    }

    public final void requestRecommendOrders(String lat, String lng){
        NetResultParser netResultParser=new NetResultParser(this);
        // Keeps the wait dialog open after a successful response, because the list is still being
        // built on a background thread.
        netResultParser.setKeepWaitDialog(true);
        netResultParser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                fillRecommendOrders(result);
            }
        });
        JSONObject params=new JSONObject();
        params.put("lat", lat);
        params.put("lng", lng);
        params.put("tenant_id", BaseApplication.getTenantId());
        // The lat, lng and tenant id parameters are appended to the path as a query string.
        String interfaceName= "smart-order-service/v1/get_recommend_orders"+ StringUtils.buildQueryString(params);
        NetWorkMgr.INSTANCE.execCloudInterface(interfaceName,false,netResultParser);
    }

    /**
     * Parsing and the local product lookups run off the UI thread, and only the swap into
     * `skuList` runs on it.
     */
    public final void fillRecommendOrders(final String result) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // A new list is built here and swapped in on the UI thread, so that a repeated
                // response replaces entries instead of duplicating them.
                final List newList = new ArrayList();
                List dataList = JsonUtils.parseJsonObjectList(result);
                for (Object object : dataList) {
                    JSONObject data = (JSONObject) object;
                    SkuInfo sku = SkuInfo.getSkuWithGuid(data.getString("item_id"));
                    // A recommendation whose `item_id` matches no local product is skipped and
                    // never appears.
                    if (sku == null) continue;
                    sku.setStoreId(storeGuid);
                    sku.setDmsId(warehouseGuid);
                    sku.setWarehousename(warehouseName);
                    SkuPriceUtils.initLinkPrice(store,sku);

                    double quantity = data.getDoubleValue("avg_quantity");
                    // The average is rounded up to whole singles; for example, 25.3 becomes 26.
                    int quantity1 = (int) Math.ceil(quantity);

                    //按换算系数折算成箱数和支数
                    String factor = sku.getPack_content();
                    int factorInt = NumberUtils.toIntOrZero(factor);
                    // With a factor of 12, 26 singles become 2 packs and 2 singles. A factor that
                    // is empty, non-numeric or 0 reads as 0, which puts all 26 into singles.
                    int pack_quantityInt = factorInt > 0 ? quantity1/factorInt : 0;
                    int single_quantityInt = factorInt > 0 ? quantity1%factorInt : quantity1;
                    sku.setPack_quantity(pack_quantityInt);
                    sku.setSingle_quantity(single_quantityInt);

                    newList.add(sku);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and refilling the same list, rather than assigning a new one,
                        // keeps the adapter bound to the data it displays.
                        skuList.clear();
                        skuList.addAll(newList);
                        adapter.notifyDataSetChanged();
                        closeWaitDialog();
                    }
                });
            }
        });
    }

    /**
     * Flips the item's flag, its map entry and its check icon together, so all three stay
     * consistent.
     */
    public final void toggleSelection(SkuInfo sku, CheckableImageView selectView) {
        if (!sku.isSelected()) {
            selectedSkus.put(sku.getGuid(),sku);
            sku.setSelected(true);
            selectView.setChecked(true);
        } else {
            selectedSkus.remove(sku.getGuid());
            sku.setSelected(false);
            selectView.setChecked(false);
        }
    }
}
