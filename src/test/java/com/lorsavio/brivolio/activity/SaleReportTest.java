/*
 * Two tests of the sales-report screen, each seeded with two stores built by SaleJobServer.store.
 * The first enters an amount for one store by walking the list's child rows and submits it. It
 * then reopens the screen and expects the amount with two decimals, that store marked reported and
 * the other still unreported. The second checks that an amount typed into a row survives a search
 * that rebuilds the rows. Each test stops the server and closes the database singleton in its
 * finally block.
 */
package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.SaleReportAction;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J69: the sales a user reports for a store (menu sale/salereport) are kept by the server and shown as reported next time. */
@RunWith(RobolectricTestRunner.class)
public class SaleReportTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reportedSalesComeBackAsReported() throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        stores.add(SaleJobServer.store("S001", "东门店"));
        stores.add(SaleJobServer.store("S002", "西门店"));
        tables.put("store_info", stores);
        // This start overload takes a single label, path and action factory instead of an array
        // per menu entry.
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "销量上报", "sale/salereport", SaleReportAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.loginToMain(server);
            screen.tap("销量上报");
            String report = screen.describe();
            assertTrue(report, screen.current() instanceof SaleReportActivity);
            // Before any report, the stores show as unreported.
            assertTrue(report, report.contains("东门店") && report.contains("未上报"));

            // LinearLayoutListView holds its rows as child views, so they are walked directly
            // rather than through an adapter.
            LinearLayoutListView rows = screen.current().findViewById(R.id.store_sale_list);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.store_name);
                // Children without a store_name view are skipped; contentEquals compares any
                // CharSequence, so the text's class does not matter.
                if (name != null && "东门店".contentEquals(name.getText())) {
                    ((EditText) rows.getChildAt(i).findViewById(R.id.num)).setText("1200.5");
                }
            }
            // Submitting asks for confirmation, answered by the next tap.
            screen.tap("sale_submit");
            screen.tap("确定");
            assertTrue(screen.describe(), screen.describe().contains("上报成功"));

            screen.tap("销量上报");
            report = screen.describe();
            // "1200.5" is entered and comes back as "1200.50", formatted to two decimals.
            assertTrue(report, report.contains("1200.50"));
            // Both markers appear, because only one of the two stores was reported.
            assertTrue(report, report.contains("已上报") && report.contains("未上报"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void anEditedSaleStaysShownWhenTheStoresAreSearched() throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        stores.add(SaleJobServer.store("S001", "东门店"));
        stores.add(SaleJobServer.store("S002", "西门店"));
        tables.put("store_info", stores);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, "销量上报", "sale/salereport", SaleReportAction::new);
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            screen.tap("销量上报");
            // The amount is later expected back as "300.50".
            screen.type("num#1", "300.5");
            // a search that both stores match builds the rows again
            screen.type("search_edit", "门店");
            assertTrue(screen.describe(), screen.describe().contains("300.50"));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
