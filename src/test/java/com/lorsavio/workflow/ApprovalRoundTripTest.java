/*
 * Runs approvals end to end on Robolectric against a StubServer: starting a leave request,
 * deciding it, and checking the lists on each side. setUp seeds a LEAVE form and two colleagues.
 * signIn switches the stored user so one process can act as both starter and approver. waitFor
 * advances the main looper while server replies arrive. The later tests restart the server with
 * their own seeded processes and tasks, then drive AppScreen by finger. assertRowsReadable,
 * assertBeside and assertHisPhoto check the row layout on screen.
 */
package com.lorsavio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.common.activity.CommonUserSelectActivity;
import com.lorsavio.lib.common.biz.workflow.WFParams;
import com.lorsavio.lib.common.biz.workflow.bean.TaskInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.workflow.activity.ApproveDetailActivity;
import com.lorsavio.workflow.activity.ApproveListActivity;
import com.lorsavio.workflow.activity.ApproveStartActivity;
import com.lorsavio.workflow.activity.ApproveStartH5FormTypeActivity;
import com.lorsavio.workflow.activity.WorkApproveH5FormActivity;
import com.lorsavio.workflow.activity.approvelist.view.ApproveListH5FormActivity;
import com.lorsavio.workflow.fragment.ApproveListFragment;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import db.DbAdapter;
import db.DbQueryHelper;
import menu.MenuActionService;
import stubserver.StubServer;
import workflow.navigation.WorkflowApproveNavigator;
import workflow.navigation.WorkflowH5FormNavigator;

/**
 * J83 and J80: an approval that one user starts on a native form reaches the approver's to-do
 * list through the replacement server, and the approver's decision comes back to the starter.
 * J84 and J81: one started on an H5 form reaches the approver's H5-form to-do list.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalRoundTripTest {

    /**
     * Guids of the two colleagues; they go into im_user in setUp and into the seeded processes and
     * tasks of the later tests.
     */
    static final String STARTER = "E0001";
    static final String APPROVER = "E0002";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private Application app;

    /**
     * Empty activity used only as the context a menu action starts from; open then reads the
     * intent it started.
     */
    public static class Host extends BaseActivity {
    }

    /**
     * The order matters: the old database is closed and the application set before DbMgr is
     * initialised. The DbEditor writes follow, and the server URL can only be stored once the
     * server has started.
     */
    @Before
    public void setUp() throws Exception {
        // a database left open by an earlier test class would hold that program's data
        com.lorsavio.database.util.DbHelper.closeInstance();
        app = RuntimeEnvironment.getApplication();
        AbstractBasicApplication.app = app;
        DbMgr.INSTANCE.init(new DbAdapter());
        // the server starts with a form configured for leave requests
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/java/stubserver/seed.json").toPath()), StandardCharsets.UTF_8));
        JSONObject config = new JSONObject();
        config.put("guid", "LEAVE");
        // The form items are JSON text inside JSON: a single Input with code reason named 事由, the
        // only field the leave form has.
        config.put("items", "[{\"type\":\"Input\",\"code\":\"reason\",\"name\":\"事由\"}]");
        config.put("rules", "{}");
        JSONObject table = new JSONObject();
        table.put("LEAVE", config);
        // This replaces the whole comm_form_config table with the one LEAVE entry.
        seed.getJSONObject("tables").put("comm_form_config", table);
        File seedFile = tmp.newFile("seed.json");
        Files.write(seedFile.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(0, tmp.newFolder("data"), seedFile);
        server.start();
        // The URL takes the port the started server reports.
        DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        // the colleague list, as the data download after login stores it
        DbQueryHelper.execSql("replace into im_user (guid,mobile,name) values (?,?,?)", new Object[]{STARTER, "13800000001", "张三"});
        DbQueryHelper.execSql("replace into im_user (guid,mobile,name) values (?,?,?)", new Object[]{APPROVER, "13800000002", "李四"});
    }

    @After
    public void tearDown() {
        com.lorsavio.database.util.DbHelper.closeInstance();
        server.stop();
    }

    /**
     * Switches the acting user without a login: the stored userGuid and userName are overwritten,
     * and clearBizInfo runs after both writes so later screens act as this user.
     */
    private static void signIn(String userGuid, String name) {
        DbEditor.INSTANCE.putPromptly("userGuid", userGuid);
        DbEditor.INSTANCE.putPromptly("userName", name);
        BaseApplication.clearBizInfo();
    }

    /** Runs the main looper until the condition holds, while replies come from the server. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the main looper 100 ms and sleeping 20 ms of real time
        // so server replies can arrive. That is about 4 s of real waiting at most. The assertion
        // after the loop fails the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // This takes the intent that from started, checks its target class, and builds that
        // activity through setup with the same intent so its extras arrive. It expects one started
        // activity per call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The approval list opened from the menu "workflow/work_approve", showing the given tab. */
    private ApproveListFragment listTab(int tab) {
        // A fresh host each call, so the menu action starts exactly one ApproveListActivity for
        // open to read.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MenuItem menu = new MenuItem();
        menu.setAction("workflow/work_approve");
        menu.setName("审批");
        ServiceManager.get(MenuActionService.class, "workflow/work_approve").menuAction(host, menu);
        ApproveListActivity list = open(host, ApproveListActivity.class).get();
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.approve_pager);
        // The tab switch is not animated, and idle runs the main looper so the tab's fragment and
        // its view exist before rows reads them. As used here, tab 0 is the user's own requests, 1
        // the to-do and 2 the decided ones.
        pager.setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return (ApproveListFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** The first view of the type under root, depth first. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order search: root itself is tested first, then each child subtree in order. The
        // result is null when no view matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView rows(ApproveListFragment fragment) {
        // This needs the fragment's view to exist, which listTab's idle provides.
        return fragment.getView().findViewById(R.id.panel_listview);
    }

    /** 张三 logs in on the phone and asks for leave, the approver 李四 picked by finger on the colleague picker. */
    private void startLeaveRequest() throws Exception {
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        // LEAVE is the form config guid seeded in setUp.
        WorkflowApproveNavigator.startApproveWithFormCode(screen.current(), "请假申请", null, 0, WFParams.SelectType.ALL, 5, null, "LEAVE", null);
        screen.settle();
        final ApproveStartActivity start = (ApproveStartActivity) screen.current();
        // The form is built after a server reply, so the test waits until formView exists and
        // holds at least one child.
        waitFor(() -> start.findViewById(R.id.container).findViewById(R.id.formView) != null
                && ((android.view.ViewGroup) start.findViewById(R.id.formView)).getChildCount() > 0);
        // The first EditText is the reason field, the seeded form's only item.
        EditText reason = find(start.findViewById(R.id.formView), EditText.class);
        reason.setText("家中有事");
        // the approver row shows its add slot, which opens the colleague picker
        View slot = (View) find(start.approverView.listView, TextView.class).getParent();
        assertEquals("添加", ((TextView) slot.findViewById(R.id.head_name)).getText().toString());
        assertEquals(View.VISIBLE, slot.getVisibility());
        screen.tap("head_image");
        assertEquals(screen.describe(), CommonUserSelectActivity.class.getName(), screen.lastOpened());
        // The picker row text is name, two spaces, mobile, as inserted into im_user in setUp.
        screen.tap("李四  13800000002");
        // Picking returns to the same start activity instance rather than a new one.
        assertTrue(screen.describe(), screen.current() == start);
        // Exactly one approver is chosen: the id list is just APPROVER.
        assertEquals(APPROVER, start.approverView.getAllUserId());
        screen.tap("tv_submit");
        // The start screen finishing marks the submit as done.
        waitFor(start::isFinishing);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void approvalReachesTheApproverAndTheDecisionComesBack() throws Exception {
        startLeaveRequest();

        signIn(APPROVER, "李四");
        final ApproveListFragment todo = listTab(1);
        // The to-do row can only come from the server, so the wait covers the whole round trip of
        // the start.
        waitFor(() -> rows(todo).getAdapter().getCount() == 1);
        TaskInfo task = (TaskInfo) rows(todo).getAdapter().getItem(0);
        assertEquals("张三", task.getPromoterName());
        // The row is clicked with no view and id 0; only position 0 matters.
        rows(todo).performItemClick(null, 0, 0);
        final ApproveDetailActivity detail = open(todo.getActivity(), ApproveDetailActivity.class).get();
        // The agree and disagree bar turning visible shows the task has loaded and can be decided.
        waitFor(() -> detail.findViewById(R.id.layout_agress).getVisibility() == View.VISIBLE);
        // the form shows what the starter filled in
        waitFor(() -> detail.findViewById(R.id.formView) != null
                && "家中有事".equals(find(detail.findViewById(R.id.formView), EditText.class).getText().toString()));
        detail.findViewById(R.id.tv_agress).performClick();
        waitFor(detail::isFinishing);

        signIn(STARTER, "张三");
        final ApproveListFragment mine = listTab(0);
        waitFor(() -> rows(mine).getAdapter().getCount() == 1
                && "已完成".equals(((TaskInfo) rows(mine).getAdapter().getItem(0)).getState()));
        signIn(APPROVER, "李四");
        final ApproveListFragment done = listTab(2);
        // The decided task moves to tab 2 for the approver.
        waitFor(() -> rows(done).getAdapter().getCount() == 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void rejectedApprovalComesBackWithdrawn() throws Exception {
        startLeaveRequest();

        signIn(APPROVER, "李四");
        final ApproveListFragment todo = listTab(1);
        waitFor(() -> rows(todo).getAdapter().getCount() == 1);
        rows(todo).performItemClick(null, 0, 0);
        final ApproveDetailActivity detail = open(todo.getActivity(), ApproveDetailActivity.class).get();
        waitFor(() -> detail.findViewById(R.id.layout_agress).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_disagree).performClick();
        waitFor(detail::isFinishing);

        signIn(STARTER, "张三");
        final ApproveListFragment mine = listTab(0);
        waitFor(() -> rows(mine).getAdapter().getCount() == 1);
        // Row 0 is rendered afresh with no view to reuse, and its status text is read: a disagreed
        // request shows 已撤回.
        TextView state = rows(mine).getAdapter().getView(0, null, rows(mine)).findViewById(R.id.tv_status);
        assertEquals("已撤回", state.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void h5FormApprovalReachesTheApproversH5ToDoList() throws Exception {
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        WorkflowH5FormNavigator.startH5FormCustomWf(screen.current(), "加班申请", null, "LEAVE", null, null, null, null);
        screen.settle();
        // The H5 path opens ApproveStartH5FormTypeActivity rather than the native start screen.
        assertEquals(screen.describe(), ApproveStartH5FormTypeActivity.class.getName(), screen.lastOpened());
        final ApproveStartH5FormTypeActivity start = (ApproveStartH5FormTypeActivity) screen.current();
        waitFor(() -> start.formFragment.getView() != null
                && ((android.view.ViewGroup) start.findViewById(R.id.formView)).getChildCount() > 0);
        screen.tap("head_image");
        screen.tap("李四  13800000002");
        screen.tap("tv_submit");
        waitFor(start::isFinishing);

        // the approver opens the H5-form approvals from the menu, then the to-do list
        signIn(APPROVER, "李四");
        Host menuHost = Robolectric.buildActivity(Host.class).setup().get();
        MenuItem menu = new MenuItem();
        menu.setAction("workflow/work_approve_h5form");
        menu.setName("表单审批");
        ServiceManager.get(MenuActionService.class, "workflow/work_approve_h5form").menuAction(menuHost, menu);
        WorkApproveH5FormActivity entry = open(menuHost, WorkApproveH5FormActivity.class).get();
        // Clicking the for-me entry opens the to-do list, which open then builds.
        entry.binding.forMeApprovalLayout.performClick();
        final ApproveListH5FormActivity todo = open(entry, ApproveListH5FormActivity.class).get();
        // The H5 to-do list fills its view model's live data from the server; exactly one entry is
        // expected.
        waitFor(() -> todo.getViewModel().listLiveData.getValue() != null
                && todo.getViewModel().listLiveData.getValue().size() == 1);
    }

    /**
     * J81: 表单审批 opens its four lists by their words, from the main screen's menu; a to-do row opens its form.
     * Its row's head is a small square beside the row's texts, all on the screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theH5FormApprovalListsOpenFromTheirMenu() throws Exception {
        // The server from setUp is stopped first, then a new one is started with an edited seed
        // and a menu of name, action and a third empty value.
        server.stop();
        // 李四's leave request on the H5 form LEAVE waits for the user
        server = AppScreen.startServer(tmp.newFolder().getPath(), seed -> {
            JSONObject tables = seed.getJSONObject("tables");
            tables.put("comm_form_data", JSON.parseObject("{'D1':{'guid':'D1','form_guid':'LEAVE'}}"));
            // The roles are reversed from the earlier tests: 李四 promotes P1, and its task T1 is
            // assigned to STARTER, the user logged in here.
            tables.put("wf_process", JSON.parseObject("{'P1':{'guid':'P1','bizKey':'LEAVE','businessId':'D1','subject':'请假申请',"
                    + "'promoterId':'" + APPROVER + "','promoterName':'李四','state':'审批中','createDate':'1765000000000'}}"));
            tables.put("wf_task", JSON.parseObject("{'T1':{'guid':'T1','processId':'P1','assigneeId':'" + STARTER + "','state':'已创建'}}"));
        }, new String[]{"表单审批", "workflow/work_approve_h5form", ""});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("表单审批");
        // Each of the four lists opens by its word, shows an ApproveListH5FormActivity whose
        // screen carries that word, and is left with back.
        for (String list : new String[]{"待办", "已办", "抄送给我", "我的发起"}) {
            screen.tap(list);
            assertEquals(screen.describe(), "ApproveListH5FormActivity", screen.current().getClass().getSimpleName());
            assertTrue(screen.describe(), screen.describe().contains(list));
            screen.back();
        }
        screen.tap("待办");
        // 1970-01-01 is what a time of 0 would show, so its absence means createDate was read from
        // the seed.
        assertTrue(screen.describe(), screen.describe().contains("李四") && !screen.describe().contains("1970-01-01"));
        // Exactly one row, with its icon square and three texts laid out readably.
        assertRowsReadable(screen, "recyclerView", 1, R.id.iconView, R.id.titleView, R.id.contentView, R.id.dateView);
        screen.tap("请假申请");
        String page = screen.current().getIntent().getExtras().toString();
        // The opened page carries form, task, business and process guids from the seed: LEAVE, T1,
        // D1 and P1.
        assertTrue(page, page.contains("formGuid=LEAVE&taskItemGuid=T1&bizGuid=D1&processInstanceGuid=P1"));
    }

    /** J81: 待办 shows 20 rows a page; a finger pulling up past its last row brings the next page. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void pullingUpTheH5ToDoListLoadsItsNextPage() throws Exception {
        server.stop();
        // 21 requests of 李四 wait for the user; the oldest is the only one on the second page
        server = AppScreen.startServer(tmp.newFolder().getPath(), seed -> {
            JSONObject processes = new JSONObject();
            JSONObject tasks = new JSONObject();
            // Each process is one minute older than the one before: createDate is the base minus i
            // times 60000. P21 is 21 minutes older than the base and the oldest, so with 20 rows a
            // page it alone falls on page two. Only it has the subject 最早的申请.
            for (int i = 1; i <= 21; i++) {
                processes.put("P" + i, JSON.parseObject("{'guid':'P" + i + "','bizKey':'LEAVE','subject':'" + (i == 21 ? "最早的申请" : "请假申请")
                        + "','promoterId':'" + APPROVER + "','promoterName':'李四','state':'审批中','createDate':'" + (1765000000000L - i * 60000L) + "'}"));
                tasks.put("T" + i, JSON.parseObject("{'guid':'T" + i + "','processId':'P" + i + "','assigneeId':'" + STARTER + "','state':'已创建'}"));
            }
            seed.getJSONObject("tables").put("wf_process", processes);
            seed.getJSONObject("tables").put("wf_task", tasks);
        }, new String[]{"表单审批", "workflow/work_approve_h5form", ""});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("表单审批");
        screen.tap("待办");
        // Up to 8 swipes up, stopping as soon as the oldest request is shown.
        for (int i = 0; i < 8 && !screen.describe().contains("最早的申请"); i++) {
            screen.swipe("recyclerView", "up");
        }
        assertTrue(screen.describe(), screen.describe().contains("最早的申请"));
    }

    /** J80: after 同意 on the detail, back on 审批 the item has left 待我审批 for 我已审批, and a pull-down refreshes. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void aDecidedApprovalMovesToTheDecidedList() throws Exception {
        server.stop();
        // 李四's leave request on the form LEAVE waits for the user
        server = AppScreen.startServer(tmp.newFolder().getPath(), seed -> {
            JSONObject tables = seed.getJSONObject("tables");
            // An empty items list gives a form with no fields, and steps has one step with STARTER
            // in it.
            tables.put("comm_form_config", JSON.parseObject("{'LEAVE':{'guid':'LEAVE','items':'[]','rules':'{}'}}"));
            tables.put("comm_form_data", JSON.parseObject("{'D1':{'guid':'D1','form_guid':'LEAVE'}}"));
            tables.put("wf_process", JSON.parseObject("{'P1':{'guid':'P1','bizKey':'LEAVE','businessId':'D1','subject':'请假申请','steps':'[[\"" + STARTER + "\"]]',"
                    + "'promoterId':'" + APPROVER + "','promoterName':'李四','state':'审批中','createDate':'1765000000000'}}"));
            tables.put("wf_task", JSON.parseObject("{'T1':{'guid':'T1','processId':'P1','seq':0,'assigneeId':'" + STARTER + "','state':'已创建'}}"));
        }, new String[]{"审批", "workflow/work_approve", ""});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("审批");
        screen.tap("待我审批");
        screen.tap("请假申请");
        screen.tap("同意");
        // After 同意 the screen returns to the list, and the request no longer shows there.
        assertEquals(screen.describe(), "ApproveListActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), !screen.describe().contains("请假申请"));
        screen.tap("我已审批");
        assertTrue(screen.describe(), screen.describe().contains("请假申请"));
        // A pull-down refresh reloads the decided list from the server; the request has to stay.
        screen.refresh("refresh");
        assertTrue(screen.describe(), screen.describe().contains("请假申请"));
    }

    /**
     * The rows of the shown list (by its id): each has its head (a square of at most 48dp) and beside it
     * the given texts, each on the screen with a height.
     */
    private static java.util.List<View> assertRowsReadable(AppScreen screen, String list, int rows, int head, int... texts) {
        // Rows may appear only after settling, so the list gets up to 10 settles to reach the
        // expected count.
        android.view.ViewGroup shown = (android.view.ViewGroup) screen.find(list);
        for (int i = 0; i < 10 && rowsOf(shown, head).size() < rows; i++) {
            screen.settle();
        }
        View window = screen.current().getWindow().getDecorView();
        // Density turns 48dp into pixels; at density 2 the head may be at most 96 pixels on each
        // side.
        float dp = window.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        java.util.List<View> shownRows = rowsOf(shown, head);
        for (View row : shownRows) {
            View face = row.findViewById(head);
            face.getLocationOnScreen(at);
            int right = at[0] + face.getWidth();
            // The message builds up the head's and each text's place, so a failure shows the whole
            // row's layout.
            String where = "row " + shownRows.indexOf(row) + ": head " + at[0] + "," + at[1] + " " + face.getWidth() + "x" + face.getHeight();
            assertTrue(where, face.getWidth() > 0 && face.getWidth() <= 48 * dp && face.getHeight() > 0 && face.getHeight() <= 48 * dp);
            for (int id : texts) {
                TextView text = row.findViewById(id);
                text.getLocationOnScreen(at);
                where += "; " + text.getText() + " " + at[0] + "," + at[1] + " " + text.getWidth() + "x" + text.getHeight();
                // Each text needs a height, must start at or right of the head's right edge, and
                // must lie wholly inside the window.
                assertTrue(where + ", screen " + window.getWidth() + "x" + window.getHeight(), text.getHeight() > 0 && at[0] >= right
                        && at[0] + text.getWidth() <= window.getWidth() && at[1] >= 0 && at[1] + text.getHeight() <= window.getHeight());
            }
        }
        // The count is asserted after the layout checks, so a short list still has its shown rows
        // checked first.
        assertEquals(screen.describe(), rows, shownRows.size());
        return shownRows;
    }

    /** The list's rows that hold a head. */
    private static java.util.List<View> rowsOf(android.view.ViewGroup list, int head) {
        // Only direct children holding the head id count, so children without a head are left out.
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(head) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * J80 with a photo as 张三's avatar (J19): each of his rows in 我发起的, and for 李四 in 待我审批, 我已审批 and
     * 抄送我的, shows his head as a small square, and beside it 张三, the time and the state on the screen.
     * Each time stands right of its label on its line; 抄送我的 shows no end time.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPromotersPhotoIsASmallHeadBesideTheRowsTexts() throws Exception {
        server.stop();
        // 张三's leave request waits for 李四; his trip request 李四 agreed to, and it was copied to 李四
        server = AppScreen.startServer(tmp.newFolder().getPath(), seed -> {
            // The clone keeps the first seeded user as it is; putAll then overwrites its code,
            // guid, name and mobile for 李四.
            JSONObject lisi = seed.getJSONArray("users").getJSONObject(0).clone();
            lisi.putAll(JSON.parseObject("{\"code\":\"lisi\",\"userGuid\":\"" + APPROVER + "\",\"name\":\"李四\",\"mobile\":\"13800000002\"}"));
            seed.getJSONArray("users").add(lisi);
            JSONObject tables = seed.getJSONObject("tables");
            // P1 waits on 李四. P2 is finished, with 李四 in its comma-wrapped cc list and a task T2
            // he agreed to, so it belongs in both his decided and his copied lists.
            tables.put("wf_process", JSON.parseObject("{'P1':{'guid':'P1','bizKey':'LEAVE','subject':'请假申请','promoterId':'" + STARTER + "','promoterName':'张三',"
                    + "'state':'审批中','createDate':'1765000000000'},'P2':{'guid':'P2','bizKey':'TRIP','subject':'出差申请','promoterId':'" + STARTER + "',"
                    + "'promoterName':'张三','state':'已完成','cc':'," + APPROVER + ",','createDate':'1764000000000','endDate':'1764100000000'}}"));
            tables.put("wf_task", JSON.parseObject("{'T1':{'guid':'T1','processId':'P1','seq':0,'assigneeId':'" + APPROVER + "','state':'已创建'},"
                    + "'T2':{'guid':'T2','processId':'P2','seq':0,'assigneeId':'" + APPROVER + "','state':'同意'}}"));
        }, new String[]{"审批", "workflow/work_approve", ""});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        // 张三 takes a photo on the me tab's avatar, as J19 sets it
        com.lorsavio.lib.main.AccountJobsTest.takesAvatarPhoto(screen);
        screen.tap("main_page_tab_work");
        screen.tap("审批");
        screen.tap("我发起的");
        // 张三's own list shows both P1 and P2.
        java.util.List<View> his = assertRowsReadable(screen, "panel_listview", 2, R.id.image, R.id.tv_name, R.id.tv_start_time, R.id.tv_status);
        assertHisPhoto(his);
        assertTimesBesideLabels(his, false);
        // This logs in as lisi, then allows up to 30 settles to reach the main screen.
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !"MainPageActivity".equals(screen.current().getClass().getSimpleName()); i++) {
            screen.settle();
        }
        screen.tap("审批");
        // Each of 李四's lists holds one of 张三's requests; only 抄送我的 is checked with the end time
        // hidden.
        for (String list : new String[]{"待我审批", "我已审批", "抄送我的"}) {
            screen.tap(list);
            java.util.List<View> rows = assertRowsReadable(screen, "panel_listview", 1, R.id.image, R.id.tv_name, R.id.tv_start_time, R.id.tv_status);
            assertHisPhoto(rows);
            assertTimesBesideLabels(rows, "抄送我的".equals(list));
        }
    }

    /** In each row the start time, and unless copied the end time in its block, stand right of their labels on one line. */
    private static void assertTimesBesideLabels(java.util.List<View> rows, boolean copied) {
        for (View row : rows) {
            // The start time is checked against its label on every row.
            assertBeside(row.findViewById(R.id.tv_start_time_pre), row.findViewById(R.id.tv_start_time));
            View end = row.findViewById(R.id.tv_end_time);
            if (copied) {
                // Copied rows hide the end time.
                assertTrue("end time " + ((TextView) end).getText() + " shown", !end.isShown());
            } else {
                View block = row.findViewById(R.id.tv_end_time_layout);
                // The end time must sit inside its block, whose first child is taken as its label.
                assertTrue("end time outside its block", block.findViewById(R.id.tv_end_time) == end);
                assertBeside(((android.view.ViewGroup) block).getChildAt(0), end);
            }
        }
    }

    private static void assertBeside(View label, View time) {
        int[] l = new int[2];
        int[] t = new int[2];
        label.getLocationOnScreen(l);
        time.getLocationOnScreen(t);
        String where = "label '" + ((TextView) label).getText() + "' " + l[0] + "," + l[1] + " " + label.getWidth()
                + ", time '" + ((TextView) time).getText() + "' " + t[0] + "," + t[1] + ", baselines " + label.getBaseline() + "/" + time.getBaseline();
        // The label must have text, the time must be shown and start at or right of the label's
        // end. Their baselines must meet on screen: a label at y 100 with baseline 30 and a time
        // at y 104 with baseline 26 both give 130, one text line.
        assertTrue(where, ((TextView) label).getText().length() > 0 && time.isShown() && l[0] + label.getWidth() <= t[0]
                && l[1] + label.getBaseline() == t[1] + time.getBaseline());
    }

    /** Each row is 张三's, his head showing his photo (the camera's landscape picture, not the square default head). */
    private static void assertHisPhoto(java.util.List<View> rows) {
        for (View row : rows) {
            String name = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
            android.graphics.drawable.Drawable photo = ((android.widget.ImageView) row.findViewById(R.id.image)).getDrawable();
            // Width above height tells the landscape camera picture from the square default head;
            // a 48x48 head fails.
            assertTrue(name + " " + photo, name.startsWith("张三") && photo instanceof android.graphics.drawable.BitmapDrawable
                    && photo.getIntrinsicWidth() > photo.getIntrinsicHeight());
        }
    }
}
