/*
 * Opens the ygf store collection form through its menu action at a fixed location, fills its rows
 * and submits. The test then checks that the server's sfa_store table holds exactly one row, with
 * the name, the latitude of the fixed location and creator E0001, and that the form has closed.
 * The local store_property and channel_type tables are created and given one row each before the
 * form opens, so the values P01 and C01 set on the form exist there.
 */
package com.lorsavio.brivolio.project.ygf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ygf.action.YgfMdcjAction;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import db.DbQueryHelper;
import stubserver.StubServer;

/** J192: a store added on the ygf form, with its place and city, reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class YgfAddStoreTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void anAddedStoreReachesTheServer() throws Exception {
        // The value is "latitude,longitude,address"; its latitude 23.1291 is what the stored row
        // must carry.
        System.setProperty("locate.fix", "23.1291,113.2644,广州市越秀区府前路1号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // "if not exists" leaves a table in place if login has already created it, and the inserts
        // below still go in.
        for (String table : new String[]{"store_property", "channel_type"}) {
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, parent_guid text)", new String[0]);
        }
        DbQueryHelper.execSql("insert into store_property (guid, name) values (?, ?)", new String[]{"P01", "便利店"});
        DbQueryHelper.execSql("insert into channel_type (guid, name, parent_guid) values (?, ?, ?)", new String[]{"C01", "零售", ""});
        MenuItem item = new MenuItem();
        item.setName("门店采集");
        new YgfMdcjAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        FormActivity form = (FormActivity) screen.current();

        // The location frame is tapped before the rows are set, which takes in the fixed place.
        screen.tap("location_frame");
        // Rows are set by field key through the form view rather than typed.
        form.formView.setRowValue("name", "越秀便利店");
        form.formView.setRowValue("property_guid", "P01");
        form.formView.setRowValue("channel_guid", "C01");
        form.formView.setRowValue("area", "广州市");
        form.formView.setRowValue("master", "陈店主");
        form.formView.setRowValue("contact", "13700000000");
        screen.tap("drafts_submitBtn");

        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject store = rows.getJSONObject(0);
        assertEquals("越秀便利店", store.getString("name"));
        assertEquals("23.1291", store.getString("lat"));
        // E0001 is the user that loginToMain signs in as.
        assertEquals("E0001", store.getString("creator_id"));
        assertTrue(screen.describe(), form.isFinishing());
    }
}
