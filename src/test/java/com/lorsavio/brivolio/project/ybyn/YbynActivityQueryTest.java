package com.lorsavio.brivolio.project.ybyn;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.ybyn.action.YBYNAddActivityAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.workflow.activity.ApproveStartActivity;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.PushAtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * J180: a ybyn activity plan is applied for on its own approval form, is listed as applied and reaches the approver for review
 * (who logs in on the phone after the applicant logs out) in a notice pushed while he is logged in; the
 * plans by status: the first tab lists the approved plans waiting to be carried out, and only those,
 * and one opens on its execution form with its dates, its photo field labelled above the pictures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class YbynActivityQueryTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() {
        DbHelper.closeInstance();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    /** Types into the field as a finger does: it takes the focus first. */
    private void enter(String field, String text) {
        screen.tap(field);
        screen.type(field, text);
    }

    /** The approver 李四 logs in on the phone after 张三 logs out, and his notice comes live over the push that his login starts. */
    @Test
    @Config(shadows = PushAtServer.class)
    public void aPlanIsAppliedForAndReachesTheApprover() throws Exception {
        SaleJobServer.register("sale/ybyn_addactivity", YBYNAddActivityAction::new);
        server = AppScreen.startServer(dir.newFolder().getPath(), seed -> {
            JSONObject lisi = seed.getJSONArray("users").getJSONObject(0).clone();
            lisi.putAll(JSON.parseObject("{\"code\":\"lisi\",\"userGuid\":\"E0002\",\"name\":\"李四\",\"mobile\":\"13800000002\"}"));
            seed.getJSONArray("users").add(lisi);
            JSONObject stores = new JSONObject(true);
            stores.put("S1", SaleJobServer.store("S1", "一号便利店"));
            seed.getJSONObject("tables").put("store_info", stores);
        }, new String[]{"活动申请", "sale/ybyn_addactivity"}, new String[]{"活动查询", "sale/ybyn_queryactivity"});
        PushAtServer.port = server.getPort();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("活动申请");
        screen.tap("客户名称:");
        screen.tap("一号便利店");
        assertTrue(screen.describe(), screen.current() instanceof ApproveStartActivity && screen.describe().contains("一号便利店"));
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        enter(fieldOf(screen, "活动主题:"), "端午陈列");
        screen.tap(fieldOf(screen, "开始日期:"));
        screen.tap("确定");
        screen.tap(fieldOf(screen, "结束日期:"));
        screen.tap("确定");
        enter(fieldOf(screen, "预估费用(元):"), "1500");
        enter("remark_edit", "门口堆头");
        screen.tap("提交");

        JSONArray plans = ServerRows.rows(server, "ybyn_activity");
        assertEquals(screen.describe() + plans, 1, plans.size());
        assertEquals("S1", plans.getJSONObject(0).getString("store_guid"));
        assertEquals("端午陈列", plans.getJSONObject(0).getString("title"));
        JSONArray tasks = ServerRows.rows(server, "wf_task");
        assertEquals(tasks.toString(), 1, tasks.size());
        assertEquals("E0002", tasks.getJSONObject(0).getString("assigneeId"));

        // applied for, it is listed under 审核中 with its customer
        screen.tap("活动查询");
        screen.tap("审核中");
        String applied = screen.describe();
        assertTrue(applied, applied.contains("端午陈列") && applied.contains("一号便利店") && applied.contains("已申请"));

        // 张三 logs out and the approver 李四 logs in on the same phone; the back office then queues his notice, which
        // comes while he is logged in, and opens the plan for review with its dates, customer and the time it was applied for
        screen.logInAs(server, "lisi");
        JSONObject plan = ServerRows.rows(server, "ybyn_activity").getJSONObject(0);
        JSONObject notice = new JSONObject();
        notice.put("guid", "n1");
        notice.put("title", "活动方案待审批");
        notice.put("types", "YbynAddActivityApproval");
        notice.put("content", plan.getString("guid"));
        ServerRows.insert(server, "sfa_notice", notice);
        for (int i = 0; i < 30 && !screen.describe().contains("活动方案待审批"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        screen.tap("活动方案待审批");
        String review = screen.describe();
        assertTrue(review, review.startsWith("== YbynAddActivityApprovalActivity") && review.contains("一号便利店")
                && review.contains(plan.getString("start_date")) && !review.contains("1970-01-01")
                && review.contains(plan.getString("data_time").substring(0, 16)));
    }

    @Test
    public void thePlansWaitingToBeCarriedOutAreListed() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"活动查询", "sale/ybyn_queryactivity", ""});
        // applied (0), approved and waiting (1), completed (5)
        for (String[] plan : new String[][]{{"A0", "新春试饮", "0"}, {"A1", "端午陈列", "1"}, {"A5", "中秋品鉴", "5"}}) {
            JSONObject row = new JSONObject();
            row.put("guid", plan[0]);
            row.put("title", plan[1]);
            row.put("audit_status", plan[2]);
            row.put("store_name", "一号便利店");
            row.put("start_date", "2026-12-20");
            row.put("end_date", "2026-12-27");
            ServerRows.insert(server, "ybyn_activity", row);
        }
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("活动查询");
        String waiting = screen.describe();
        assertTrue(waiting, waiting.contains("端午陈列") && waiting.contains("待执行") && !waiting.contains("新春试饮") && !waiting.contains("中秋品鉴"));
        // the tabs read as the lists they hold: 审核中 holds the plan still applied for
        screen.tap("审核中");
        String applied = screen.describe();
        assertTrue(applied, applied.contains("新春试饮") && !applied.contains("端午陈列"));
        screen.tap("radiobtn_content");

        // carried out on its execution form, with the plan's dates
        screen.tap("待执行");
        String exec = screen.describe();
        assertTrue(exec, exec.contains("2026-12-20") && exec.contains("2026-12-27"));
        // the photo field's label stands above its pictures
        assertTrue(exec, exec.indexOf("活动照片") >= 0 && exec.indexOf("活动照片") < exec.indexOf("(list gridview)"));
    }
}
