/*
 * Runs three sale menu actions from the main screen against a stub server. The menus are store
 * collection, the configured store form chosen by formCode, and dealer write-off documents. open
 * starts the server with the menu, logs in and fixes the location through a system property. It
 * seeds one picker row per lookup table, stores login settings, then runs the action and returns
 * the form it opened. Each test fills and submits that form and reads back the single row the
 * server kept. The database is closed before and after every test, and the location property is
 * cleared afterwards.
 */
package com.lorsavio.brivolio.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import db.DbQueryHelper;
import stubserver.StubServer;

/** The sale menus that open the store forms (J56, J57) and the write-off documents (J58), kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class StoreFormMenusTest {
    /**
     * Each test gets a fresh folder, so the server's store of one test never leaks into the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() {
        // a database left open by an earlier test class would hold that program's data
        com.lorsavio.database.util.DbHelper.closeInstance();
    }

    @After
    public void stop() {
        // The fixed location is a JVM-wide system property; clearing it keeps it from reaching
        // later test classes.
        System.clearProperty("locate.fix");
        com.lorsavio.database.util.DbHelper.closeInstance();
        // open may fail before the server is assigned, so the null check keeps the cleanup from
        // throwing over the real failure.
        if (server != null) {
            server.stop();
        }
    }

    /** Logs in and runs the menu's action as the sale module's table would, with the menu's params. */
    private FormActivity open(String name, String key, String params, MenuAction action, String... settings) throws Exception {
        // The value is latitude, longitude and address; the longitude 121.4737 is what the first
        // test expects stored as lon.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // The menu goes into the server's store as {name, key, params}, so the login downloads it
        // with the other menus.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{name, key, params});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // the store types, channels and regions the data download keeps for the pickers
        for (String table : new String[]{"store_property", "channel_type", "get_region_inc"}) {
            // The tables are created only if the download has not made them, and insert-or-replace
            // keeps the single row X01 idempotent. X01 is the value every picker field is set to
            // below.
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, parent_guid text)", new String[0]);
            DbQueryHelper.execSql("insert or replace into " + table + " (guid, name, parent_guid) values (?, ?, ?)", new String[]{"X01", "一级", ""});
        }
        // what the login keeps of the user: {name, value}...
        for (int i = 0; i < settings.length; i += 2) {
            DbEditor.INSTANCE.putPromptly(settings[i], settings[i + 1]);
        }
        MenuItem item = new MenuItem();
        item.setName(name);
        item.setParams(params);
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        // null when the action opened some other screen, so a test then fails at its first use of
        // the form.
        return screen.current() instanceof FormActivity ? (FormActivity) screen.current() : null;
    }

    private JSONObject onlyStore() throws Exception {
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        // The failure message carries the screen description and the rows, so an empty or doubled
        // result can be diagnosed.
        assertEquals(screen.describe() + rows, 1, rows.size());
        return rows.getJSONObject(0);
    }

    @Test
    public void j56AStoreCollectedWithItsCodeIsKept() throws Exception {
        // no automatic store codes: the user gives the code
        FormActivity form = open("门店采集", "sale/mdcj", "", new MdcjAction(), "auto_code", "");
        // Tapping the location frame fills the location from the fixed property, which the lon
        // check relies on.
        screen.tap("location_frame");
        form.formView.setRowValue("name", "二号便利店");
        form.formView.setRowValue("code", "MD0002");
        form.formView.setRowValue("property_guid", "X01");
        form.formView.setRowValue("channel_guid", "X01");
        form.formView.setRowValue("region_guid", "X01");
        screen.tap("drafts_submitBtn");

        JSONObject store = onlyStore();
        assertEquals("二号便利店", store.getString("name"));
        assertEquals("MD0002", store.getString("code"));
        assertEquals("E0001", store.getString("creator_id"));
        assertEquals("121.4737", store.getString("lon"));
        // The form finishing shows the submit went through and closed it.
        assertTrue(screen.describe(), form.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void j57TheFormCodeOfTheMenuPicksTheStoreForm() throws Exception {
        screen.fingers = true;
        FormActivity form = open("新增门店", "sale/configform", "{\"formCode\":\"xzmd\"}", new SaleConfigFormAction());
        screen.tap("location_frame");
        // the fields as the print shows them: 名称, 店主, 编码, 税率, 联系方式
        String[] typed = {"三号便利店", "王五", "MD0003", "13", "13900000003"};
        // The text fields are numbered from 1, so text_value#n gets typed[n - 1]: #1 name through
        // #5 contact.
        for (int n = 1; n <= typed.length; n++) {
            screen.type("text_value#" + n, typed[n - 1]);
        }
        form.formView.setRowValue("channel_guid", "X01");
        form.formView.setRowValue("property_guid", "X01");
        form.formView.setRowValue("dept_guid", "D0001");
        // 省市区 on its picker's wheels
        screen.tap("text_value#6");
        screen.turn("wheel#1", "上海市");
        screen.turn("wheel#3", "徐汇区");
        screen.tap("确定");
        screen.tap("drafts_submitBtn");

        JSONObject store = onlyStore();
        assertEquals("三号便利店", store.getString("name"));
        assertEquals("13", store.getString("tax_rate"));
        assertEquals("13900000003", store.getString("contact"));
        assertEquals("徐汇区", store.getString("county"));
        assertTrue(screen.describe(), form.isFinishing());

        // a form code the table doesn't know opens nothing and says so
        MenuItem item = new MenuItem();
        item.setParams("{\"formCode\":\"xxmd\"}");
        new SaleConfigFormAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        assertEquals("MainPageActivity", screen.current().getClass().getSimpleName());
        assertEquals("菜单参数无效:xxmd", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j58WriteOffDocumentsAreKeptForTheDealer() throws Exception {
        // the user works for a dealer
        FormActivity form = open("核销资料", "sale/verifydata_submit", "", new VerifyDataSubmitAction(),
                "distributorGuid", "DL01", "distributorName", "一号经销商");
        // The dealer name stored as a login setting is expected to appear on the opened form.
        assertTrue(screen.describe(), screen.describe().contains("一号经销商"));
        form.formView.setRowValue("remark", "三月陈列费核销");
        // a finger takes the photo with the camera that the photo row opens
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // The photo row's value is a map; its "imgStringNmae" entry holds the taken image's name,
        // which must reach the record unchanged.
        String taken = (String) ((Map<?, ?>) form.formView.getRow("images").getValue()).get("imgStringNmae");
        // right_layout is this form's submit control; the record is read right after it.
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "sfa_sales_hxfx");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject record = rows.getJSONObject(0);
        // The dealer's guid DL01 is kept in store_guid of the record.
        assertEquals("DL01", record.getString("store_guid"));
        assertEquals("E0001", record.getString("emp_guid"));
        assertEquals("三月陈列费核销", record.getString("remark"));
        // Checking it is non-empty keeps the equality below from passing on two empty values.
        assertFalse(taken.isEmpty());
        assertEquals(taken, record.getString("images"));
        assertTrue(screen.describe(), form.isFinishing());
    }
}
