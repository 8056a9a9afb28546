package com.lorsavio.brivolio.project.hgjt;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import db.DbQueryHelper;
import stubserver.StubServer;

/** J156: a store is added on the hgjt form with its pickers' values and gets the server's number; a second one of the same name in the region shows the similar store first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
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

    /** Fills the form from its menu with a finger: the place, the name, each picker, the owner. */
    private void fillStore() {
        screen.tap("门店采集");
        screen.tap("location_frame");
        enter("门店名称:", "一号便利店");
        screen.tap("门店类型:");
        screen.tap("便利店");
        screen.tap(fieldOf(screen, "门店级别:"));
        screen.tap("确定");
        screen.tap(fieldOf(screen, "是否合作:"));
        screen.tap("确定");
        screen.tap("所属渠道:");
        screen.tap("零售");
        screen.tap("所属区域:");
        screen.tap("选择「黄浦区」");
        enter("门店店主:", "王店主");
        enter("联系方式:", "13800000000");
    }

    @Test
    public void aStoreOfTheSameNameInTheRegionIsShownBeforeItIsAdded() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(),
                new String[]{"门店采集", "sale/hgjt_mdcj", "", "store_property,channel_type,hgjt_region_info,hgjt_storelevel_info"});
        // the pickers' lists, which the menu downloads
        ServerRows.insert(server, "store_property", row("guid", "P01", "name", "便利店", "code", "01"));
        ServerRows.insert(server, "channel_type", row("guid", "C01", "name", "零售", "parent_guid", ""));
        ServerRows.insert(server, "hgjt_region_info", row("guid", "R01", "name", "黄浦区", "parent_guid", ""));
        ServerRows.insert(server, "hgjt_storelevel_info", row("guid", "L01", "name", "A级", "code", "1"));
        screen.fingers = true;
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);

        // the first store of the name: no similar store, it is added at once with the pickers' values
        fillStore();
        screen.tap("drafts_submitBtn");
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject store = rows.getJSONObject(0);
        assertEquals("一号便利店", store.getString("name"));
        assertEquals("P01", store.getString("property_guid"));
        assertEquals("L01", store.getString("store_level"));
        assertEquals("C01", store.getString("channel_guid"));
        assertEquals("R01", store.getString("region_guid"));
        // the server numbers the store, and the phone's store keeps that number
        assertTrue(store.toString(), store.getString("code") != null);
        java.util.Map<?, ?> local = DbQueryHelper.queryOne("select code from store_info where guid = ?", new Object[]{store.getString("guid")});
        assertEquals(store.getString("code"), local.get("code"));
        assertEquals("MainPageActivity", screen.current().getClass().getSimpleName());

        // the second: the popup lists the stored one, and the user adds it anyway
        fillStore();
        screen.tap("drafts_submitBtn");
        ListView similar = (ListView) screen.find("listView");
        assertEquals(screen.describe(), 1, similar.getAdapter().getCount());
        assertEquals("一号便利店", ((JSONObject) similar.getAdapter().getItem(0)).getString("name"));
        // by whom and when it was collected
        assertTrue(screen.describe(), screen.describe().contains("张三 采集于: " + java.time.LocalDate.now()));
        assertEquals(1, ServerRows.rows(server, "sfa_store").size());
        screen.tap("submitBtn");
        rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 2, rows.size());
    }
}
