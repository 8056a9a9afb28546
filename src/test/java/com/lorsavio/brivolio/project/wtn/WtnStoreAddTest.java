/*
 * Starts the stub server with seeds added to its tables: one channel, one supply channel and one
 * dealer of E0001. It also bumps the versions of the channel and dictionary downloads, so login
 * fetches them. With a fixed location, it fills the store-add form by finger, picking channel,
 * dealer, distributor and city, typing the other fields by their position. It then checks the
 * success message and the stored store's name, channel and dealer.
 */
package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J179: the wtn store-add form offers the tenant's channels and the user's dealers, and adds the store. */
@RunWith(RobolectricTestRunner.class)
public class WtnStoreAddTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // Clears the fixed location that the test sets, so later tests locate normally.
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Turns a JSON array of rows into an ordered object keyed by each row's guid, the shape the
     * seed's tables take. A repeated guid keeps the later row.
     */
    private static JSONObject rows(String json) {
        JSONObject table = new JSONObject(true);
        for (Object row : JSON.parseArray(json)) {
            table.put(((JSONObject) row).getString("guid"), row);
        }
        return table;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aStoreIsAddedWithAChannel() throws Exception {
        // the tenant's channels and supply channels, and the user's dealer, as the back office keeps them
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            // Each seed table is keyed by guid: channel C01, supply channel SC1 and dealer D1 of
            // E0001.
            seed.getJSONObject("tables").put("channel_type", rows("[{guid:'C01',name:'零售',parent_guid:''}]"));
            seed.getJSONObject("tables").put("get_ls_dms_dict", rows("[{guid:'SC1',catalog:'supply_channel',code:'1',name:'直供'}]"));
            seed.getJSONObject("tables").put("wtn_agency", rows("[{guid:'D1',name:'东区经销商',emp_guid:'E0001'}]"));
            // Raising these versions to 1 makes login download the two lists named in the menu
            // entry's last field.
            seed.getJSONObject("versions").put("get_channel_inc", 1);
            seed.getJSONObject("versions").put("get_ls_dms_dict", 1);
        }, new String[]{"门店新增W", "sale/wtn_store_add", "", "get_channel_inc,get_ls_dms_dict"});
        // The fixed location as latitude, longitude and address.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        screen.loginToMain(server);
        // Finger taps start only after login, so the login itself runs without them.
        screen.fingers = true;
        screen.tap("门店新增W");
        screen.tap("渠道:");
        screen.tap("零售");
        screen.tap("经销商:");
        screen.tap("东区经销商");
        screen.tap("配送商:");
        // The same dealer is picked as the distributor.
        screen.tap("东区经销商");
        // the fields by their place among those shown: 1-3 names and code, 5 城市 (its picker's first city),
        // 7-9 contact and address
        screen.tap("text_value#5");
        // Confirms the city picker's first city for field 5.
        screen.tap("确定");
        screen.type("text_value#1", "街角便利店");
        screen.type("text_value#2", "街角");
        screen.type("text_value#3", "W0001");
        screen.type("text_value#7", "王五");
        screen.type("text_value#8", "13900000000");
        screen.type("text_value#9", "人民大道200号");
        // This 确定 submits the form.
        screen.tap("确定");

        assertTrue(screen.describe(), screen.describe().contains("提交成功"));
        JSONArray stores = ServerRows.rows(server, "sfa_store");
        // Exactly one store must be stored, with the picked channel C01 and dealer D1.
        assertEquals(1, stores.size());
        assertEquals("街角便利店", stores.getJSONObject(0).getString("name"));
        assertEquals("C01", stores.getJSONObject(0).getString("channel_guid"));
        assertEquals("D1", stores.getJSONObject(0).getString("agency_guid"));
    }
}
