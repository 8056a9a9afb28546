package com.lorsavio.brivolio.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.locate.geohash.GeoHash;
import com.lorsavio.sfa.AppScreen;
import com.zhy.adapter.recyclerview.ItemBindingAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J37: the store-visit menu lists the stores the data download brought, the nearest first. */
@RunWith(RobolectricTestRunner.class)
public class CommonStoreVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // the menu as a tenant configures it, with the store types among its data
        server = AppScreen.startServer(dir.newFolder().getPath(),
                new String[]{"拜访门店", "sale/common_storevisit", "", "get_sfa_store,get_store_property_inc"});
        // a store type and two stores the server holds, as the admin and the add-store form leave them
        JSONObject type = new JSONObject();
        type.put("guid", "P0001");
        type.put("name", "便利店");
        persist("store_property", type);
        addStore("S0001", "远方超市", 31.3000, 121.5500);
        addStore("S0002", "街角便利店", 31.2306, 121.4739);
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        // what the program queued for its settings goes to this run's database, not the next one's
        DbEditor.INSTANCE.commit();
        DbHelper.closeInstance();
    }

    private void addStore(String guid, String name, double lat, double lon) throws Exception {
        JSONObject values = new JSONObject();
        values.put("guid", guid);
        values.put("name", name);
        values.put("code", guid);
        values.put("lat", String.valueOf(lat));
        values.put("lon", String.valueOf(lon));
        values.put("geohash", GeoHash.geoHashStringWithCharacterPrecision(lat, lon, 12));
        values.put("status", 0);
        values.put("property_guid", "P0001");
        persist("store_info", values);
    }

    private void persist(String table, JSONObject values) throws Exception {
        JSONObject item = new JSONObject();
        item.put("tableName", table);
        item.put("values", values);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(item.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            in.readAllBytes();
        }
    }

    /** The names of the stores that the screen's lists hold, in their order. */
    private static List<String> listed(View view) {
        List<String> names = new ArrayList<>();
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ItemBindingAdapter) {
            for (Object store : ((ItemBindingAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getDatas()) {
                names.add(((StoreInfo) store).getName());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theStoresAreListedNearestFirst() throws Exception {
        screen.loginToMain(server);
        screen.fingers = true;
        screen.tap("拜访门店");
        // a frame drawn, as the phone draws them: the pager's turn to the page with the stores moves
        // on frames (settle draws none)
        screen.screenshot(dir.newFile("shown.png").getPath());
        screen.settle();

        String shown = screen.describe();
        assertTrue(shown, shown.contains("CommonStoreVisitMainActivity") && shown.contains("门店数: 2"));
        // the progress dialog closes once the lists are filled
        assertFalse(shown, shown.contains("== dialog"));
        assertEquals(List.of("街角便利店", "远方超市"), listed(screen.current().getWindow().getDecorView()));
    }

    /** J18's data side: a store the server adds after the login reaches the list through 模块数据更新. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aStoreAddedLaterComesWithTheModuleDataUpdate() throws Exception {
        screen.loginToMain(server);
        addStore("S0003", "新开小店", 31.2310, 121.4740);
        screen.tap("我");
        screen.tap("系统设置");
        // (a click: on the test's screen the settings' lower rows lie below their unscrolled bottom)
        screen.tap("menu_update_data_rl");
        screen.fingers = true;
        screen.tap("updata");
        screen.tap("确定");
        screen.back();
        screen.back();
        screen.tap("工作");
        screen.tap("拜访门店");
        screen.screenshot(dir.newFile("shown.png").getPath());
        screen.settle();

        assertEquals(List.of("街角便利店", "新开小店", "远方超市"), listed(screen.current().getWindow().getDecorView()));
    }
}
