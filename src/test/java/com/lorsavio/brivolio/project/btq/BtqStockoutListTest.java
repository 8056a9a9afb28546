/*
 * Drives the stock-out list screen against a stub server and feeds its presenter two answers in
 * turn, reading the screen text after each. The first answer lists an order under its item. The
 * second has an item with no lack_orders key at all. The test checks that the order number from
 * the first answer no longer shows, which fails if a row view used again keeps the earlier item's
 * orders. The server and the DbHelper instance are shared with the app, and both are released in
 * the finally block.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.btq.stockout.view.BtqStockoutListActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.stockout.lack.StockoutLackPresenter;
import stubserver.StubServer;

/** The btq stock-out list: each item short of stock, with the orders it holds up. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqStockoutListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** An item without orders, shown after an item with one, lists no order: its row, used again, drops them. */
    @Test
    public void anItemWithoutOrdersListsNoneOfTheItemBefore() throws Exception {
        // The server's files live under the rule's temporary folder, which JUnit creates before
        // the test and deletes after it, so no state carries over between runs.
        StubServer server = SaleJobServer.start(dir.getRoot(), new JSONObject());
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            screen.current().startActivity(new Intent(screen.current(), BtqStockoutListActivity.class));
            screen.settle();
            BtqStockoutListActivity list = (BtqStockoutListActivity) screen.current();
            // The presenter is reached through the view model, and parseStockoutInfo is static and
            // takes the presenter as an argument, so the test hands it answers directly instead of
            // waiting for a request to return.
            StockoutLackPresenter presenter = (StockoutLackPresenter) list.getViewModel().getModel();
            // the answers of getStockoutInfo: 可乐, short for order DD000001, then 薯片, short for none
            StockoutLackPresenter.parseStockoutInfo(presenter, "{\"lack_date\":\"2026-12-20\",\"remark\":\"\",\"lack_info\":"
                    + "[{\"item_name\":\"可乐\",\"lack_quantity\":\"2\",\"lack_orders\":[{\"order_guid\":\"O1\",\"order_num\":\"DD000001\",\"status\":\"未修改\"}]}]}");
            screen.settle();
            // Only the text before the "== notifications" marker counts, so an order number shown
            // in a notification cannot make either assertion pass.
            String shown = screen.describe().split("== notifications")[0];
            assertTrue(shown, shown.contains("DD000001"));
            StockoutLackPresenter.parseStockoutInfo(presenter, "{\"lack_date\":\"2026-12-21\",\"remark\":\"\",\"lack_info\":"
                    + "[{\"item_name\":\"薯片\",\"lack_quantity\":\"1\"}]}");
            screen.settle();
            shown = screen.describe().split("== notifications")[0];
            assertTrue(shown, shown.contains("缺货商品: 薯片"));
            // This is the check that matters: the second item has no order list, so any DD000001
            // still on screen came from the previous item's row.
            assertFalse(shown, shown.contains("DD000001"));
        } finally {
            // Both releases sit in finally, so a failed assertion still stops the server and
            // closes the database helper before the next test.
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
