package com.lorsavio.yefeng.visit.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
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

import menuresolver.MenuActionResolver;
import stubserver.StubServer;

/**
 * J183: the yefeng store-visit menu lists the route lines planned for today on the server, and a
 * line opens its stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YefengStoreVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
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

    /** The menu item as the main screen hands it on, through the action registered under its key. */
    private void openMenu(String name, String key) {
        MenuItem item = new MenuItem();
        item.setName(name);
        item.setAction(key);
        MenuActionResolver.resolve(item).menuAction((BaseActivity) screen.current(), item);
        screen.settle();
    }

    @Test
    public void todaysPlannedLinesAreListedAndOpenTheirStores() throws Exception {
        for (String[] line : new String[][]{{"L1", "东区一线", "3"}, {"L2", "西区二线", "2"}}) {
            JSONObject values = new JSONObject();
            values.put("line_guid", line[0]);
            values.put("line_name", line[1]);
            values.put("region_name", "华东");
            values.put("store_count", Integer.parseInt(line[2]));
            JSONObject item = new JSONObject();
            item.put("tableName", "yefeng_line");
            item.put("values", values);
            post("data-service/persist/v1/insert", item);
        }
        // the plan made on the plan screen for today: only the east line
        JSONObject plan = new JSONObject();
        plan.put("visit_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        plan.put("line_guids", "L1");
        post("mobi2/submit_visit_plan_line.m?emp_guid=E0001", plan);

        screen.loginToMain(server);
        openMenu("线路拜访", "yefeng/yefeng_storevisit");
        assertEquals(screen.describe(), "YefengStoreVisitMainActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("线路数: 1"));
        // the first tab's row, as the list shows it
        ListView lines = (ListView) screen.find("panel_listview");
        View row = lines.getAdapter().getView(0, null, lines);
        TextView name = row.findViewById(com.lorsavio.yefeng.R.id.lineNameView);
        assertEquals("东区一线", name.getText().toString());

        row.performClick();
        screen.settle();
        assertEquals("YefengVisitLineStoreListActivity", screen.current().getClass().getSimpleName());
    }
}
