package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.im.push.PushMessageMqttReceiver;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.PushAtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import db.DbQueryHelper;
import stubserver.StubServer;

/** The work tab's menus: their unread marks and their module data. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class MenuJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File data;
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), seed -> {
            // the report menu's count names the query of its unread items: two are there at the login
            seed.getJSONArray("menus").getJSONObject(4).put("count", "report_unread");
            seed.getJSONObject("tables").put("report_unread", JSON.parseObject("{\"U1\": {\"guid\": \"U1\", \"title\": \"十二月销售日报\"},"
                    + " \"U2\": {\"guid\": \"U2\", \"title\": \"十一月销售日报\"}}"));
        }, new String[]{"销售日报", "h5/report", "{\"reportguid\":\"R1\"}"});
        PushAtServer.port = server.getPort();
        screen.fingers = true;
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private int unreadMark(String menu) {
        View item = screen.find(menu);
        while (item.getId() != com.lorsavio.lib.main.R.id.item_config) {
            item = (View) item.getParent();
        }
        return item.findViewById(com.lorsavio.lib.main.R.id.panel_unreadIcon).getVisibility();
    }

    /** J17: a pushed notice marks the notices menu as unread, and only that menu. */
    @Test
    public void aPushedNoticeMarksTheNoticesMenu() {
        assertEquals(View.GONE, unreadMark("公告"));
        String notice = "{\"type\":\"NOTIFY\",\"action\":\"NOTIFY\",\"content\":\"{\\\"guid\\\":\\\"n1\\\",\\\"title\\\":\\\"盘点通知\\\"}\"}";
        PushMessageMqttReceiver.receiveMessage(RuntimeEnvironment.getApplication(), "msg-1", null, notice);
        screen.settle();
        assertEquals(View.VISIBLE, unreadMark("公告"));
        assertEquals(View.GONE, unreadMark("考勤"));
    }

    /** The server's acknowledgements of pushes that the phone handled. */
    private int acks() throws Exception {
        JSONObject store = null;
        // the server writes the file anew at each change: one caught half written is read again
        for (int i = 0; i < 50 && store == null; i++) {
            try {
                store = JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8));
            } catch (JSONException e) {
                Thread.sleep(10);
            }
        }
        int n = 0;
        for (Object entry : store.getJSONArray("logs")) {
            n += String.valueOf(((JSONObject) entry).get("body")).startsWith("ack ") ? 1 : 0;
        }
        return n;
    }

    /**
     * J17: a report menu shows a mark while the query that its count names has rows, read as the menus
     * show; when the back office deletes them, the server pushes the counts, 1 then 0, over the push that
     * the login connected, the phone handles them in that order and the mark goes.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp", shadows = PushAtServer.class)
    public void aReportMenuIsMarkedWhileItHasUnreadItems() throws Exception {
        for (int i = 0; i < 10 && unreadMark("销售日报") != View.VISIBLE; i++) {
            screen.settle();
        }
        assertEquals(View.VISIBLE, unreadMark("销售日报"));
        assertEquals(View.GONE, unreadMark("公告"));

        int acked = acks();
        // one after the other, so that both counts come to the phone in one poll of its push
        ServerRows.delete(server, "report_unread", "U1");
        ServerRows.delete(server, "report_unread", "U2");
        for (int i = 0; i < 40 && acks() < acked + 2; i++) {
            Thread.sleep(100);
            screen.settle();
        }
        assertEquals(acked + 2, acks());
        screen.settle();
        assertEquals(View.GONE, unreadMark("销售日报"));
    }

    /** J18: when the office adds a department, "模块数据更新" offers the menu that uses it and fetches the change. */
    @Test
    public void aModuleUpdateFetchesTheChangedData() throws Exception {
        int port = server.getPort();
        server.stop();
        File store = new File(data, "store.json");
        JSONObject content = JSON.parseObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
        // the menu rows are the server's: one of them is kept up to date with the departments
        content.getJSONArray("menus").getJSONObject(0).put("datainccodes", "get_dept_info_inc");
        JSONObject row = new JSONObject();
        row.put("guid", "D0009");
        row.put("name", "销售九部");
        row.put("parent_guid", "D0000");
        row.put("modify_flag", 1);
        row.put("mtime", System.currentTimeMillis());
        content.getJSONObject("tables").getJSONObject("t_auth_dept").put("D0009", row);
        JSONObject versions = content.getJSONObject("versions");
        versions.put("get_dept_info_inc", versions.getIntValue("get_dept_info_inc") + 1);
        Files.write(store.toPath(), content.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(port, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        // the next menu download brings the menu row that names the departments' code
        DbQueryHelper.execSql("update t_meun_config set datainccodes = 'get_dept_info_inc' where guid = 'M0001'", null);

        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("模块数据更新");
        assertEquals("MenuUpdataActivity", screen.current().getClass().getSimpleName());
        screen.tap("更新");
        screen.tap("确定");
        // module data is kept in the table named for its code
        String query = "select guid from get_dept_info_inc where guid = 'D0009'";
        for (int i = 0; i < 20 && DbQueryHelper.queryList(query, null).isEmpty(); i++) {
            screen.settle();
        }
        assertEquals(1, DbQueryHelper.queryList(query, null).size());
    }
}
