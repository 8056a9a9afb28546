/*
 * Tests two display steps of a store visit against a stub server seeded with two policies and
 * three kept executions: X1 and X2 for store S1, and X3 for another store. open() builds the step
 * row from an app code and title, starts the server through VisitStepRun, uploads X2's three
 * photos over HTTP and opens the step on screen. The execution test checks that a kept execution
 * is prefilled and both policies are offered, then submits and finds a fourth sfa_visit_exec row
 * for P1 and S1. The check test checks that only X2 is shown, with its photos, and that the
 * submitted row points at X2 with both verifications set to 1.
 */
package com.lorsavio.brivolio.project.yefeng;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.VisitStepRun;
import com.lorsavio.brivolio.project.yefeng.activity.YefengVisitExecActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.yefeng.checkvisitexec.view.YefengCheckVisitExecActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J187: yefeng's display steps of a store visit read the server's rows: the display execution its
 * policies (query EB9EE159...) and the store's policy in force (AB9EE158...), the display check the
 * store's latest execution (yefeng_store_visit_exec).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class YefengVisitExecTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // DbHelper is closed so that the next test opens its own database.
        VisitStepRun.stop(server);
        DbHelper.closeInstance();
    }

    /** Two policies, and the store's executions kept from earlier visits (as save_visit_step_info keeps them). */
    private void open(String appCode, String title) throws Exception {
        JSONObject tables = new JSONObject();
        // The tables object maps each table name to its rows; fastjson accepts these single-quoted
        // values and unquoted keys.
        tables.put("yefeng_exec_policy", JSON.parseArray("[{guid:'P1',name:'堆头协议'},{guid:'P2',name:'端架协议'}]"));
        // X3 belongs to S9, and the check test asserts its remark "别家" never shows, so a step that
        // listed other stores' executions would fail; X2 is the only row with photos and an
        // activity.
        tables.put("sfa_visit_exec", JSON.parseArray("[{guid:'X1',store_guid:'S1',visit_guid:'V0',is_display:1,display_sdate:'2026-01-01',"
                + "display_edate:'2099-12-31',policy_guid:'P1',policy_name:'堆头协议',cash_time:'2099-06-30',is_active:0,other_remark:'首次'},"
                + "{guid:'X2',store_guid:'S1',visit_guid:'V1',is_display:1,display_sdate:'2026-02-01',display_edate:'2098-12-31',"
                + "policy_guid:'P2',policy_name:'端架协议',cash_time:'2098-06-30',is_active:1,active_name:'试饮',other_remark:'第二次',"
                + "display_img:'D1',active_img:'A1,A2'},"
                + "{guid:'X3',store_guid:'S9',is_display:0,other_remark:'别家'}]"));
        // JSONObject(true) keeps keys in insertion order.
        JSONObject step = new JSONObject(true);
        step.put("guid", "VS1");
        step.put("step_item_guid", "VS1");
        step.put("no", 1);
        step.put("title", title);
        step.put("app_code", appCode);
        // Ties the step to sfa_visit_exec, the table whose rows both tests count after submitting.
        step.put("table_name", "sfa_visit_exec");
        server = VisitStepRun.start(dir.newFolder(), tables, step, "get_sfa_store");
        // These names are X2's display_img and the comma-separated parts of its active_img, so its
        // three photos are on the server when the check step loads them.
        for (String photo : new String[]{"D1", "A1", "A2"}) {
            // the photos of X2, which its visit's device uploaded (image.m)
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/image.m?data=" + photo + ".jpg").openConnection();
            // Output enabled makes this a request with a body, and the body is the JPEG.
            http.setDoOutput(true);
            // A 40×30 bitmap, compressed at quality 90, is written straight into the request body.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, http.getOutputStream());
            // Reading the response sends the request and waits for the upload to finish before the
            // step opens.
            http.getInputStream().close();
        }
        // The title must match the step row's title, because that is the entry openStep opens.
        VisitStepRun.openStep(screen, server, dir.newFile(), title);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theExecutionOffersThePoliciesAndFillsTheStoresOneInForce() throws Exception {
        open("yefeng_visititem_visitexec", "客户陈列");
        assertTrue(screen.describe(), screen.current() instanceof YefengVisitExecActivity);
        // the first kept execution of the store, whose display period holds today
        String shown = screen.describe();
        assertTrue(shown, shown.contains("堆头协议") && shown.contains("2099-12-31") && shown.contains("2099-06-30"));
        screen.tap("policyView");
        shown = screen.describe();
        assertTrue(shown, shown.contains("堆头协议") && shown.contains("端架协议"));
        // by finger on the phone's screen: the policy kept, 是否陈列 是, a display photo, 提交
        screen.fingers = true;
        screen.tap("right_layout");
        // "#2" picks the second element showing "是".
        screen.tap("是#2");
        screen.tap("img#2");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("提交");
        // The 3 seeded executions plus the submitted one make 4, so the new row is at index 3.
        com.alibaba.fastjson.JSONArray rows = ServerRows.rows(server, "sfa_visit_exec");
        assertTrue(screen.describe() + rows, rows.size() == 4);
        JSONObject kept = rows.getJSONObject(3);
        assertTrue(kept.toString(), "P1".equals(kept.getString("policy_guid")) && "S1".equals(kept.getString("store_guid")));
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theCheckShowsTheStoresLatestExecutionAndIsSubmitted() throws Exception {
        // Finger mode is on before the step opens here, unlike the execution test, which turns it
        // on after its first checks.
        screen.fingers = true;
        open("yefeng_visititem_check_visitexec", "陈列检查");
        assertTrue(screen.describe(), screen.current() instanceof YefengCheckVisitExecActivity);
        String shown = screen.describe();
        assertTrue(shown, shown.contains("端架协议") && shown.contains("试饮") && shown.contains("第二次"));
        assertTrue(shown, !shown.contains("首次") && !shown.contains("别家"));
        // its three photos, besides the two checks' add buttons
        assertTrue(shown, shown.split("\\(tap img\\)", -1).length - 1 == 5);
        screen.tap("合格");
        screen.tap("合格#2");
        screen.tap("提交");
        com.alibaba.fastjson.JSONArray rows = ServerRows.rows(server, "sfa_visit_exec");
        // The check is appended after the seeded rows, so it is the last row.
        JSONObject check = rows.getJSONObject(rows.size() - 1);
        assertTrue(screen.describe() + rows, "X2".equals(check.getString("exec_guid")) && check.getIntValue("display_verify") == 1
                && check.getIntValue("active_verify") == 1);
    }
}
