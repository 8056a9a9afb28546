/*
 * Checks that the hgjt stock report asks only for the opening stock on a store's first report, and
 * for purchases and current stock on later ones. The test seeds a single SKU and opens
 * HgjtStockSubmitActivity twice through openStep with identical extras. After each submit it reads
 * the inventory_report and inventory_report_dt rows the stub server received. enter fills one
 * number field by a tap, type and confirm sequence. The shared server keeps the first report, so
 * the second report sees its opening stock.
 */
package com.lorsavio.brivolio.project.hgjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtStockSubmitActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J159: hgjt's stock step takes the opening stock first, then purchases and current stock against it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HgjtStockStepTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts the step from whatever activity is current and returns the activity shown after
     * settle. The store S001 and submit code inventory_report in the extras are what the stored
     * report rows are checked against later.
     */
    private Activity openStep() {
        Activity main = screen.current();
        main.startActivity(new Intent(main, HgjtStockSubmitActivity.class).putExtra("EXTRA_VISITGUID", "V01").putExtra("EXTRA_STOREGUID", "S001")
                .putExtra("EXTRA_STEPITEMGUID", "SI01").putExtra("EXTRA_SUBMITCODE", "inventory_report").putExtra("EXTRA_TITLE", "库存上报"));
        screen.settle();
        return screen.current();
    }

    /**
     * The tap on the field comes first, then txt_num takes the number, and tv_confirm commits it.
     */
    private void enter(String field, String number) {
        screen.tap(field);
        screen.type("txt_num", number);
        screen.tap("tv_confirm");
    }

    @Test
    public void theOpeningStockComesFirstThenPurchasesAndCurrentStock() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        JSONObject sku = new JSONObject();
        sku.put("guid", "K01");
        sku.put("code", "P001");
        sku.put("name", "十年陈酿");
        ServerRows.insert(server, "get_sku_info_inc", sku);
        screen.loginToMain(server);
        screen.fingers = true;

        Activity step = openStep();
        assertTrue(screen.describe(), step instanceof HgjtStockSubmitActivity);
        // the first report of the store takes the opening stock alone
        screen.tap("numView2");
        // The refusal text asks for the opening stock first.
        assertEquals("首次请采集期初库存", ShadowToast.getTextOfLatestToast());
        enter("numView1", "20");
        screen.tap("提交");
        JSONArray lines = ServerRows.rows(server, "inventory_report_dt");
        // The one SKU gives one detail line, with open_quantity 20, and the header row records
        // store S001.
        assertEquals(screen.describe() + lines, 1, lines.size());
        assertEquals(20, lines.getJSONObject(0).getIntValue("open_quantity"));
        assertEquals("S001", ServerRows.rows(server, "inventory_report").getJSONObject(0).getString("store_guid"));
        // The step finishes itself once the submit is accepted.
        assertTrue(screen.describe(), step.isFinishing());

        // the next one keeps it and needs both the purchases and the current stock
        step = openStep();
        // With only purchases of 6 entered, the submit is refused with a toast naming the SKU. The
        // refused attempt adds no line, since after the accepted submit there are 2 lines, not 3.
        enter("numView2", "6");
        screen.tap("提交");
        assertEquals("请填写十年陈酿的当前库存", ShadowToast.getTextOfLatestToast());
        enter("numView3", "15");
        screen.tap("提交");
        lines = ServerRows.rows(server, "inventory_report_dt");
        assertEquals(screen.describe() + lines, 2, lines.size());
        // Index 1 is the second report's line. Its open_quantity of 20 was never typed here; it
        // carries over from the first report and sits beside purchases 6 and current 15.
        JSONObject line = lines.getJSONObject(1);
        assertEquals(20, line.getIntValue("open_quantity"));
        assertEquals(6, line.getIntValue("purchase_quantity"));
        assertEquals(15, line.getIntValue("current_quantity"));
        assertTrue(screen.describe(), step.isFinishing());
    }
}
