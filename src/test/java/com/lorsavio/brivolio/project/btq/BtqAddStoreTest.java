/*
 * Checks the btq store-collection form end to end. A fixed location is set through the locate.fix
 * system property, the server is started with the 门店采集 menu, and the picker tables are created and
 * filled locally before the menu action opens the form. The fields are set directly on the form
 * view, the draft is submitted, and the single sfa_store row on the server is checked for the
 * typed values, the creator and the fixed latitude. The @After method clears the property so it
 * does not carry into other tests.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqMdcjAction;
import db.DbQueryHelper;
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

import stubserver.StubServer;

/** J144: a store collected on the btq form, with its place, reaches the server for the audit. */
@RunWith(RobolectricTestRunner.class)
public class BtqAddStoreTest {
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
    public void aCollectedStoreIsSentForTheAudit() throws Exception {
        // The latitude 31.2304 in this fix is what the stored row's lat must show.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"门店采集", "sale/btq_mdcj", ""});
        screen.loginToMain(server);
        // the locating service the user picks in the settings: its fix is the machine's
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // the store types, channels and regions the data download keeps for the pickers
        for (String table : new String[]{"store_property", "channel_type", "get_region_inc"}) {
            // create table if not exists lets this run whether or not the tables already exist;
            // each gets the guid, name and parent_guid columns that the inserts below fill.
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, parent_guid text)", new String[0]);
        }
        // One row per table, whose guid is the value later set on the matching form field.
        DbQueryHelper.execSql("insert into store_property (guid, name) values (?, ?)", new String[]{"P01", "便利店"});
        DbQueryHelper.execSql("insert into channel_type (guid, name, parent_guid) values (?, ?, ?)", new String[]{"C01", "零售", ""});
        DbQueryHelper.execSql("insert into get_region_inc (guid, name, parent_guid) values (?, ?, ?)", new String[]{"R01", "黄浦区", ""});
        MenuItem item = new MenuItem();
        item.setName("门店采集");
        // The action is fired directly on the current screen instead of by a tap, and settle
        // brings the form it starts to the front.
        new BtqMdcjAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        FormActivity form = (FormActivity) screen.current();

        // the form locates by itself once its map has loaded
        form.formView.setRowValue("name", "一号便利店");
        form.formView.setRowValue("code", "MD0001");
        form.formView.setRowValue("property_guid", "P01");
        form.formView.setRowValue("channel_guid", "C01");
        form.formView.setRowValue("region_guid", "R01");
        screen.tap("drafts_submitBtn");

        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject store = rows.getJSONObject(0);
        assertEquals("一号便利店", store.getString("name"));
        assertEquals("MD0001", store.getString("code"));
        // creator_id is not among the fields set on the form, so the form fills it in itself.
        assertEquals("E0001", store.getString("creator_id"));
        assertEquals("31.2304", store.getString("lat"));
        assertEquals("P01", store.getString("property_guid"));
        assertEquals("R01", store.getString("region_guid"));
        // isFinishing shows that the form closed itself after the submit went through.
        assertTrue(screen.describe(), form.isFinishing());
    }
}
