/*
 * Seeds chance, chance-activity, project and project-activity rows that carry only a creator and a
 * creation time, then opens each report through its menu action and checks the counts per person.
 * Rows made a minute ago are expected to count, and rows made 366 days ago must not. The first
 * test reads the activity's dataList. The second reads the rendered ListView rows, so it also
 * covers the adapter's binding of the three columns. The server is kept in a field and stopped in
 * @After.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmBusinessChanceReportListAction;
import com.lorsavio.brivolio.project.crm.action.CrmProjectReportListAction;
import com.lorsavio.brivolio.project.crm.activity.CrmBusinessChanceReportListActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** J152: the chance and project reports count, per colleague of the department, what each created in the chosen months. */
@RunWith(RobolectricTestRunner.class)
public class CrmChanceReportTest {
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

    /**
     * Each seeded row holds only creator_id and data_time, the two values the reports are expected
     * to group and filter by.
     */
    private void created(String table, String creator, String time) throws Exception {
        JSONObject row = new JSONObject();
        row.put("creator_id", creator);
        row.put("data_time", time);
        ServerRows.insert(server, table, row);
    }

    @Test
    public void theReportCountsWhatEachCreatedInTheRange() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"商机报表", "sale/crm_businesschance_report_list", ""});
        // The time is written in the "yyyy-MM-dd HH:mm:ss" form and set one minute before the
        // current clock.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000));
        created("crm_chance", "E0001", now);
        created("crm_chance", "E0001", now);
        created("crm_biz_activity", "E0001", now);
        created("crm_chance", "E0002", now);
        // a year ago: before any month the report offers
        created("crm_chance", "E0002", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 366L * 86_400_000)));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("商机报表");
        new CrmBusinessChanceReportListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        CrmBusinessChanceReportListActivity report = (CrmBusinessChanceReportListActivity) screen.current();
        // There are two rows, one per colleague: E0002 still gets a row, because one of its
        // chances falls inside the range.
        assertEquals(report.dataList.toString(), 2, report.dataList.size());
        for (Object o : report.dataList) {
            JSONObject row = (JSONObject) o;
            if ("张三".equals(row.getString("emp_name"))) {
                // 张三 (E0001) made two chances and one activity. For 李四 below, the year-old chance
                // is left out, so the expected counts are 1 and 0.
                assertEquals(2, row.getIntValue("chance_num"));
                assertEquals(1, row.getIntValue("biz_act_num"));
            } else {
                assertEquals("李四", row.getString("emp_name"));
                assertEquals(1, row.getIntValue("chance_num"));
                assertEquals(0, row.getIntValue("biz_act_num"));
            }
        }
    }

    /** J152: the project report counts, per colleague, the projects and project follow-ups each created in the range. */
    @Test
    public void theProjectReportCountsProjectsAndFollowups() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"项目报表", "sale/crm_project_report_list", ""});
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60_000));
        created("crm_project", "E0001", now);
        created("crm_pro_activity", "E0001", now);
        created("crm_pro_activity", "E0001", now);
        created("crm_pro_activity", "E0002", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 366L * 86_400_000)));
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("项目报表");
        new CrmProjectReportListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();

        // This report is checked through its rendered list, with each row's view built without a
        // view to recycle.
        ListView list = screen.current().findViewById(com.lorsavio.brivolio.R.id.panel_listview);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(com.lorsavio.brivolio.R.id.item_content)).getText().toString();
            String projects = ((TextView) row.findViewById(com.lorsavio.brivolio.R.id.item_content2)).getText().toString();
            String followups = ((TextView) row.findViewById(com.lorsavio.brivolio.R.id.item_content3)).getText().toString();
            // The two counts are joined as "projects,followups": 张三 has one project and two
            // follow-ups, which gives "1,2", and the other colleague's only follow-up is a year
            // old, which gives "0,0".
            assertEquals(name, "张三".equals(name) ? "1,2" : "0,0", projects + "," + followups);
        }
    }
}
