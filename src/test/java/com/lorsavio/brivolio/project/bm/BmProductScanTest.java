/*
 * Exercises bm's product-scan visit step end to end through VisitStepRun and a stub server seeded
 * with bm_product and, in the first test, an earlier sfa_scan_product report. The first test scans
 * a new barcode, fills its detail screen and submits, then reads the server's sfa_scan_product
 * rows back, indexed by product_guid, to check both the new row and the carried-over one. The
 * second test walks the refusals: submitting with nothing scanned, scanning the same barcode
 * twice, submitting an unfilled product and saving a detail without a price. Cleanup goes through
 * VisitStepRun.stop with the server, then closes the database helper.
 */
package com.lorsavio.brivolio.project.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.VisitStepRun;
import com.lorsavio.brivolio.project.bm.activity.BmProductScanActivity;
import com.lorsavio.brivolio.project.bm.activity.BmProductScanDetailActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * J136: bm's visit step lists the products this user last reported at the store, adds a scanned
 * one, takes its facings and price and reports them all, by finger on a 360x780 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BmProductScanTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        VisitStepRun.stop(server);
        DbHelper.closeInstance();
    }

    @Test
    public void aScannedProductIsEditedAndReportedWithTheLastOnes() throws Exception {
        JSONObject tables = new JSONObject();
        // Two products: barcode 6901 is the one scanned later, 6902 is the one already in last
        // visit's report.
        tables.put("bm_product", JSON.parseArray("[{guid:'P1',code:'BM01',name:'牙膏',barcode:'6901',spec:'120g'},"
                + "{guid:'P2',code:'BM02',name:'牙刷',barcode:'6902',spec:'软毛'}]"));
        // the user's report of the last visit
        tables.put("sfa_scan_product", JSON.parseArray("[{guid:'E0001_S1_P2',emp_guid:'E0001',store_guid:'S1',product_guid:'P2',"
                + "product_name:'牙刷',product_name_c1:'牙刷',product_bar_b1:'6902',product_spec_d1:'软毛',pm_count:'2',sale_price:'5',product_state:'正常'}]"));
        // The step's title 产品扫描 is the same text openStep is given to find and open it.
        JSONObject step = JSON.parseObject("{guid:'VS1',step_item_guid:'VS1',no:1,title:'产品扫描',app_code:'bm_visititem_productscan'}");
        server = VisitStepRun.start(dir.newFolder(), tables, step, "");
        screen.fingers = true;
        VisitStepRun.openStep(screen, server, dir.newFile(), "产品扫描");
        BmProductScanActivity scan = (BmProductScanActivity) screen.current();
        // Before any scan the list already holds 牙刷, the product from this user's earlier report
        // at store S1.
        assertTrue(screen.describe(), screen.describe().contains("牙刷"));

        // the scanner reads the product's barcode held to the camera
        screen.tap("addBtn");
        screen.scan("6901");
        assertTrue(screen.describe(), screen.describe().contains("牙膏"));
        screen.tap("牙膏");
        assertTrue(screen.describe(), screen.current() instanceof BmProductScanDetailActivity);
        // 排面数量, then 销售单价 below the screen's fold, and the state's first choice
        screen.type("text_value#3", "3");
        screen.type("text_value#5", "9.5");
        screen.tap("productStateView");
        screen.tap("确定");
        screen.tap("保存");
        // Saving returns to the same scan activity instance, not a new one.
        assertEquals(scan, screen.current());
        screen.tap("提交");

        JSONArray rows = ServerRows.rows(server, "sfa_scan_product");
        Map<String, JSONObject> byProduct = new HashMap<>();
        // Rows are keyed by product_guid so the checks do not depend on the order the server
        // returns them in; the row count is checked on rows itself, since a repeated guid would
        // collapse in the map.
        for (Object row : rows) {
            byProduct.put(((JSONObject) row).getString("product_guid"), (JSONObject) row);
        }
        assertEquals(rows.toString(), 2, rows.size());
        JSONObject added = byProduct.get("P1");
        // The new row carries the typed values, the scanned barcode and the store, while P2 keeps
        // its count of 2 from the earlier report, so the submit sends the old lines together with
        // the new one.
        assertEquals("3", added.getString("pm_count"));
        assertEquals("9.5", added.getString("sale_price"));
        assertEquals("正常", added.getString("product_state"));
        assertEquals("6901", added.getString("product_bar_b1"));
        assertEquals("S1", added.getString("store_guid"));
        assertEquals("2", byProduct.get("P2").getString("pm_count"));
        // After the submit the visit is back on StoreVisitActivity.
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
    }

    /** A scanned product is reported only once filled in, and the detail asks for facings, price and state. */
    @Test
    public void unfilledProductsAreRefused() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("bm_product", JSON.parseArray("[{guid:'P1',code:'BM01',name:'牙膏',barcode:'6901',spec:'120g'}]"));
        JSONObject step = JSON.parseObject("{guid:'VS1',step_item_guid:'VS1',no:1,title:'产品扫描',app_code:'bm_visititem_productscan'}");
        server = VisitStepRun.start(dir.newFolder(), tables, step, "");
        VisitStepRun.openStep(screen, server, dir.newFile(), "产品扫描");
        BmProductScanActivity scan = (BmProductScanActivity) screen.current();
        // With nothing scanned, submitting only shows 请先扫码！.
        screen.tap("submitBtn");
        assertTrue(screen.describe(), screen.describe().contains("请先扫码！"));

        screen.tap("addBtn");
        screen.scan("6901");
        // the same product scanned again adds nothing
        screen.tap("addBtn");
        screen.scan("6901");
        assertTrue(screen.describe(), screen.describe().contains("未查询到新的产品数据"));
        // The second scan of 6901 added no entry, leaving productList with one product.
        assertEquals(1, scan.productList.size());
        screen.tap("submitBtn");
        assertTrue(screen.describe(), screen.describe().contains("请填写产品详细信息！"));

        screen.tap("牙膏");
        BmProductScanDetailActivity detail = (BmProductScanDetailActivity) screen.current();
        // Only the facings are set, directly on the bound view, leaving price and state empty so
        // the price check is the one reached.
        detail.binding.pmCountView.setContent("3");
        screen.tap("submitBtn");
        assertTrue(screen.describe(), screen.describe().contains("请输入销售单价"));
        // The refusal keeps the detail screen open, and the server still holds no sfa_scan_product
        // row.
        assertEquals(detail, screen.current());
        assertEquals(0, ServerRows.rows(server, "sfa_scan_product").size());
    }
}
