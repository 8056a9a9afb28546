package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.haibin.calendarview.CalendarView;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.VisitPlanAction;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

/**
 * Today's planned stores put in a new order and sent for approval (J54, menu sale/visit_plan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class VisitPlanAdjustTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** Taps today's cell of the month grid (a header row of weekdays, then six weeks from a Sunday). */
    private void tapToday(CalendarView calendar) {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        float rowHeight = calendar.getHeight() / 7f;
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        float y = (cell / 7 + 1.5f) * rowHeight;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        screen.settle();
    }

    @Test
    public void todaysStoresGoInTheNewOrderToTheApprover() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S1", "街角便利店"), SaleJobServer.store("S2", "远方超市"))));
        // the plan the plan screen left on the server
        tables.put("sfa_visit_plan", JSON.parseArray("[{guid:'E0001_" + today + "',emp_guid:'E0001',visit_date:'" + today
                + "',stores:[{store_guid:'S1'},{store_guid:'S2'}]}]"));
        SaleJobServer.register("sale/visit_plan", VisitPlanAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"计划调整", "sale/visit_plan"});
        screen.loginToMain(server);
        screen.tap("计划调整");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanAddActivity);
        tapToday(screen.current().findViewById(com.lorsavio.sfa.R.id.calendarView));
        assertTrue(screen.describe(), screen.describe().contains("街角便利店"));

        screen.tap("visit_plan_submit");
        PlanSelectActivity select = (PlanSelectActivity) screen.current();
        screen.tap("right_layout");
        // the second store dragged above the first
        RecyclerView list = select.findViewById(com.lorsavio.sfa.R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // nothing goes without an approver
        screen.tap("plan_select_submit");
        assertTrue(screen.describe(), screen.current() == select && screen.describe().contains("请选择审批人"));
        // the approver, as the picker hands them back
        select.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("userinfo", "{\"guid\":\"E0002\",\"name\":\"李四\"}"));
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY);
        screen.tap("plan_select_submit");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanAddActivity);

        JSONObject apply = ServerRows.rows(server, "sfa_visit_sort_apply").getJSONObject(0);
        assertEquals(today, apply.getString("plan_visit_date"));
        JSONArray sorted = ServerRows.rows(server, "sfa_visit_sort_apply_dt");
        assertEquals(2, sorted.size());
        for (Object row : sorted) {
            JSONObject store = (JSONObject) row;
            assertEquals(store.getString("store_guid").equals("S2") ? 1 : 2, store.getIntValue("sort_index"));
        }
        JSONObject process = ServerRows.rows(server, "wf_process").getJSONObject(0);
        assertEquals(apply.getString("guid"), process.getString("businessId"));
        assertEquals("拜访计划顺序调整申请", process.getString("subject"));
        assertEquals("E0002", ServerRows.rows(server, "wf_task").getJSONObject(0).getString("assigneeId"));
    }
}
