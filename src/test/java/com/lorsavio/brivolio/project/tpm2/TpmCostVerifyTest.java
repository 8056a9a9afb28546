/*
 * Seeds the stub server with one TPM activity application, one store detail row of that
 * application and one store detail row of another application, then logs in and opens the
 * cost-verification list. It verifies the application's only store, enters that store's cost,
 * picks an approver and submits. It then checks what the server holds: the form record with its
 * store list and cost, and the approver's task. Last, it reopens the list to check the
 * application's new state.
 */
package com.lorsavio.brivolio.project.tpm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveStartActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J172: an applied activity's costs are verified store by store and sent for approval. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TpmCostVerifyTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * Started inside the test and stopped in stop(); it stays null if the test fails before it
     * starts, which is why stop() checks it.
     */
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        // Runs after each test, so the next test in the same JVM gets a fresh database helper
        // instead of this test's.
        com.lorsavio.database.util.DbHelper.closeInstance();
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Builds an insertion-ordered row from alternating key and value arguments; row("guid", "AP1",
     * "act_title", "x") gives {"guid":"AP1","act_title":"x"}. With an odd count, the last key
     * reads past the array and throws.
     */
    private static JSONObject row(String... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void theStoresCostsAreSentForApproval() throws Exception {
        // Closes any shared database helper left open before this test starts its own server.
        com.lorsavio.database.util.DbHelper.closeInstance();
        // The menu entry is given as its name, its route and an empty third field.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"费用核销", "sale/tpm_activitycost_verify_list", ""});
        ServerRows.insert(server, "tpm_activity_apply", row("guid", "AP1", "act_title", "端午陈列", "act_flag", "举证类",
                "marketing_type", "陈列", "start_time", "2026-06-01", "end_time", "2026-06-30", "emp_name", "张三"));
        ServerRows.insert(server, "tpm_activity_apply_detail", row("guid", "D1", "apply_guid", "AP1", "store_guid", "S01",
                "store_name", "街角便利店", "address", "人民大道1号"));
        // This detail row belongs to AP2, which has no application row; it is the store the verify
        // page must leave out.
        ServerRows.insert(server, "tpm_activity_apply_detail", row("guid", "D2", "apply_guid", "AP2", "store_guid", "S02",
                "store_name", "远方超市", "address", "人民大道9号"));
        // From here on, taps act as finger touches on the screen.
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("费用核销");
        assertTrue(screen.describe(), screen.describe().contains("待核销"));

        screen.tap("核销");
        // lastOpened() reports the class name of the activity that was started last.
        assertEquals(screen.describe(), ApproveStartActivity.class.getName(), screen.lastOpened());
        // only the stores of this application are to be verified
        assertTrue(screen.describe(), !screen.describe().contains("远方超市"));
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        screen.tap("街角便利店");
        // the store's cost, in its form over the application's (the application's remark is the first field)
        screen.type("text_value#2", "280");
        screen.tap("保存完成");
        screen.tap("提交");

        // Exactly one form record must exist after the submit; the dump in the message helps when
        // the count is wrong.
        JSONArray records = ServerRows.rows(server, "comm_form_data");
        assertEquals(screen.describe() + records.toJSONString(), 1, records.size());
        JSONObject record = records.getJSONObject(0);
        assertEquals("bb7bd1874b314ffdb57a4265c89b9f6e", record.getString("form_guid"));
        // data_json may come back as a nested object or as a JSON string, and both are accepted.
        JSONObject data = record.get("data_json") instanceof JSONObject ? record.getJSONObject("data_json") : JSON.parseObject(record.getString("data_json"));
        assertEquals(data.toJSONString(), "AP1", data.getString("act_apply_guid"));
        JSONObject store = data.getJSONArray("store_list").getJSONObject(0);
        assertEquals("D1", store.getString("act_detail_guid"));
        assertEquals("280", store.getString("real_cost"));
        // The task goes to the approver picked earlier, whose id is E0002.
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
        // the list, opened again, shows the application's verification being approved
        screen.back();
        screen.tap("费用核销");
        // Both conditions must hold: the application now shows as under approval, and it is no
        // longer listed as pending.
        assertTrue(screen.describe(), screen.describe().contains("审批中") && !screen.describe().contains("待核销"));
    }
}
