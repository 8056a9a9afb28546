package com.lorsavio.brivolio.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.mikephil.charting.data.Entry;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.activity.CustomerVisitAnalysisActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import db.DbAdapter;

/** J78: the daily visit counts become the trend chart's points, with MM-dd labels and today's count. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitAnalysisCountFragmentTest {

    @Before
    public void start() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
    }

    @After
    public void stop() {
        DbHelper.closeInstance();
    }

    private static Map<String, String> day(String date, String visited) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("visit_date", date);
        row.put("visited_store", visited);
        return row;
    }

    @Test
    public void dailyCountsBecomeTheTrendLineWithDateLabelsAndTodaysCount() {
        CustomerVisitAnalysisActivity activity = Robolectric.buildActivity(CustomerVisitAnalysisActivity.class).setup().get();
        CustomerVisitAnalysisCountFragment fragment = activity.countFragment;
        activity.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> days = new ArrayList<>();
        days.add(day("2026-03-01", "4"));
        days.add(day("bad", "9"));
        days.add(day(DateUtil.getCurrentDate(), "6"));
        fragment.onVisitDataLoaded(days);

        List<Entry> points = fragment.lineChart.getData().getDataSets().get(0).getEntries();
        assertEquals(2, points.size());
        assertArrayEquals(new float[] {0, 4, 1, 6}, new float[] {points.get(0).getX(), points.get(0).getY(), points.get(1).getX(), points.get(1).getY()}, 0f);
        assertEquals("03-01", fragment.lineChart.getXAxis().getValueFormatter().getFormattedValue(0f, fragment.lineChart.getXAxis()));
        assertEquals(DateUtil.getCurrentDate().substring(5), fragment.lineChart.getXAxis().getValueFormatter().getFormattedValue(1f, fragment.lineChart.getXAxis()));
        // The value axis ends at half again the highest count.
        assertEquals(9f, fragment.lineChart.getAxisLeft().mAxisMaximum, 0f);
        assertEquals("今日拜访6次", fragment.visitCountView.getText().toString());
    }
}
