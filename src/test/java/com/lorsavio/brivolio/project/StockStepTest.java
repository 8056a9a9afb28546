/*
 * Drives the two stock report step screens under Robolectric. Each test starts a stub server
 * through openStep, logs in, and seeds one product into the local sku_info table. It then opens
 * the step screen straight from the main screen with visit, store and step extras, enters counts
 * through the number dialog, and reads back the rows the server received. openStep must come first
 * in every test, since it creates the server that ServerRows reads and that stop() shuts down.
 */
package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.hzw.activity.HzwStockSubmitActivity;
import com.lorsavio.brivolio.project.yefeng.activity.YefengStockSubmitActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import db.DbQueryHelper;
import stubserver.StubServer;

/**
 * The stock report steps of a store visit, opened as the visit's step opens them: hzw's (J163) by
 * cases and bottles, yefeng's (J187) with the stock and the suggested order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StockStepTest {
    /**
     * A fresh folder per test holds the stub server's data, so rows sent by one test are never
     * read by the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Stays null until openStep runs, which is why stop() checks it before stopping.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Logs in with the products that the data download keeps, and opens the step's screen for store S001. */
    private Activity openStep(Class<? extends Activity> screenClass) throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        screen.loginToMain(server);
        screen.fingers = true;
        // The table is created only if absent, so the delete and insert below work whether or not
        // login already made it.
        DbQueryHelper.execSql("create table if not exists sku_info (guid text primary key, code text, name text)", new String[0]);
        // Clearing first leaves K01 as the only product, which is why the tests can read the first
        // row or line as that product's.
        DbQueryHelper.execSql("delete from sku_info", new String[0]);
        DbQueryHelper.execSql("insert into sku_info (guid, code, name) values (?, ?, ?)", new String[]{"K01", "P001", "十年陈酿"});
        Activity main = screen.current();
        // These extras come back in the sent rows: S001 as hzw's store_guid and V01 as yefeng's
        // visit_guid.
        main.startActivity(new Intent(main, screenClass).putExtra("EXTRA_VISITGUID", "V01").putExtra("EXTRA_STOREGUID", "S001")
                .putExtra("EXTRA_STEPITEMGUID", "SI01").putExtra("EXTRA_TITLE", "库存上报"));
        // Lets the started screen come up before current() reads it; without this the main screen
        // could still be returned.
        screen.settle();
        return screen.current();
    }

    /** Taps the product's number field and enters the number in the dialog. */
    private void enter(String field, String number) {
        // The field opens a dialog whose number goes in txt_num and is kept by tv_confirm.
        screen.tap(field);
        screen.type("txt_num", number);
        screen.tap("tv_confirm");
    }

    @Test
    public void j163HzwStockIsReportedForTheStore() throws Exception {
        Activity step = openStep(HzwStockSubmitActivity.class);
        assertTrue(screen.describe(), step instanceof HzwStockSubmitActivity);
        // each count cell under the heading of its count: cases, then bottles
        String shown = screen.describe();
        // Checks order by position in the screen's description: 箱, then numView1, then 支, then
        // numView2, so each cell sits under its own heading.
        assertTrue(shown, shown.indexOf("箱") < shown.indexOf("numView1") && shown.indexOf("numView1") < shown.indexOf("支")
                && shown.indexOf("支") < shown.indexOf("numView2"));
        // nothing entered: nothing is sent
        screen.tap("提交");
        // Submitting with nothing entered only shows this toast.
        assertEquals("请填写库存信息！", ShadowToast.getTextOfLatestToast());

        enter("numView1", "3");
        screen.tap("提交");
        // One head row for the store, whose lines go to inventory_hzw_dt.
        JSONArray heads = ServerRows.rows(server, "inventory_hzw");
        assertEquals(screen.describe() + heads, 1, heads.size());
        assertEquals("S001", heads.getJSONObject(0).getString("store_guid"));
        JSONObject line = ServerRows.rows(server, "inventory_hzw_dt").getJSONObject(0);
        assertEquals("K01", line.getString("item_guid"));
        // The 3 typed into numView1, the cases cell, lands in package_num.
        assertEquals(3, line.getIntValue("package_num"));
        // the bottles never entered go as none
        assertEquals(0, line.getIntValue("item_num"));
        // A successful submit closes the step.
        assertTrue(screen.describe(), step.isFinishing());
    }

    @Test
    public void j187YefengStockAndSuggestedOrderAreKeptForTheVisit() throws Exception {
        Activity step = openStep(YefengStockSubmitActivity.class);
        assertTrue(screen.describe(), step instanceof YefengStockSubmitActivity);
        // Different numbers, 12 and 24, for the two cells, so swapping current_quantity and
        // purchase_quantity would fail the checks below.
        enter("numView2", "12");
        enter("numView3", "24");
        screen.tap("提交");
        JSONArray rows = ServerRows.rows(server, "dms_inventory_report");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject row = rows.getJSONObject(0);
        assertEquals("K01", row.getString("item_id"));
        assertEquals("V01", row.getString("visit_guid"));
        assertEquals(12, row.getIntValue("current_quantity"));
        assertEquals(24, row.getIntValue("purchase_quantity"));
        assertTrue(screen.describe(), step.isFinishing());
    }
}
