/*
 * Runs the axsp product count visit step end to end through VisitStepRun. The stub server holds
 * three brands and three products, a visit is started at store S1, and the step is opened by its
 * title. Counts are entered through a number dialog and submitted, then the server's
 * axsp_product_count rows are checked. Each report is a single row whose a1 field holds a JSON
 * array of the counted lines. The tests cover two brands counted, a product found by search
 * keeping its own brand, and empty or zeroed counts being refused, along with the question asked
 * on leaving.
 */
package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.VisitStepRun;
import com.lorsavio.brivolio.project.axsp.activity.AxspProductCountSubmitActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J135: the axsp visit step counts products brand by brand and reports the counts for the visit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class AxspProductCountTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Set in open(); VisitStepRun.stop copes with it still being null.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // Also clears the locate.fix property that VisitStepRun.start set, so no fixed location is
        // left for later tests.
        VisitStepRun.stop(server);
        DbHelper.closeInstance();
    }

    /**
     * item_count picks the first product's count field on screen, so which product is counted
     * depends on the open brand or search.
     */
    private void count(String product, String number) {
        screen.tap(product);
        screen.type("txt_num", number);
        screen.tap("tv_confirm");
    }

    private void open() throws Exception {
        JSONObject tables = new JSONObject();
        // B3 has no product and is used to check that a brand without products is not listed.
        tables.put("get_sku_brand_inc", JSON.parseArray("[{guid:'B1',name:'百事'},{guid:'B2',name:'康师傅'},{guid:'B3',name:'无货'}]"));
        // K1 and K2 belong to B1 and K3 to B2; only K1 has item_speci, shown joined to its name as
        // 可乐-500ml.
        tables.put("get_sku_info_inc", JSON.parseArray("[{guid:'K1',name:'可乐',code:'C1',brand_id:'B1',item_speci:'500ml'},"
                + "{guid:'K2',name:'雪碧',code:'C2',brand_id:'B1'},{guid:'K3',name:'红茶',code:'C3',brand_id:'B2'}]"));
        // The title is the text tapped on the visit screen to open the step, and table_name is the
        // table read back below.
        JSONObject step = JSON.parseObject("{guid:'VS1',step_item_guid:'VS1',no:1,title:'产品计数',"
                + "app_code:'axsp_productcount_submit',table_name:'axsp_product_count'}");
        // Both data codes are downloaded with the step list, so the step finds its products and
        // brands.
        server = VisitStepRun.start(dir.newFolder(), tables, step, "get_sku_info_inc,get_sku_brand_inc");
        // The new file is passed only because openStep takes one; the start screen's camera takes
        // the photo.
        VisitStepRun.openStep(screen, server, dir.newFile(), "产品计数");
        assertTrue(screen.describe(), screen.current() instanceof AxspProductCountSubmitActivity);
    }

    @Test
    public void countsOfTwoBrandsAreReported() throws Exception {
        open();
        // a brand without products is not listed; the first brand's products are shown
        String shown = screen.describe();
        assertTrue(shown, shown.contains("百事") && shown.contains("康师傅") && !shown.contains("无货"));
        // The opening column shows 红茶 and not 可乐, so the first count lands on 红茶.
        assertTrue(shown, shown.contains("红茶") && !shown.contains("可乐"));
        count("item_count", "4");
        screen.tap("百事");
        // Switching to 百事 replaces the list, so the next item_count is 可乐's.
        assertTrue(screen.describe(), screen.describe().contains("可乐-500ml") && !screen.describe().contains("红茶"));
        count("item_count", "6");
        // right_layout submits the counts.
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "axsp_product_count");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject report = rows.getJSONObject(0);
        assertEquals("S1", report.getString("store_guid"));
        // Ties the report to the visit row the server got when the visit started.
        assertEquals(ServerRows.rows(server, "sfa_visit").getJSONObject(0).getString("guid"), report.getString("visit_guid"));
        // With 红茶 counted 4 and 可乐 counted 6, a1 holds two lines: K3 with 4 first, then 可乐-500ml
        // under 百事 with 6.
        JSONArray counts = JSON.parseArray(report.getString("a1"));
        assertEquals("K3", counts.getJSONObject(0).getString("item_guid"));
        assertEquals(4, counts.getJSONObject(0).getIntValue("item_quantity"));
        assertEquals("可乐-500ml", counts.getJSONObject(1).getString("item_name"));
        assertEquals("百事", counts.getJSONObject(1).getString("brand_name"));
        assertEquals(6, counts.getJSONObject(1).getIntValue("item_quantity"));
        // After the report the step returns to the visit screen.
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
    }

    /** A product found by the all-brands search is reported under its own brand, not the open column's. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aSearchedProductKeepsItsOwnBrand() throws Exception {
        screen.fingers = true;
        open();
        assertTrue(screen.describe(), screen.describe().contains("红茶"));
        // Searched while 康师傅's column is open, yet it finds 百事's 可乐.
        screen.type("search_edit", "可乐");
        assertTrue(screen.describe(), screen.describe().contains("可乐-500ml"));
        count("item_count", "3");
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "axsp_product_count");
        assertEquals(screen.describe() + rows, 1, rows.size());
        // The one counted line is K1, reported under 百事 and not the open 康师傅.
        JSONObject counted = JSON.parseArray(rows.getJSONObject(0).getString("a1")).getJSONObject(0);
        assertEquals("K1", counted.getString("item_guid"));
        assertEquals("百事", counted.getString("brand_name"));
    }

    /** Nothing counted is not reported; a count set back to 0 drops out; leaving with counts asks first. */
    @Test
    public void emptyCountsAreRefusedAndLeavingAsks() throws Exception {
        open();
        // Submitting with nothing counted only shows 请填写数量！
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.describe().contains("请填写数量！"));
        count("item_count", "4");
        // Setting the count back to 0 drops it, so the submit below sends nothing and the table
        // stays empty.
        count("item_count", "0");
        screen.tap("right_layout");
        assertEquals(0, ServerRows.rows(server, "axsp_product_count").size());

        count("item_count", "2");
        // Going back with a count of 2 unsent asks first; confirming leaves for the visit screen
        // without sending it.
        screen.back();
        assertTrue(screen.describe(), screen.describe().contains("您有未上报的数据，确认退出？"));
        screen.tap("确定");
        assertTrue(screen.describe(), screen.current() instanceof StoreVisitActivity);
        assertEquals(0, ServerRows.rows(server, "axsp_product_count").size());
    }
}
