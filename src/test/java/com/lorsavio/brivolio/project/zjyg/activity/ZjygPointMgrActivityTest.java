/*
 * Tests the points menu against a stub server that each test starts empty, with 我的积分 as its one
 * configured menu. Each test writes its emp_point rows through the server's persist insert
 * endpoint before calling openPoints, which logs in with finger taps and opens the menu. The
 * assertions read either the described screen text or named views. ranking() cuts that text down
 * to the ranking list, so a whole list can be compared as one string.
 */
package com.lorsavio.brivolio.project.zjyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
 * J193: the zjyg points menu shows the user's total, level title, today's points by kind, the point
 * detail and the rankings that the server sums from the points it keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ZjygPointMgrActivityTest {
    /**
     * A new folder per test holds the server's data, so rows inserted by one test never reach the
     * next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program\'s data
        com.lorsavio.database.util.DbHelper.closeInstance();
        // The menu entry is a name, a module path and an empty third field.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"我的积分", "sale/zjyg_point_manage", ""});
    }

    @After
    public void stop() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    /**
     * Sends one insert item of the form {tableName: emp_point, values: {...}} as UTF-8 JSON. The
     * day must use the yyyy-MM-dd pattern, the same one the tests use for today.
     */
    private void addPoint(String emp, int point, String type, String day) throws Exception {
        JSONObject values = new JSONObject();
        values.put("emp_guid", emp);
        values.put("point", point);
        values.put("point_type", type);
        values.put("point_date", day);
        JSONObject item = new JSONObject();
        item.put("tableName", "emp_point");
        item.put("values", values);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        try (OutputStream out = http.getOutputStream()) {
            out.write(item.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the exchange, and a rejected row fails here instead
        // of showing up later as a wrong total.
        assertEquals(200, http.getResponseCode());
    }

    private void openPoints() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("我的积分");
    }

    @Test
    public void pointsPageShowsTotalLevelTodayAndTheDetail() throws Exception {
        // Uses the same pattern as point_date, so the rows dated with this string count as today's
        // points.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        addPoint("E0001", 240, "培训学习", "2026-01-05");
        addPoint("E0001", 4, "培训学习", today);
        addPoint("E0001", 6, "考试", today);
        addPoint("E0002", 400, "考试", "2026-01-06");

        openPoints();

        assertEquals("ZjygPointMgrActivity", screen.current().getClass().getSimpleName());
        String shown = screen.describe();
        // The total is E0001's rows only: 240 + 4 + 6 = 250. E0002's 400 belongs to someone else.
        assertTrue(shown, shown.contains("250"));
        // 100 to 299 points
        assertTrue(shown, shown.contains("再接再厉"));
        // Only the two rows dated today count: 4 + 6 = 10.
        assertTrue(shown, shown.contains("今日得分:10"));
        // The 4 is today's single 培训学习 row; the cap next to it comes from the page, not from any
        // inserted row.
        assertTrue(shown, shown.contains("已获4分/上限6分"));
        // second of two, behind 李四
        assertEquals("2", ((TextView) screen.find("totalPointRankingView")).getText().toString());
        assertEquals("2", ((TextView) screen.find("totalPersonCountView")).getText().toString());

        // the points of this month, each with its kind and day
        screen.tap("积分明细");
        String detail = screen.describe();
        // This only checks that the day's 考试 row of 6 appears, with its kind and date somewhere in
        // the text.
        assertTrue(detail, detail.contains("考试") && detail.contains(today) && detail.contains("6"));
    }

    @Test
    public void theTrainingRowOpensTheTrainingList() throws Exception {
        // Gives the training list one type row to show once it loads.
        ServerRows.insert(server, "get_training_data_type", JSONObject.parseObject("{\"guid\":\"T1\",\"ziliao_code\":\"安全生产\",\"zltype\":\"text\"}"));
        openPoints();

        screen.tap("培训学习");
        assertEquals(screen.describe(), "TrainInfoTypeMainActivity", screen.current().getClass().getSimpleName());
        // Waits for up to 20 settles because the list may fill later; the assertion after the loop
        // reports the screen text if it never does.
        for (int i = 0; i < 20 && !screen.describe().contains("安全生产"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("安全生产"));
    }

    /** The rows of the ranking list as shown: name, rank, points. */
    private String ranking() {
        String shown = screen.describe();
        // Skips the 4-character 总排行榜 heading and stops at the notifications section. It then
        // strips the "(list name)" markers and the "[x]" or "[ ]" checkboxes and collapses
        // whitespace into single spaces. If either marker is missing, indexOf returns -1 and the
        // substring is wrong or throws.
        return shown.substring(shown.indexOf("总排行榜") + 4, shown.indexOf("\nSFA\n== notifications"))
                .replaceAll("\\(list \\w+\\)|\\[[x ]\\]", "").replaceAll("\\s+", " ").trim();
    }

    @Test
    public void rankingsListEveryonesPointsOfTheDayOrInAllAndTheTeamsApart() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 王五 gets a department name of his own. This is why he appears in the total rankings but
        // not in the team ranking.
        JSONObject wang = new JSONObject();
        wang.put("guid", "E0003");
        wang.put("name", "王五");
        wang.put("deptname", "销售二部");
        ServerRows.insert(server, "im_user", wang);
        addPoint("E0001", 240, "培训学习", "2026-01-05");
        addPoint("E0001", 4, "培训学习", today);
        addPoint("E0002", 400, "考试", "2026-01-06");
        addPoint("E0003", 9, "考试", today);
        openPoints();

        // the total ranking opens on the day's points; the user's own row comes first as well
        screen.tap("总排名");
        // Today's points only: 王五 9, 张三 4, 李四 0 give ranks 1, 2 and 3, with the user's own row
        // placed in front.
        assertEquals(screen.describe(), "张三 2 4 王五 1 9 张三 2 4 李四 3 0", ranking());
        screen.tap("总排行榜");
        // All-time points: 李四 400, 张三 240 + 4 = 244, 王五 9.
        assertEquals(screen.describe(), "张三 2 244 李四 1 400 张三 2 244 王五 3 9", ranking());
        screen.back();

        // the team ranking: the user's department only
        screen.tap("团队排名");
        // Today's points within the department: 张三 4 comes before 李四 0.
        assertEquals(screen.describe(), "张三 1 4 张三 1 4 李四 2 0", ranking());
    }
}
