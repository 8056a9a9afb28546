/*
 * Drives the on-road report against a stub server, using a fixed location supplied through a
 * system property. The screen is opened by calling its menu action directly, its route and remark
 * fields are set, and a camera photo is taken. The test then starts and ends the trip and reads
 * the single work_data row after each step. After starting, the row has the ONROAD category, the
 * destination and the start image names, but no end time. After ending, it has an end time and end
 * image names, and the screen is finishing.
 */
package com.lorsavio.brivolio.project.ybyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ybyn.action.YBYNZTAction;
import com.lorsavio.brivolio.project.ybyn.activity.YBYNZTActivity;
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
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J181: the ybyn on-road report, begun with place, route, description and photo, and ended with its own photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YbynTripTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /**
     * Clears the location property so the fixed place does not carry over to later tests in the
     * same JVM; server stays null if startServer threw before it was assigned.
     */
    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    /** A photo taken with the camera, with a finger on the shown photo view's add cell. */
    private void photo() {
        // Turns fingers on itself, so the helper works whatever mode the test was in, and leaves
        // it on afterwards.
        screen.fingers = true;
        // Called once before begin_work and once after it; the test then checks startImages and
        // endImages in turn, so "img" is the add cell of whichever photo view is showing at that
        // point.
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
    }

    @Test
    public void aTripIsBegunAndEnded() throws Exception {
        // The value is "latitude,longitude,address" and is set before login, so every location
        // lookup in the test returns this place.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"在途", "sale/ybyn_zt", ""});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        MenuItem item = new MenuItem();
        item.setName("在途");
        // Opens the trip screen from the main activity through the action, with a MenuItem named
        // like the menu entry; settle lets the started activity come up so current() can be cast.
        new YBYNZTAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        YBYNZTActivity trip = (YBYNZTActivity) screen.current();
        // The fields are set through their views rather than typed.
        trip.fromEdit.setContent("公司");
        trip.toEdit.setContent("客户B");
        trip.remark.setContent("送样品");
        photo();
        assertEquals(screen.describe(), 1, trip.startImages.getAllFileList1().size());
        screen.tap("begin_work");
        // Only one trip is started, so row 0 is its record.
        JSONObject record = ServerRows.rows(server, "work_data").getJSONObject(0);
        assertEquals("ONROAD", record.getString("data_category"));
        assertEquals("客户B", record.getString("end_position"));
        // start_img must equal the exact string the start photo view builds from its file names.
        assertEquals(trip.startImages.getAllFileNameList(), record.getString("start_img"));
        // No end time until the trip is ended.
        assertNull(record.getString("end_time"));

        photo();
        assertEquals(screen.describe(), 1, trip.endImages.getAllFileList1().size());
        screen.tap("over_work");
        // Ending the trip asks for confirmation before it is saved.
        screen.tap("确定");
        // The row is read again because the earlier object holds the values from before the trip
        // ended.
        record = ServerRows.rows(server, "work_data").getJSONObject(0);
        assertNotNull(screen.describe(), record.getString("end_time"));
        assertEquals(trip.endImages.getAllFileNameList(), record.getString("end_img"));
        assertTrue(screen.describe(), trip.isFinishing());
    }
}
