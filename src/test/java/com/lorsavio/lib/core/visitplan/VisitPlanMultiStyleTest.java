/*
 * Walks the weekly visit plan screen through AppScreen against a SaleJobServer seeded with two
 * store_info rows and the 拜访计划制定 menu. The single test first taps start with no plan and dismisses
 * the 暂无计划 prompt, then plans Monday of week one through the selected-store and store-picker
 * screens. It reads the saved sfa_visit_plan_week row back through ServerRows, then starts
 * execution and checks the sfa_visit_plan_active row. stop() expects server to be set and closes
 * the DbHelper instance.
 */
package com.lorsavio.lib.core.visitplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanAddMultiStyleActivity;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectStoreActivity;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectedStoreActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;

import stubserver.StubServer;

/**
 * A rolling visit plan (J52, menu core/visitplan_make): a weekday's stores are picked and saved,
 * and the mode with a plan is made the one that runs; a mode without a plan can't be.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class VisitPlanMultiStyleTest {
    /**
     * A new folder per test for the server's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void weekdayStoresAreSavedAndTheModeIsStarted() throws Exception {
        JSONObject tables = new JSONObject();
        // Two stores, S1 and S2, under the names the picker shows and the taps below use.
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S1", "街角便利店"), SaleJobServer.store("S2", "远方超市"))));
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"拜访计划制定", "core/visitplan_make"});
        screen.loginToMain(server);
        screen.tap("拜访计划制定");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanAddMultiStyleActivity);

        // no plan yet: the mode can't be started
        screen.tap("panel_start_execution");
        assertTrue(screen.describe(), screen.describe().contains("暂无计划"));
        screen.tap("确定");

        // the first week's Monday: pick two stores
        screen.tap("mon");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanSelectedStoreActivity);
        screen.tap("storeSelectBtn");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanSelectStoreActivity);
        screen.tap("街角便利店");
        screen.tap("远方超市");
        // right_layout confirms the picker and returns to the selected-store screen.
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.current() instanceof VisitPlanSelectedStoreActivity);
        screen.tap("confirmBtn");
        // Kept to check the mode button after start; the cast fails if confirm did not return to
        // the plan screen.
        VisitPlanAddMultiStyleActivity plans = (VisitPlanAddMultiStyleActivity) screen.current();
        // The first row is Monday's: plan_type 1, week 1 and day_num 1 are expected for the first
        // week's Monday.
        JSONObject monday = ServerRows.rows(server, "sfa_visit_plan_week").getJSONObject(0);
        assertEquals(1, monday.getIntValue("plan_type"));
        assertEquals(1, monday.getIntValue("week"));
        assertEquals(1, monday.getIntValue("day_num"));
        // Compared as sets, so the order in which the stores were stored does not matter.
        assertEquals(Set.of("S1", "S2"), Set.copyOf(monday.getJSONArray("stores").toJavaList(String.class)));
        // the week shows Monday planned
        assertTrue(((TextView) screen.find("mon")).isSelected());

        screen.tap("panel_start_execution");
        // Starting saves plan_type 1 as the active mode, the same type as Monday's row.
        assertEquals(1, ServerRows.rows(server, "sfa_visit_plan_active").getJSONObject(0).getIntValue("plan_type"));
        assertTrue(plans.oneWeekBtn.isChecked());
    }
}
