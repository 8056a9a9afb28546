package com.lorsavio.brivolio.project.hgjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hgjt.action.HgjtMdcjAction;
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

/** J156: a store is added on the hgjt form; a second one of the same name in the region shows the similar store first. */
@RunWith(RobolectricTestRunner.class)
public class HgjtAddStoreTest {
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

    private FormActivity fillStore() {
        MenuItem item = new MenuItem();
        item.setName("门店采集");
        new HgjtMdcjAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        FormActivity form = (FormActivity) screen.current();
        screen.tap("location_frame");
        form.formView.setRowValue("name", "一号便利店");
        form.formView.setRowValue("property_guid", "P01");
        form.formView.setRowValue("channel_guid", "C01");
        form.formView.setRowValue("region_guid", "R01");
        form.formView.setRowValue("store_level", "L01");
        form.formView.setRowValue("prop_str_1", "是");
        form.formView.setRowValue("master", "王店主");
        form.formView.setRowValue("contact", "13800000000");
        return form;
    }

    @Test
    public void aStoreOfTheSameNameInTheRegionIsShownBeforeItIsAdded() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        for (String table : new String[]{"store_property", "channel_type", "hgjt_region_info", "hgjt_storelevel_info"}) {
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, code text, parent_guid text)", new String[0]);
        }
        DbQueryHelper.execSql("insert into store_property (guid, name) values (?, ?)", new String[]{"P01", "便利店"});
        DbQueryHelper.execSql("insert into channel_type (guid, name, parent_guid) values (?, ?, ?)", new String[]{"C01", "零售", ""});
        DbQueryHelper.execSql("insert into hgjt_region_info (guid, name, parent_guid) values (?, ?, ?)", new String[]{"R01", "黄浦区", ""});
        DbQueryHelper.execSql("insert into hgjt_storelevel_info (guid, name, code) values (?, ?, ?)", new String[]{"L01", "A级", "1"});

        // the first store of the name: no similar store, it is added at once
        FormActivity first = fillStore();
        screen.tap("drafts_submitBtn");
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertEquals("一号便利店", rows.getJSONObject(0).getString("name"));
        assertTrue(screen.describe(), first.isFinishing());

        // the second: the popup lists the stored one, and the user adds it anyway
        fillStore();
        screen.tap("drafts_submitBtn");
        ListView similar = (ListView) screen.find("listView");
        assertEquals(screen.describe(), 1, similar.getAdapter().getCount());
        assertEquals("一号便利店", ((JSONObject) similar.getAdapter().getItem(0)).getString("name"));
        assertEquals(1, ServerRows.rows(server, "sfa_store").size());
        screen.tap("submitBtn");
        rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 2, rows.size());
    }
}
