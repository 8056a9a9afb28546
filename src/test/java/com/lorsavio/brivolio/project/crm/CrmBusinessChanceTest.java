package com.lorsavio.brivolio.project.crm;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J148: a business chance created for a customer, with a contact of that customer, opens from the
 * list on its detail with the customer and the contact; its state switched there is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CrmBusinessChanceTest {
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

    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    private void enter(String label, String text) {
        screen.tap(fieldOf(screen, label));
        screen.type(fieldOf(screen, label), text);
    }

    @Test
    public void aChanceIsCreatedAndShownWithItsCustomerAndContact() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"商机", "sale/crm_businesschance_list", ""});
        // the user's customer with its contact, another customer's contact, and the tenant's chance sources
        ServerRows.insert(server, "crm_customer", row("guid", "K001", "name", "华联超市", "emp_guid", "E0001"));
        ServerRows.insert(server, "crm_linkman", row("guid", "L001", "lm_name", "王经理", "cust_guid", "K001"));
        ServerRows.insert(server, "crm_linkman", row("guid", "L002", "lm_name", "赵经理", "cust_guid", "K002"));
        ServerRows.insert(server, "crm_dict", row("guid", "D1", "name", "商机来源", "items", "自建,渠道"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("商机");

        screen.tap("right_layout");
        screen.tap("客户名称");
        screen.tap("华联超市");
        enter("商机名称", "门店扩建");
        screen.tap(fieldOf(screen, "商机来源"));
        screen.tap("确定");
        screen.tap(fieldOf(screen, "销售机会日期"));
        screen.tap("确定");
        // the expected date a year on, on the picker's year wheel
        screen.tap(fieldOf(screen, "预计成交日期"));
        String nextYear = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
        screen.turn("wheel#1", nextYear + "年");
        screen.tap("确定");
        // the contacts of the customer picked
        screen.tap("商机联系人");
        assertTrue(screen.describe(), screen.describe().contains("王经理") && !screen.describe().contains("赵经理"));
        screen.tap("王经理");
        enter("商机金额(元)", "50000");
        enter("成功几率(%)", "60");
        screen.tap("确定");

        JSONObject chance = ServerRows.rows(server, "crm_chance").getJSONObject(0);
        assertEquals(screen.describe() + chance, "K001", chance.getString("cust_guid"));
        assertEquals("L001", chance.getString("ch_linkman"));
        assertTrue(chance.toJSONString(), chance.getString("ch_expect_date").startsWith(nextYear));
        // the list shows the expected date, not 1970-01-01
        assertTrue(screen.describe(), screen.describe().contains(chance.getString("ch_expect_date").substring(0, 10)));
        screen.tap("门店扩建");
        assertEquals("CrmBusinessChanceDetailActivity", screen.current().getClass().getSimpleName());
        String detail = screen.describe();
        assertTrue(detail, detail.contains("门店扩建") && detail.contains("华联超市") && detail.contains("王经理")
                && detail.contains(chance.getString("ch_sale_date")));

        // the chance's state is switched on its detail, and the server keeps it
        screen.tap("item_status_icon");
        assertTrue(screen.describe(), screen.describe().contains("确认开启商机？"));
        screen.tap("确定");
        assertEquals("1", ServerRows.rows(server, "crm_chance").getJSONObject(0).getString("ch_status"));
        // and logs the opening, which the detail's 操作日志 lists
        assertTrue(ServerRows.rows(server, "crm_operate_log").toJSONString().contains("开启商机"));
        assertTrue(screen.describe(), screen.describe().contains("新建合同") && screen.describe().contains("跟进"));
        // the chance opened again: its 操作日志, below the form, lists the opening, and the screen scrolls to it;
        // the buttons stay in reach
        screen.back();
        screen.tap("门店扩建");
        screen.tap("开启商机");
        screen.tap("跟进");
        assertTrue(screen.describe(), screen.describe().contains("商务跟进"));
    }
}
