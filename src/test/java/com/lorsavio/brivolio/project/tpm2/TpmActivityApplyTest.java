/*
 * Robolectric tests of the "my activities" module against a StubServer. startServerWith and
 * openApplyTab share the setup of the two apply tests: a fresh server with store S01 and one
 * marketing activity, then login and the apply tab. The first apply test files an application with
 * a cost and an item and reads the comm_form_data record. The second loads a store into the form
 * and checks that picking it again adds no row. The two execution tests seed tpm_activity_apply
 * rows directly. One reports the unreported store and sends the stores for checking; the other
 * opens the list through TpmActivityListAction and checks how an application with failed stores is
 * shown.
 */
package com.lorsavio.brivolio.project.tpm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.tpm2.action.TpmActivityListAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J171: an activity of "my activities" is applied for with a store, its costs and items, and the application reaches the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TpmActivityApplyTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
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

    /** Starts the server with store S01 and the given marketing activity. */
    private void startServerWith(JSONObject activity) throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        // The fourth element lists get_sfa_store among the tables the module downloads.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"我的活动", "sale/tpm_activity_list", "", "get_sfa_store"});
        // SaleJobServer.store builds the row for S01.
        ServerRows.insert(server, "store_info", SaleJobServer.store("S01", "街角便利店"));
        ServerRows.insert(server, "tpm_marketing_activity", activity);
    }

    /** Logs in and opens the activity list's apply tab. */
    private void openApplyTab() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("我的活动");
        screen.tap("活动申请");
        // the pager slides to the page as the screen draws its frames; the start's settle draws none
        screen.screenshot(dir.newFile().getPath());
    }

    @Test
    public void anActivityIsAppliedForWithAStore() throws Exception {
        // A1 names its marketing type and an employee, shown with it on the apply tab.
        startServerWith(row("guid", "A1", "act_title", "端午陈列", "marketing_type_name", "陈列",
                "start_time", "2026-06-01", "end_time", "2026-06-30", "emp_name", "李四"));
        // Cost C1 and item I1 belong to A1 through ma_guid. They come back in the store's
        // input_name and input_items.
        ServerRows.insert(server, "tpm_marketing_activity_cost", row("guid", "C1", "ma_guid", "A1", "costType", "CT1", "costTypeName", "陈列费"));
        ServerRows.insert(server, "tpm_marketing_activity_item", row("guid", "I1", "ma_guid", "A1", "itemGuid", "P1", "itemName", "端架"));
        openApplyTab();
        assertTrue(screen.describe(), screen.describe().contains("端午陈列"));
        screen.tap("申请");
        screen.tap("添加门店");
        screen.tap("街角便利店");
        // the store's activity, in its form over the application's
        screen.tap("未编辑");
        // contentView takes the amount 300, checked below as input_name[0].amount.
        screen.type("contentView", "300");
        // checkView is tapped, and the item P1 then appears in input_items.
        screen.tap("checkView");
        screen.tap("保存完成");
        screen.tap("提交");

        JSONArray records = ServerRows.rows(server, "comm_form_data");
        // Exactly one record must reach the server.
        assertEquals(records.toJSONString(), 1, records.size());
        JSONObject record = records.getJSONObject(0);
        // The application must be filed under this form guid.
        assertEquals("df19bd6012054b6d9dd0b32ded719412", record.getString("form_guid"));
        JSONObject data = record.getJSONObject("data_json");
        assertEquals("A1", data.getString("ma_guid"));
        JSONObject store = data.getJSONArray("store_list").getJSONObject(0);
        assertEquals("S01", store.getString("store_guid"));
        assertEquals("300", store.getJSONArray("input_name").getJSONObject(0).getString("amount"));
        assertEquals("P1", store.getJSONArray("input_items").getJSONObject(0).getString("guid"));
    }

    /** A store already in the loaded application is not listed a second time when picked again. */
    @Test
    public void aLoadedStorePickedAgainIsListedOnce() throws Exception {
        startServerWith(row("guid", "A1", "act_title", "端午陈列", "start_time", "2026-06-01", "end_time", "2026-06-30"));
        openApplyTab();
        screen.tap("申请");
        // the application's stores, as an application opened again loads them
        ((com.lorsavio.form.activity.CommonFormActivity) screen.current()).formView.setFormValues(row("store_list", "[{store_guid:'S01'}]"));
        screen.settle();

        screen.tap("添加门店");
        screen.tap("街角便利店");
        // Counts 未编辑 in the screen text. split with limit -1 keeps trailing empty parts, so length
        // - 1 is the count even when the text ends with the label; one store row gives 1.
        assertEquals(screen.describe(), 1, screen.describe().split("未编辑", -1).length - 1);
    }

    /** The execution tab: the application's unreported store is executed, then its stores are sent for checking. */
    @Test
    public void theUnreportedStoreIsExecutedAndSentForChecking() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"我的活动", "sale/tpm_activity_list", ""});
        // AP1 is running, and both of its detail rows share form F9.
        ServerRows.insert(server, "tpm_activity_apply", row("guid", "AP1", "act_title", "端午陈列", "execute_status", "执行中", "apply_guid", "AP1"));
        // D1 at S01 is executed and checked (both flags 1), and D2 at S02 has neither, so the list
        // reads 1/2.
        JSONObject done = row("guid", "D1", "apply_guid", "AP1", "store_guid", "S01", "store_name", "街角便利店", "form_guid", "F9");
        done.put("execute_status", 1);
        done.put("check_status", 1);
        ServerRows.insert(server, "tpm_activity_apply_detail", done);
        ServerRows.insert(server, "tpm_activity_apply_detail", row("guid", "D2", "apply_guid", "AP1", "store_guid", "S02", "store_name", "远方超市", "form_guid", "F9"));
        // F9 is the execution form, with one Input field coded remark.
        ServerRows.insert(server, "comm_form_config", row("guid", "F9", "items", "[{type:'Input',code:'remark',label:'执行情况'}]", "rules", "{}"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("我的活动");
        // one store of two executed
        assertTrue(screen.describe(), screen.describe().contains("执行情况: 1/2"));
        screen.tap("执行");

        // radiobtn_content5 filters the list to unreported stores, which leaves only S02.
        screen.tap("radiobtn_content5");
        String unreported = screen.describe();
        assertTrue(unreported, unreported.contains("远方超市") && unreported.contains("未上报") && !unreported.contains("街角便利店"));
        // btn on S02's row opens the F9 form.
        screen.tap("btn");
        screen.tap("text_value");
        screen.type("text_value", "堆头已布置");
        screen.tap("提交");
        // After the submit, S02 moves from unreported to being checked, giving counts 0 and 1.
        assertTrue(screen.describe(), screen.describe().contains("未上报 0") && screen.describe().contains("核验中 1"));

        // The server's apply row is read after this tap and must then be 待核验.
        screen.tap("提交核验");
        JSONObject apply = ServerRows.rows(server, "tpm_activity_apply").getJSONObject(0);
        assertEquals(screen.describe(), "待核验", apply.getString("execute_status"));
        // back on the execution tab, the application awaits its check
        assertTrue(screen.describe(), screen.describe().contains("待核验") && screen.describe().contains("查看状态")
                && screen.describe().contains("执行情况: 2/2"));
    }

    /** The execution tab: an activity awaiting its check while some stores failed is still being carried out. */
    @Test
    public void aCheckWithFailedStoresShowsAsStillRunning() throws Exception {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"我的活动", "sale/tpm_activity_list", ""});
        // E1 awaits its check, but false_count 2 records failed stores. E2 has ended.
        JSONObject failed = row("guid", "E1", "act_title", "端午陈列", "execute_status", "待核验", "apply_guid", "AP1");
        failed.put("false_count", 2);
        ServerRows.insert(server, "tpm_activity_apply", failed);
        ServerRows.insert(server, "tpm_activity_apply", row("guid", "E2", "act_title", "中秋堆头", "execute_status", "已结束", "apply_guid", "AP2"));
        screen.loginToMain(server);
        // A MenuItem named 我的活动 is passed with the main activity to
        // TpmActivityListAction.menuAction, which opens the list without the menu tap.
        MenuItem item = new MenuItem();
        item.setName("我的活动");
        new TpmActivityListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        String list = screen.describe();
        // E1 must be listed before E2, so the text between the two titles is E1's row.
        int first = list.indexOf("端午陈列");
        int second = list.indexOf("中秋堆头");
        assertTrue(list, first >= 0 && second > first);
        String running = list.substring(first, second);
        // E1 reads 执行中 and offers its execution button, not 待核验 or 查看状态.
        assertTrue(list, running.contains("执行中") && running.contains("执行") && !running.contains("待核验") && !running.contains("查看状态"));
        // E2, which has ended, offers 查看状态.
        assertTrue(list, list.substring(second).contains("查看状态"));
    }
}
