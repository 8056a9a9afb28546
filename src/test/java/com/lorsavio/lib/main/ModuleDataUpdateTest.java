package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/**
 * J119: a row the server adds after the login raises its code's version; the module data update of
 * the settings sees the menu whose data it is as out of date and fetches the increment (J18: a row's
 * tap checks or unchecks its module).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ModuleDataUpdateTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    @After
    public void closeDb() {
        DbHelper.closeInstance();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Map<String, String> localBrand(String guid) {
        return DbMgr.INSTANCE.getUniqueResult("select name from t_sku_brand where guid=?", new String[]{guid});
    }

    @Test
    public void aNewServerRowReachesThePhoneThroughTheModuleUpdate() throws Exception {
        File data = dir.newFolder();
        File seed = new File("stubs/java/stubserver/seed.json");
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
        // the tenant's product brands, kept incrementally (code get_sku_brand_inc), with one brand
        store.getJSONObject("versions").put("get_sku_brand_inc", 1);
        store.getJSONObject("tableOf").put("get_sku_brand_inc", "t_sku_brand");
        store.getJSONObject("tables").put("t_sku_brand", JSON.parseObject(
                "{\"B1\":{\"guid\":\"B1\",\"name\":\"青岛\",\"modify_flag\":1,\"mtime\":1}}"));
        // the approvals menu works on them
        JSONObject approvals = store.getJSONArray("menus").getJSONObject(3);
        assertEquals("workflow/work_approve", approvals.getString("action"));
        approvals.put("datainccodes", "get_sku_brand_inc");
        Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(0, data, seed);
        server.start();
        AppScreen app = new AppScreen();
        app.fingers = true;
        app.loginToMain(server);
        // the main screen brings its menus' data up to date
        for (int i = 0; i < 20 && localBrand("B1") == null; i++) {
            app.settle();
        }
        assertEquals("青岛", localBrand("B1").get("name"));
        assertNull(localBrand("B2"));

        // the back office adds a brand
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/insert_table_row.m").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"code\":\"get_sku_brand_inc\",\"data\":{\"guid\":\"B2\",\"name\":\"雪花\",\"modify_flag\":1}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
        }

        // settings → 模块数据更新, which the settings screen opens by its class name
        app.current().startActivity(new Intent().setClassName(app.current(), "com.lorsavio.lib.main.activity.MenuUpdataActivity"));
        app.settle();
        assertEquals("MenuUpdataActivity", app.current().getClass().getSimpleName());
        // the out-of-date modules come checked; a finger's tap on a row unchecks it
        android.widget.CheckBox visits = (android.widget.CheckBox) app.find("check_box");
        assertTrue(visits.isShown() && visits.isChecked());
        app.tap("门店拜访");
        assertTrue(!visits.isChecked());
        app.tap("updata");
        app.tap("确定");
        for (int i = 0; i < 20 && localBrand("B2") == null; i++) {
            app.settle();
        }
        assertEquals("雪花", localBrand("B2").get("name"));
    }
}
