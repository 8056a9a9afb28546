/*
 * Checks that the store-collection forms of three customer variants upload one finished store to
 * the stub server. The mzjy test walks its form from the main screen's menu by tapping and typing,
 * using FieldNames to reach value fields that share one id. The ybyn and yefeng tests go through
 * open, which runs the variant's menu action directly over seeded picker tables, and set most rows
 * through the form's API. submitted then presses submit and reads back the server's store table.
 * Each test starts on a fresh database and ends by stopping its server and clearing the fixed
 * location.
 */
package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ybyn.action.YBYNMdcjAction;
import com.lorsavio.brivolio.project.yefeng.action.YefengMdcjAction;
import com.lorsavio.lib.core.menu.MenuAction;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Map;

import db.DbQueryHelper;
import stubserver.StubServer;

/** The customer projects' own store forms (J169 mzjy, J182 ybyn, J188 yefeng): a store added on each reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ProjectAddStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Started inside each test; stop skips it when a test failed before that.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void newPhone() {
        // a database left open by an earlier test would hold the earlier program's data (its menus)
        DbHelper.closeInstance();
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds an ordered object from alternating keys and values, so row("guid", "P01") gives
     * {guid: P01}. An odd number of arguments throws when it reaches the missing value.
     */
    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    /** Logs in, keeps the pickers' tables as the data download would, runs the menu's action and locates on its form. */
    private FormActivity open(String name, String key, MenuAction action, String... tables) throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // The server is started with the same menu name and key that the action is run with below.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{name, key, ""});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // Each picker table gets one row with guid X01 and no parent, which the tests then pick as
        // their values. insert or replace keeps a repeated table name from failing on the primary
        // key.
        for (String table : tables) {
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, parent_guid text)", new String[0]);
            DbQueryHelper.execSql("insert or replace into " + table + " (guid, name, parent_guid) values (?, ?, ?)", new String[]{"X01", "一级", ""});
        }
        MenuItem item = new MenuItem();
        item.setName(name);
        // The action is called directly on the main screen with an item that carries only the
        // name. settle then lets the form it starts become the current screen before the cast.
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        FormActivity form = (FormActivity) screen.current();
        // Locating fills the form's position from the fixed location set at the top.
        screen.tap("location_frame");
        return form;
    }

    private JSONObject submitted(FormActivity form) throws Exception {
        screen.tap("drafts_submitBtn");
        // Read right after the tap; when the count is not one, the failure message carries the
        // screen and the rows.
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        // The form must be finishing after the submit, not left open on the screen.
        assertTrue(screen.describe(), form.isFinishing());
        JSONObject store = rows.getJSONObject(0);
        // The creator must be E0001, the same employee id the other tests query the server by.
        assertEquals("E0001", store.getString("creator_id"));
        return store;
    }

    /** J169 from its menu, with a finger on the 360x780 screen: each picker's value, the vendor picked on its own screen. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void j169MzjyStoreWithItsVendorAndTheUsersDepartment() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // The fourth entry lists the tables the menu downloads. Their rows are inserted before
        // login so the download finds them.
        server = AppScreen.startServer(dir.newFolder().getPath(),
                new String[]{"门店采集", "sale/mzjy_mdcj", "", "store_property,channel_type,mzjy_region_info,mzjy_vendors_info"});
        // the pickers' lists, which the menu downloads
        ServerRows.insert(server, "store_property", row("guid", "P01", "name", "便利店"));
        ServerRows.insert(server, "channel_type", row("guid", "C01", "name", "零售", "parent_guid", ""));
        ServerRows.insert(server, "mzjy_region_info", row("guid", "R01", "name", "黄浦区", "parent_guid", ""));
        ServerRows.insert(server, "mzjy_vendors_info", row("guid", "V01", "name", "一号供货商", "distributor_type", "经销商"));
        screen.fingers = true;
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        screen.tap("门店采集");
        screen.tap("location_frame");
        // Each text field is tapped and then typed into, with its value field found again from the
        // label for each step.
        for (String[] field : new String[][]{{"门店名称:", "四号便利店"}, {"门店店主:", "赵六"}, {"联系方式:", "13900000004"}}) {
            screen.tap(FieldNames.fieldOf(screen, field[0]));
            screen.type(FieldNames.fieldOf(screen, field[0]), field[1]);
        }
        screen.tap("门店类型:");
        screen.tap("便利店");
        // These two pickers are opened and confirmed without tapping a choice first.
        for (String choice : new String[]{"门店级别:", "是否合作:"}) {
            screen.tap(FieldNames.fieldOf(screen, choice));
            screen.tap("确定");
        }
        // the vendor is picked on its own screen
        screen.tap("所属经销商");
        // The vendor row must open a separate screen, matched here by the class's simple name.
        assertTrue(screen.describe(), screen.current().getClass().getSimpleName().equals("MzjyVendorSelectActivity"));
        screen.tap("一号供货商");
        screen.tap("所属渠道:");
        screen.tap("零售");
        screen.tap("所属区域");
        screen.tap("选择「黄浦区」");

        screen.tap("drafts_submitBtn");
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject store = rows.getJSONObject(0);
        assertEquals("V01", store.getString("distributor_guid"));
        assertEquals("C01", store.getString("channel_guid"));
        assertEquals("R01", store.getString("region_guid"));
        // No step sets the department, yet the upload must still carry D0001.
        assertEquals("D0001", store.getString("dept_guid"));
        // The latitude comes from the fixed location that the tap on location_frame filled in.
        assertEquals("31.2304", store.getString("lat"));
    }

    @Test
    public void j182YbynStoreWithItsChannels() throws Exception {
        // Three picker tables seeded with row X01, which the rows below select by that guid.
        FormActivity form = open("门店采集", "sale/ybyn_mdcj", new YBYNMdcjAction(), "store_property", "channel_type", "get_region_inc");
        form.formView.setRowValue("name", "五号便利店");
        form.formView.setRowValue("property_guid", "X01");
        // prop_str_2 is filled through its row's map fill rather than setRowValue, keyed by the
        // same field name.
        form.formView.getRow("prop_str_2").fillFromMap(Collections.singletonMap("prop_str_2", "X01"));
        form.formView.setRowValue("region_guid", "X01");
        form.formView.setRowValue("store_label", "重点");
        form.formView.setRowValue("master", "钱七");
        form.formView.setRowValue("contact", "13900000005");

        JSONObject store = submitted(form);
        assertEquals("五号便利店", store.getString("name"));
        assertEquals("X01", store.getString("prop_str_2"));
        assertEquals("重点", store.getString("store_label"));
    }

    @Test
    public void j188YefengStoreOnALineOfItsRegion() throws Exception {
        FormActivity form = open("门店采集", "sale/yefeng_mdcj", new YefengMdcjAction(), "channel_type", "yefeng_region_info");
        JSONObject line = new JSONObject();
        line.put("guid", "L01");
        line.put("name", "一号线");
        line.put("region_guid", "X01");
        // Inserted only after the form is open, with region_guid X01 to match the region set on
        // the form below.
        ServerRows.insert(server, "yefeng_line", line);
        // a finger takes the door photo with the camera that the photo row opens
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // The photo's name is read from the image row's map under the key imgStringNmae, to be
        // matched later against the uploaded image field.
        String door = (String) ((Map<?, ?>) form.formView.getRow("image").getValue()).get("imgStringNmae");
        form.formView.setRowValue("name", "六号便利店");
        form.formView.setRowValue("channel_guid", "X01");
        form.formView.setRowValue("region_guid", "X01");
        form.formView.setRowValue("master", "孙八");
        form.formView.setRowValue("contact", "13900000006");
        // the lines of the region come from the server
        screen.tap("所属线路:");
        screen.tap("一号线");

        JSONObject store = submitted(form);
        assertEquals("L01", store.getString("line_guid"));
        // Checked for non-empty so the equality below cannot pass on two empty values.
        assertFalse(door.isEmpty());
        assertEquals(door, store.getString("image"));
    }
}
