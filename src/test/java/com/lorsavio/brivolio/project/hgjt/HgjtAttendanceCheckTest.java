/*
 * Drives the hgjt on-duty statistics against a stub server seeded with two morning check rows for
 * today: one with a sign address and one without. The screen is opened by calling its menu action
 * directly, and the headcount is read. The test then goes into the detail tabs, opens the first
 * record's submit detail and backs out twice before tapping into the statistics page. check writes
 * each seeded row and text reads a view's text by id; both share the server and screen fields. The
 * After method stops the server only when a test has set it.
 */
package com.lorsavio.brivolio.project.hgjt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hgjt.action.HgjtAttendanceCheckAction;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceCheckDetailActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceCheckStatisticActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceSubmitDetailActivity;
import com.lorsavio.brivolio.project.hgjt.fragment.HgjtAttendanceCheckDetailFragment;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** J157: hgjt's on-duty statistics of the morning: the counts, the records of a status, a record's signs and each person's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HgjtAttendanceCheckTest {
    /**
     * JUnit makes a new temporary folder for each test and deletes it afterwards, so server files
     * never carry from one run to the next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * The null check covers a test that fails before startServer returns and so leaves server
     * unset.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Seeds one hgjt_check row for today's morning, with the same id as both guid and business_id.
     * A null addr leaves sign_time1, sign_status1 and sign_addr1 null, as for 李四's leave row. A
     * non-null addr stamps the current time and copies the status into sign_status1.
     */
    private void check(String id, String emp, String name, String status, String addr) throws Exception {
        JSONObject row = new JSONObject();
        row.put("guid", id);
        row.put("business_id", id);
        row.put("emp_guid", emp);
        row.put("emp_name", name);
        row.put("dept_guid", "D0001");
        // The date is today in the default time zone, formatted yyyy-MM-dd.
        row.put("check_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        row.put("day_flag", "am");
        row.put("check_status", status);
        row.put("sign_time1", addr == null ? null : System.currentTimeMillis());
        row.put("sign_status1", addr == null ? null : status);
        row.put("sign_addr1", addr);
        ServerRows.insert(server, "hgjt_check", row);
    }

    /**
     * The result of find is cast to TextView, so an id that belongs to a non-text view throws
     * ClassCastException.
     */
    private String text(String id) {
        return ((TextView) screen.find(id)).getText().toString();
    }

    @Test
    public void theMorningsRecordsAreCountedListedAndOpened() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        check("B1", "E0001", "张三", "正常", "上海市黄浦区人民大道200号");
        check("B2", "E0002", "李四", "请假", null);
        screen.loginToMain(server);
        screen.fingers = true;
        MenuItem item = new MenuItem();
        item.setName("到岗情况");
        // The MenuItem carries only its name, and the cast assumes the main screen is a
        // BaseActivity.
        new HgjtAttendanceCheckAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        // The two seeded rows give a headcount of 2. The describe() output serves only as the
        // failure message.
        assertEquals(screen.describe(), "2", text("empCountView1"));

        screen.tap("明细");
        // Each tab shows its label and count on two lines, and swapping the newline for a space
        // lets them compare as one string. Tabs 0, 2 and 4 read 2 in all, then 1 for 张三's status
        // and 1 for 李四's.
        assertEquals(screen.describe(), "全部 2", text("radiobtn_content0").replace('\n', ' '));
        assertEquals("正常 1", text("radiobtn_content2").replace('\n', ' '));
        assertEquals("请假 1", text("radiobtn_content4").replace('\n', ' '));
        // the page of all: 张三's normal record opens with its sign
        ListView all = ((HgjtAttendanceCheckDetailFragment) ((HgjtAttendanceCheckDetailActivity) screen.current()).fragments.get(0)).listView;
        // Both seeded rows appear in the all tab, with 张三 at position 0.
        assertEquals(2, all.getAdapter().getCount());
        // Row 0 is built straight from the adapter with no recycled view, then clicked as a finger
        // would click it.
        View first = all.getAdapter().getView(0, null, all);
        assertEquals("张三", ((TextView) first.findViewById(com.lorsavio.lib.common.R.id.empView)).getText().toString());
        first.performClick();
        screen.settle();
        assertTrue(screen.describe(), screen.current() instanceof HgjtAttendanceSubmitDetailActivity);
        assertTrue(screen.describe(), screen.describe().contains("上海市黄浦区人民大道200号"));
        // The first back leaves the submit detail and the second leaves the detail list, which
        // returns to the screen that holds the 统计 button.
        screen.back();
        screen.back();

        screen.tap("统计");
        assertTrue(screen.describe(), screen.current() instanceof HgjtAttendanceCheckStatisticActivity);
        // no department picked: the day's people of every department, shown below the date and department
        assertTrue(screen.describe(), screen.describe().contains("张三"));
        // each count stands under its heading: 李四 is on leave
        String shown = screen.describe();
        // The headings run 未打卡, 正常, 异常, 请假, 调班, so 李四's row reads 0 0 0 1 0, with its one count in
        // the fourth, leave, column.
        assertTrue(shown, shown.contains("姓名\n未打卡\n正常\n异常\n请假\n调班") && shown.contains("李四\n  0\n  0\n  0\n  1\n  0"));
        ListView people = (ListView) screen.find("listView");
        // There is one person per seeded row. Item 1 is 李四's JSONObject, and its rest 1 and normal
        // 0 are the counts behind the row shown above.
        assertEquals(screen.describe(), 2, people.getAdapter().getCount());
        JSONObject lisi = (JSONObject) people.getAdapter().getItem(1);
        assertEquals("李四", lisi.getString("emp_name"));
        assertEquals(1, lisi.getIntValue("rest"));
        assertEquals(0, lisi.getIntValue("normal"));
    }
}
