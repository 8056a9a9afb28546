package com.lorsavio.yefeng.visit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/**
 * J183: the yefeng store-visit menu lists the user's route lines planned for today on the server,
 * each with the number of its stores, and a line opens its stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YefengStoreVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"线路拜访", "yefeng/yefeng_storevisit", "", "get_sfa_store"});
    }

    @After
    public void stop() {
        // the next program start registers the module again
        com.xiaojinzi.component.impl.application.ModuleManager.getInstance().unregister("yefeng");
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    private void post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    /**
     * Taps a tab with a finger. The pager moves to the tab's page as the phone draws its frames,
     * which a screenshot does here.
     */
    private void tapTab(String tab) throws Exception {
        screen.tap(tab);
        screen.screenshot(dir.newFile().getPath());
    }

    @Test
    public void todaysPlannedLinesAreListedWithTheirStoresAndOpenThem() throws Exception {
        for (String[] line : new String[][]{{"L1", "东区一线"}, {"L2", "西区二线"}}) {
            JSONObject values = new JSONObject();
            values.put("line_guid", line[0]);
            values.put("line_name", line[1]);
            values.put("region_name", "华东");
            JSONObject item = new JSONObject();
            item.put("tableName", "yefeng_line");
            item.put("values", values);
            post("data-service/persist/v1/insert", item);
        }
        // two stores on the east line
        for (String[] shop : new String[][]{{"S1", "东区一号店"}, {"S2", "东区二号店"}}) {
            JSONObject store = new JSONObject();
            store.put("guid", shop[0]);
            store.put("name", shop[1]);
            store.put("line_guid", "L1");
            ServerRows.insert(server, "store_info", store);
        }
        // the plans made on the plan screen for today: the user's and a colleague's, both the east line
        JSONObject plan = new JSONObject();
        plan.put("visit_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        plan.put("line_guids", "L1");
        post("mobi2/submit_visit_plan_line.m?emp_guid=E0001", plan);
        post("mobi2/submit_visit_plan_line.m?emp_guid=E0002", plan);

        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("线路拜访");
        assertEquals(screen.describe(), "YefengStoreVisitMainActivity", screen.current().getClass().getSimpleName());
        String lines = screen.describe();
        assertTrue(lines, lines.contains("线路数: 1") && lines.contains("东区一线") && lines.contains("门店数量: 2"));
        // the free visit's tab lists stores, not lines
        tapTab("自由");
        assertTrue(screen.describe(), screen.describe().contains("门店数:") && !screen.describe().contains("线路数"));
        tapTab("线路");
        screen.tap("东区一线");
        assertEquals("YefengVisitLineStoreListActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("门店数: 2") && screen.describe().contains("东区一号店"));
    }
}
