/*
 * Robolectric tests drive the advance-payments module through AppScreen against a StubServer
 * seeded with one dealer, two stores and two receipts. The @Before method closes the database
 * instance, starts the server with the module's menu entry, inserts the rows, logs in and opens
 * the menu, so each test begins on the module's main activity. @After closes the database again
 * and stops the server. The first test reads the dealer and store lists, the dealer's detail and
 * the refusal for a store without a dealer. The second enters a store receipt and reads what
 * reached the server.
 */
package com.lorsavio.brivolio.project.jgs;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.lib.component.view.SimpleTableView;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J165: the jgs advance payments. The dealer tab and the store tab list what each has paid in
 * advance; a dealer's detail holds its own receipts and those of its stores; a receipt is entered
 * only for a store that belongs to a dealer, and goes with its store to the approver picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class JgsAdvanceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // Runs before the server starts and again in stop, so no test inherits another test's
        // database instance.
        com.lorsavio.database.util.DbHelper.closeInstance();
        // Each string array is a menu entry: its label, its module path and an empty third
        // element. The temporary folder gives every test its own server directory.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"预收款管理", "sale/jgs_advance_manage", ""});
        // S01 names D01 as its customer and S02 has no customer_guid, which makes S02 the store
        // without a dealer in the first test.
        ServerRows.insert(server, "distributor_info", row("guid", "D01", "name", "一号经销商", "code", "JXS01", "master", "李经理", "contact", "13900000000"));
        ServerRows.insert(server, "sfa_store", row("guid", "S01", "name", "一号门店", "code", "MD01", "customer_guid", "D01", "customer_name", "一号经销商", "master", "王店主"));
        ServerRows.insert(server, "sfa_store", row("guid", "S02", "name", "二号门店", "code", "MD02", "master", "赵店主"));
        // A01 belongs to the dealer and A02 to its store S01, so the dealer's detail total is 1000
        // + 200.5 = 1200.50.
        ServerRows.insert(server, "jgs_advance", row("guid", "A01", "target_guid", "D01", "amount", "1000", "agent", "张三", "method", "转账", "date_str", "2026-12-01"));
        ServerRows.insert(server, "jgs_advance", row("guid", "A02", "target_guid", "S01", "amount", "200.5", "agent", "张三", "method", "现金", "date_str", "2026-12-02"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("预收款管理");
    }

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    /**
     * Builds an ordered JSONObject (the true argument) from alternating keys and values. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** The row of the tab's list (0 dealers, 1 stores) as its adapter draws it. */
    private View listRow(int tab, int position) {
        // Takes the fragment at index tab in the order the activity's fragment manager holds them.
        // The cast fails if the current screen is not a FragmentActivity.
        View page = ((FragmentActivity) screen.current()).getSupportFragmentManager().getFragments().get(tab).getView();
        ListView list = page.findViewById(R.id.panel_listview);
        // Passing a null convertView makes the adapter build a fresh row, so the row can be read
        // and its buttons clicked whether or not it is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDealerAdvanceHoldsItsOwnReceiptsAndThoseOfItsStores() {
        // Every assertion passes screen.describe() as its message, so a failure prints what the
        // screen holds.
        assertEquals(screen.describe(), "JgsAdvanceMainActivity", screen.current().getClass().getSimpleName());
        View dealer = listRow(0, 0);
        assertEquals("一号经销商", text(dealer, R.id.nameView));
        assertEquals("经销商负责人: 李经理", text(dealer, R.id.masterView));
        // Only the dealer's own receipt, 1000, appears on its list row, drawn with two decimals.
        assertEquals("1000.00", text(dealer, R.id.amountView));

        dealer.findViewById(R.id.btn).performClick();
        // settle lets the detail activity come up before it is checked.
        screen.settle();
        assertEquals(screen.describe(), "JgsDealerAdvanceDetailActivity", screen.current().getClass().getSimpleName());
        assertEquals("预收款总金额: 1200.50", ((TextView) screen.find("totalAmountView")).getText().toString());
        assertEquals("1000.00", ((SimpleTableView) screen.find("dealerReceiptList")).getDataList().get(0).getString("amount"));
        JSONObject storeReceipt = ((SimpleTableView) screen.find("storeReceiptList")).getDataList().get(0);
        assertEquals("一号门店", storeReceipt.getString("name"));
        assertEquals("200.50", storeReceipt.getString("amount"));
        // Going back returns to the main activity, so listRow reads its fragments again.
        screen.back();

        // a store that belongs to no dealer takes no receipt
        View orphan = listRow(1, 1);
        // Position 1 of the store tab is S02.
        assertEquals("二号门店", text(orphan, R.id.nameView));
        orphan.findViewById(R.id.btn2).performClick();
        screen.settle();
        // The prompt asks for the store's dealer to be maintained before submitting again.
        assertTrue(screen.describe(), screen.describe().contains("请维护门店所属经销商后再次提交"));
    }

    @Test
    public void aStoresReceiptReachesTheApprover() throws Exception {
        // Tapping the tab label selects the store list; S01's row must show its dealer and its
        // 200.50 receipt.
        screen.tap("门店收款");
        // the pager slides to the page as the screen draws its frames; the start's settle draws none
        screen.screenshot(dir.newFile().getPath());
        assertTrue(screen.describe(), screen.describe().contains("所属经销商: 一号经销商") && screen.describe().contains("200.50"));

        // Opens the approval form for S01, with the store filled in as the customer.
        screen.tap("收款登记");
        assertEquals(screen.describe(), "ApproveStartH5FormTypeActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("客户名称: 一号门店"));
        // head_image opens the approver picker; the choice shows up as the task's assignee at the
        // end of the test.
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        // fieldOf finds a form field by its label, and the tap gives the field focus before
        // typing.
        screen.tap(fieldOf(screen, "存款金额"));
        screen.type(fieldOf(screen, "存款金额"), "500");
        screen.tap(fieldOf(screen, "充款方式"));
        // The method picker is confirmed without moving it, and the saved record then holds 现金.
        screen.tap("确定");
        screen.tap("提交");

        // data_json is read as a string from the first comm_form_data row and parsed again before
        // its fields are compared.
        JSONObject receipt = JSONObject.parseObject(ServerRows.rows(server, "comm_form_data").getJSONObject(0).getString("data_json"));
        assertEquals(receipt.toJSONString(), "S01", receipt.getString("target_guid"));
        // target_type 门店 marks the receipt as belonging to a store rather than a dealer.
        assertEquals("门店", receipt.getString("target_type"));
        assertEquals("500", receipt.getString("amount"));
        assertEquals("现金", receipt.getString("method"));
        // The first workflow task must be assigned to E0002.
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
    }
}
