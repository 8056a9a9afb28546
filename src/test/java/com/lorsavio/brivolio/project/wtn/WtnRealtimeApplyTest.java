/*
 * Opens the wtn real-time report form directly, sets its start time, end time and content rows,
 * and takes one photo by finger through the form's camera. It reads the photo file names from the
 * form's image view, then submits. The server must hold one report with those values, the user's
 * id and the same image names, and the form must be finishing.
 */
package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.wtn.action.WtnRealtimeApplyAction;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.form.activity.FormActivity;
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

import stubserver.StubServer;

/** J178: the wtn real-time report, its times, text and photo, reaches the server as the user's report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WtnRealtimeApplyTest {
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
     * Depth-first search of a view tree that returns the first ImageOperateView found, the view
     * itself if it is one. A view that isn't a ViewGroup ends the loop at once. It returns null
     * when the tree holds none.
     */
    private static ImageOperateView camera(View view) {
        if (view instanceof ImageOperateView) {
            return (ImageOperateView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageOperateView found = camera(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aReportWithItsPhotoReachesTheServer() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("实时申报");
        new WtnRealtimeApplyAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        // The action opens a FormActivity, whose rows are set by their field keys.
        FormActivity form = (FormActivity) screen.current();
        form.formView.setRowValue("start_time", "2026-12-17 09:00");
        form.formView.setRowValue("end_time", "2026-12-17 11:30");
        form.formView.setRowValue("report_content", "门店临时促销");
        // a finger takes the photo with the camera that the form's photo row opens
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // The names are read before the submit, because the form finishes after it.
        String taken = camera(form.formView).getAllFileNameList();
        // The top bar's right button submits the report.
        screen.tap("right_layout");

        JSONArray rows = ServerRows.rows(server, "sfa_realtime_report");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject report = rows.getJSONObject(0);
        assertEquals("2026-12-17 09:00", report.getString("start_time"));
        assertEquals("2026-12-17 11:30", report.getString("end_time"));
        assertEquals("门店临时促销", report.getString("report_content"));
        assertEquals("E0001", report.getString("emp_guid"));
        assertFalse(taken.isEmpty());
        // The report's image field must equal the file names the photo view held.
        assertEquals(report.toString(), taken, report.getString("image"));
        assertTrue(screen.describe(), form.isFinishing());
    }
}
