/*
 * Shows one product picked for an allocation order, takes a quantity in packs and in single units,
 * and saves it into the local current-order table. onCreate reads the store id and product from
 * the intent, and initUI fills the product views. The count listeners keep packCount and
 * singleCount current while the user edits. On confirm, saveSelection converts both counts to
 * single units and checks the total against stock. It then calls the static saveProductInfo to
 * merge the quantity into the stored row, and appends any new remark to the one already stored for
 * the store.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.btq.bean.CurrAllocateOrderProductinfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.FormInputNumView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.lib.tool.view.BJProductCountView;
import com.lorsavio.utils.NumberUtils;

import java.util.Map;

import db.DbQueryHelper;

public class BtqAllocateProductSelectActivity extends BaseActivity {
    public RemarkView remarkView;
    /**
     * The product from the intent; saveSelection fills in its store and warehouse fields before it
     * is written.
     */
    public SkuInfo skuInfo;
    public String storeId;
    public String guid;
    /**
     * Both counts start at zero and change only through the count views' listeners; saveSelection
     * reads them.
     */
    public int singleCount;
    public int packCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        storeId = getIntent().getStringExtra("EXTRA_STOREID");
        skuInfo = (SkuInfo) getIntent().getSerializableExtra("EXTRA_PRODUCT_DATA");
        // Without a product the screen shows an error and closes, and initUI is skipped so no view
        // touches a null skuInfo.
        if (skuInfo == null) {
            CommonTools.showErrorToast(this, "系统异常！");
            back();
        } else {
            guid = skuInfo.getGuid();
            initUI();
        }
    }

    private void initUI() {
        TopBar topBar = findViewById(R.id.product_select_top);
        FormInputNumView bigCountView = findViewById(R.id.panel_bigcount);
        FormInputNumView smallCountView = findViewById(R.id.panel_smallcount);
        LabelIconView cancelView = findViewById(R.id.cancel_btn);
        LabelIconView confirmView = findViewById(R.id.confirm_btn);
        SkuItemView skuInfoView = findViewById(R.id.panel_skuinfo);
        View warehouseView = findViewById(R.id.panel_warehouseview);
        FormTextView stackView = (FormTextView) findViewById(R.id.panel_stockview);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        String pack_uom = skuInfo.getPack_uom();
        String single_uom = skuInfo.getSingle_uom();
        // Missing unit names fall back to default labels, used only in the count labels below.
        if (TextUtils.isEmpty(pack_uom)) {
            pack_uom = "箱";
        }
        if (TextUtils.isEmpty(single_uom)) {
            single_uom = "支";
        }
        topBar.setTitle("产品详情");
        warehouseView.setVisibility(View.GONE);
        stackView.setLabel("剩余数量");
        // Remaining stock is shown in single units, the same unit the total is checked against on
        // save.
        stackView.setContent(skuInfo.getStock_num() + "支");
        skuInfoView.setStockViewVisible(false);
        skuInfoView.setShowPromotionIcon(false);
        skuInfoView.setData(skuInfo);
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {
            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
        // The count views start from the fields' initial zero values.
        bigCountView.setContent(packCount);
        smallCountView.setContent(singleCount);
        bigCountView.setLabel("数量(" + pack_uom + ")");
        smallCountView.setLabel("数量(" + single_uom + ")");
        // Packs are capped at 9999, and singles at the pack content, e.g. at most 12 singles when
        // a pack holds 12.
        bigCountView.setMax(9999);
        smallCountView.setMax(NumberUtils.toIntOrZero(skuInfo.getPack_content()));
        bigCountView.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
            @Override
            public void changeLinster(double count) {
                // The view reports a double; it is truncated to an int here.
                packCount = (int) count;
            }
        });
        smallCountView.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
            @Override
            public void changeLinster(double count) {
                singleCount = (int) count;
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void saveSelection() {
        // The total in single units, e.g. 2 packs of 12 plus 5 singles gives 5 + 2 * 12 = 29.
        int finalCount = singleCount + packCount * NumberUtils.toIntOrZero(skuInfo.getPack_content());
        // A zero total is rejected, and so is a total above the stock figure, both before anything
        // is written.
        if (finalCount == 0) {
            CommonTools.showErrorToast(this, "产品数量不能为0");
            return;
        }
        if (finalCount > skuInfo.getStock_num()) {
            CommonTools.showErrorToast(this, "产品剩余数量不足");
            return;
        }
        skuInfo.setStoreId(storeId);
        // Warehouse id "0" is the same value the remark update below filters on, so the remark
        // reaches the row just saved.
        skuInfo.setDmsId("0");
        skuInfo.setWarehousename("");
        skuInfo.setStock_num(skuInfo.getStock_num());
        skuInfo.setPack_quantity(packCount);
        skuInfo.setSingle_quantity(singleCount);
        // saveProductInfo returns the remark stored before this save. A non-empty new remark is
        // joined to it with ";" (old "a" and new "b" give "a;b") and written to every row for this
        // store and warehouse, not only this product. An empty new remark leaves stored remarks
        // unchanged.
        String oldRemark = saveProductInfo(skuInfo);
        String newRemark = remarkView.getContent();
        if (!TextUtils.isEmpty(newRemark)) {
            if (!TextUtils.isEmpty(oldRemark)) {
                newRemark = oldRemark + ";" + newRemark;
            }
            String sql = "update currorder_productinfo_allocate set remark=? where storeid = ? and warehouse_guid = ?";
            DbQueryHelper.execSql(sql, new String[]{newRemark, storeId, "0"});
        }
        // RESULT_OK tells the caller that a product was saved.
        setResult(RESULT_OK);
        back();
    }

    /**
     * Merges the selected quantity into the stored product row (or creates one) and
     * returns the remark already stored for the store.
     */
    public static String saveProductInfo(SkuInfo productSelectData) {
        String storeId = productSelectData.getStoreId();
        String dmsId = productSelectData.getDmsId();
        String warehousename = productSelectData.getWarehousename();
        String guid = productSelectData.getGuid();
        int stockNum = productSelectData.getStock_num();
        int pack_quantity = productSelectData.getPack_quantity();
        int single_quantity = productSelectData.getSingle_quantity();
        String remark = null;
        int content = NumberUtils.toIntOrZero(productSelectData.getPack_content());
        // A row is identified by store, product and warehouse together, so the same product for
        // the same store and warehouse is merged rather than duplicated.
        String sql = "select * from currorder_productinfo_allocate where storeid = ? and sku_guid = ? and warehouse_guid = ?";
        CurrAllocateOrderProductinfo m = DbQueryHelper.queryForBean(CurrAllocateOrderProductinfo.class, sql, new String[]{storeId, guid, dmsId});
        if (m != null) {
            remark = m.getRemark();
            int orig_bigCount = m.getBig();
            int orig_smallCount = m.getSmall();
            // Both quantities are turned into single units, added, and split back into packs and
            // singles. For example, with 12 per pack, a stored 1 pack 3 singles (15) plus a new 2
            // packs 5 singles (29) gives 44, saved as 3 packs and 8 singles.
            int origCount = orig_smallCount + orig_bigCount * content;
            int currCount = pack_quantity * content + single_quantity;
            int targetCount = origCount + currCount;
            orig_bigCount = targetCount / content;
            orig_smallCount = targetCount % content;
            m.setBig(orig_bigCount);
            m.setSmall(orig_smallCount);
            m.setDatatime(TimeUtil.getLocalTimeMillis());
        } else {
            // For a new row, the remark is copied from any existing row of the same store and
            // warehouse, so the rows carry one shared remark; queryForMap returns a single row, or
            // null when there is none.
            String selectSql = "select * from currorder_productinfo_allocate where storeid = ? and warehouse_guid = ?";
            String[] args = new String[]{storeId, dmsId};
            Map<String, String> selectMap = DbQueryHelper.queryForMap(selectSql, args);
            if (selectMap != null) {
                remark = selectMap.get("remark");
            }
            m = new CurrAllocateOrderProductinfo();
            m.setStoreid(storeId);
            m.setWarehouse_guid(dmsId);
            m.setStock(stockNum);
            m.setPrice(productSelectData.getSale_ref_price_tax());
            m.setSku_guid(guid);
            m.setSku_name(productSelectData.getName());
            m.setItem_uom(productSelectData.getSingle_uom());
            m.setSku_code(productSelectData.getCode());
            // The product's tax rate is stored as a fraction, e.g. 13 becomes 0.13.
            m.setTax_rate(productSelectData.getTax_rate() / 100.0D);
            m.setBig(pack_quantity);
            m.setSmall(single_quantity);
            m.setRemark(remark);
            m.setWarehousename(warehousename);
            m.setSingle_price(productSelectData.getPurchase_price_tax());
            m.setPack_content(productSelectData.getPack_content());
            m.setPromotionid("-1");
            m.setDatatime(TimeUtil.getLocalTimeMillis());
            m.setPack_uom(productSelectData.getPack_uom());
        }
        // The same call persists both the merged row and the new one; the returned remark is null
        // when no row existed for this store and warehouse.
        DbQueryHelper.saveOrUpdate(m);
        return remark;
    }
}
