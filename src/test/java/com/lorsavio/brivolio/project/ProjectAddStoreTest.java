package com.lorsavio.brivolio.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.mzjy.action.MzjyMdcjAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNMdcjAction;
import com.lorsavio.brivolio.project.yefeng.action.YefengMdcjAction;
import com.lorsavio.lib.core.menu.MenuAction;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import db.DbQueryHelper;
import stubserver.StubServer;

/** The customer projects' own store forms (J169 mzjy, J182 ybyn, J188 yefeng): a store added on each reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ProjectAddStoreTest {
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

    /** Logs in, keeps the pickers' tables as the data download would, runs the menu's action and locates on its form. */
    private FormActivity open(String name, String key, MenuAction action, String... tables) throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{name, key, ""});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        for (String table : tables) {
            DbQueryHelper.execSql("create table if not exists " + table + " (guid text primary key, name text, parent_guid text)", new String[0]);
            DbQueryHelper.execSql("insert or replace into " + table + " (guid, name, parent_guid) values (?, ?, ?)", new String[]{"X01", "一级", ""});
        }
        MenuItem item = new MenuItem();
        item.setName(name);
        action.menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        FormActivity form = (FormActivity) screen.current();
        screen.tap("location_frame");
        return form;
    }

    private JSONObject submitted(FormActivity form) throws Exception {
        screen.tap("drafts_submitBtn");
        JSONArray rows = ServerRows.rows(server, "sfa_store");
        assertEquals(screen.describe() + rows, 1, rows.size());
        assertTrue(screen.describe(), form.isFinishing());
        JSONObject store = rows.getJSONObject(0);
        assertEquals("E0001", store.getString("creator_id"));
        return store;
    }

    @Test
    public void j169MzjyStoreWithItsVendorAndTheUsersDepartment() throws Exception {
        FormActivity form = open("门店采集", "sale/mzjy_mdcj", new MzjyMdcjAction(), "store_property", "channel_type", "mzjy_region_info");
        DbQueryHelper.execSql("create table if not exists mzjy_vendors_info (guid text primary key, name text, type text)", new String[0]);
        DbQueryHelper.execSql("insert or replace into mzjy_vendors_info (guid, name, type) values (?, ?, ?)", new String[]{"V01", "一号供货商", "经销商"});
        form.formView.setRowValue("name", "四号便利店");
        form.formView.setRowValue("property_guid", "X01");
        form.formView.setRowValue("store_level", "A");
        form.formView.setRowValue("prop_str_1", "是");
        form.formView.setRowValue("channel_guid", "X01");
        form.formView.setRowValue("region_guid", "X01");
        form.formView.setRowValue("master", "赵六");
        form.formView.setRowValue("contact", "13900000004");
        // the vendor is picked on its own screen
        screen.tap("所属经销商");
        assertTrue(screen.describe(), screen.current().getClass().getSimpleName().equals("MzjyVendorSelectActivity"));
        screen.tap("一号供货商");

        JSONObject store = submitted(form);
        assertEquals("V01", store.getString("distributor_guid"));
        assertEquals("D0001", store.getString("dept_guid"));
        assertEquals("31.2304", store.getString("lat"));
    }

    @Test
    public void j182YbynStoreWithItsChannels() throws Exception {
        FormActivity form = open("门店采集", "sale/ybyn_mdcj", new YBYNMdcjAction(), "store_property", "channel_type", "get_region_inc");
        form.formView.setRowValue("name", "五号便利店");
        form.formView.setRowValue("property_guid", "X01");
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
        ServerRows.insert(server, "yefeng_line", line);
        File photo = dir.newFile("door.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the camera hands the door photo back to the photo row that asked for it
        form.onActivityResult(form.formView.getRow("image").getId(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(List.of(photo.getPath()))));
        screen.settle();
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
        assertEquals("door", store.getString("image"));
    }
}
