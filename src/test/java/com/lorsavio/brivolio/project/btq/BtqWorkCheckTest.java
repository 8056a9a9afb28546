package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lorsavio.brivolio.project.btq.action.BtqWorkCheckAction;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** J143: the work check lists the downloaded department with its people; picking one opens that person's timeline page for today. */
@RunWith(RobolectricTestRunner.class)
public class BtqWorkCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void pickingAColleagueOpensTheirTimeline() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"工作查看", "sale/btq_gzck", ""});
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("工作查看");
        new BtqWorkCheckAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        assertEquals("WorkCheckDeptUserListActivity", screen.current().getClass().getSimpleName());
        ListView list = screen.current().findViewById(com.lorsavio.lib.common.R.id.panel_listview);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(String.valueOf(list.getAdapter().getItem(i)).trim());
        }
        assertEquals(List.of("销售一部", "张三", "李四"), shown.subList(shown.indexOf("销售一部"), shown.indexOf("销售一部") + 3));
        int row = shown.indexOf("李四");
        list.performItemClick(null, row, row);
        screen.settle();
        assertEquals("com.lorsavio.html.view.NvWebViewActivity", screen.lastOpened());
        String url = screen.current().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("time_line.html?guid=E0002&date=" + com.lorsavio.utils.DateUtil.getCurrentDate()));
    }
}
