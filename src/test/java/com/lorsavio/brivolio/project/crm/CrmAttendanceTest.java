/*
 * Seeds two customers on the stub server, of which only K001 belongs to the logged-in user E0001.
 * It opens the attendance list through its menu action and then drives sign-in and sign-out with
 * taps. After each submit it reads the crm_attence rows back from the server and checks their
 * fields, the list button's label and the footprint pages. The second test seeds today's sign-in
 * first, so the button starts as 签退 and the sign-out must update that same row. A location is
 * supplied through the locate.fix system property, which the @After method clears along with
 * stopping the server.
 */
package com.lorsavio.brivolio.project.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.crm.action.CrmAttendanceListAction;
import com.lorsavio.brivolio.project.crm.activity.CrmAttendanceDetailActivity;
import com.lorsavio.brivolio.project.crm.activity.CrmAttendanceSubmitActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.querymodule.activity.CommonQueryModuleDataListActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


import stubserver.StubServer;

/** J153: signing in at one of the user's customers, with a photo and the place, turns that customer's button to 签退 and shows in the footprints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CrmAttendanceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // System properties last for the whole JVM, so clearing this one keeps the supplied
        // location out of tests that run later in the same process.
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Asks the adapter for row 0 with no view to recycle, so every call builds a fresh view from
     * the current data; openList has already checked that this row is the only one.
     */
    private static TextView button(CommonQueryModuleDataListActivity list) {
        ListView rows = list.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        return rows.getAdapter().getView(0, null, rows).findViewById(com.lorsavio.brivolio.R.id.item_btn);
    }

    /** The user's customer K001 (and another user's K002) on the server, logged in, the attendance list open. */
    private CommonQueryModuleDataListActivity openList() throws Exception {
        // The value has three comma-separated parts, and the tests later expect the saved
        // signin_lat and signout_lat to equal the first part.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        // Each entry is guid, name and owning employee; only the first belongs to E0001, the user
        // that loginToMain signs in, according to the saved emp_guid checks.
        for (String[] customer : new String[][]{{"K001", "一号客户", "E0001"}, {"K002", "二号客户", "E0002"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", customer[0]);
            row.put("cust_name", customer[1]);
            row.put("emp_guid", customer[2]);
            ServerRows.insert(server, "crm_customer", row);
        }
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        MenuItem item = new MenuItem();
        item.setName("外勤签到");
        // The menu action is called directly with a MenuItem that carries only its name, instead
        // of tapping the menu, and settle lets the list load before it is read.
        new CrmAttendanceListAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        CommonQueryModuleDataListActivity list = (CommonQueryModuleDataListActivity) screen.current();
        // A single row shows that K002, owned by E0002, is filtered out of this user's list.
        assertEquals(1, list.dataListFragment.filteredList.size());
        return list;
    }

    /** A photo taken with the camera, then the report is confirmed, with a finger. */
    private void photoAndConfirm() {
        // The taps run in this order: open the camera from the photo field, capture, accept the
        // photo, then confirm the report, which submits it.
        screen.fingers = true;
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("visipic_confirm");
    }

    @Test
    public void signingInAtACustomerIsKeptAndShown() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"外勤签到", "sale/crm_attendance_list", ""});
        CommonQueryModuleDataListActivity list = openList();
        assertEquals("签到", button(list).getText().toString());

        button(list).performClick();
        screen.settle();
        CrmAttendanceSubmitActivity submit = (CrmAttendanceSubmitActivity) screen.current();
        // Confirming before any photo only raises the 请拍照 prompt. The row count checked below
        // stays at one, so this early tap saves nothing.
        screen.tap("visipic_confirm");
        assertTrue(screen.describe(), screen.describe().contains("请拍照"));
        screen.tap("确定");
        photoAndConfirm();

        JSONArray signs = ServerRows.rows(server, "crm_attence");
        // The screen text and the server rows go into the failure message, so a wrong count shows
        // what was displayed and what was stored.
        assertEquals(screen.describe() + signs, 1, signs.size());
        assertEquals("K001", signs.getJSONObject(0).getString("cust_guid"));
        assertEquals("E0001", signs.getJSONObject(0).getString("emp_guid"));
        assertEquals("31.2304", signs.getJSONObject(0).getString("signin_lat"));
        assertTrue(screen.describe(), submit.isFinishing());
        // The list's button changes without the list being reopened, so the list must refresh
        // itself after the submit screen finishes.
        assertEquals("签退", button(list).getText().toString());
        assertEquals(View.VISIBLE, button(list).getVisibility());

        // the top bar's 足迹: the user's signs, with the customer and the time signed in
        screen.tap("right_layout");
        CommonQueryModuleDataListActivity footprints = (CommonQueryModuleDataListActivity) screen.current();
        assertEquals(1, footprints.dataListFragment.filteredList.size());
        ListView rows = footprints.findViewById(com.lorsavio.querymodule.R.id.panel_listview);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("一号客户", ((TextView) row.findViewWithTag("cus_name")).getText().toString());
        // The row's time text is the 签到时间 label followed by the data_time value that the server
        // stored.
        assertEquals("签到时间: " + signs.getJSONObject(0).getString("data_time"), ((TextView) row.findViewWithTag("signin_time")).getText().toString());
        // the footprint opens on the sign: its customer, time and place
        screen.tap("一号客户");
        assertTrue(screen.describe(), screen.current() instanceof CrmAttendanceDetailActivity);
        String detail = screen.describe();
        // The time is compared on its first 13 characters, which in "yyyy-MM-dd HH:mm:ss" are the
        // date and the hour, so the detail page may format minutes and seconds differently.
        assertTrue(detail, detail.contains("一号客户") && detail.contains(signs.getJSONObject(0).getString("data_time").substring(0, 13)) && detail.contains("人民大道200号"));
    }

    @Test
    public void signingOutUpdatesTheDaysSignIn() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"外勤签到", "sale/crm_attendance_list", ""});
        JSONObject signIn = new JSONObject();
        signIn.put("guid", "S01");
        signIn.put("cust_guid", "K001");
        signIn.put("emp_guid", "E0001");
        // check_type 1 marks a sign-in, and the test expects it to become 2 once the user signs
        // out.
        signIn.put("check_type", 1);
        // data_time is now, in the server's "yyyy-MM-dd HH:mm:ss" form, so this counts as today's
        // sign-in and the button opens as 签退.
        signIn.put("data_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        ServerRows.insert(server, "crm_attence", signIn);
        CommonQueryModuleDataListActivity list = openList();
        assertEquals("签退", button(list).getText().toString());

        button(list).performClick();
        screen.settle();
        // The sign-out page shows the earlier sign-in time, so the seeded row was found before
        // anything is submitted.
        assertTrue(screen.describe(), screen.describe().contains("签到时间"));
        assertTrue(screen.describe(), screen.current() instanceof CrmAttendanceSubmitActivity);
        photoAndConfirm();

        JSONArray signs = ServerRows.rows(server, "crm_attence");
        // There is still one row, and it keeps the guid S01, so the sign-out updated the day's
        // sign-in instead of inserting a new row.
        assertEquals(screen.describe() + signs, 1, signs.size());
        assertEquals("S01", signs.getJSONObject(0).getString("guid"));
        assertEquals(2, signs.getJSONObject(0).getIntValue("check_type"));
        assertEquals("31.2304", signs.getJSONObject(0).getString("signout_lat"));
        assertEquals("签到", button(list).getText().toString());
        // its footprint opens on the sign-out's page with the time the server kept
        screen.tap("right_layout");
        screen.tap("一号客户");
        // Inside the footprint's detail, the 签退 tap switches to the sign-out page, whose time is
        // again checked to the hour.
        screen.tap("签退");
        assertTrue(screen.describe(), screen.describe().contains("签退时间\n" + signs.getJSONObject(0).getString("signout_time").substring(0, 13)));
    }
}
