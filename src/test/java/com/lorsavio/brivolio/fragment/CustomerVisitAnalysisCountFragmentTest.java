package com.lorsavio.brivolio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.data.Entry;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.activity.CustomerVisitAnalysisActivity;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import db.DbAdapter;
import stubserver.StubServer;

/** J78: the visits the server holds become the analysis screen's trend chart, today's count and the employee row. */
@RunWith(RobolectricTestRunner.class)
public class CustomerVisitAnalysisCountFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program's data
        DbHelper.closeInstance();
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("userGuid", "E1");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** Stores a visit the way the persist service takes rows. */
    private void visit(String guid, String store, LocalDate date) throws Exception {
        JSONObject values = new JSONObject();
        values.put("guid", guid);
        values.put("emp_guid", "E1");
        values.put("emp_name", "张三");
        values.put("store_guid", store);
        values.put("visit_date", date.toString());
        persist("sfa_visit", values);
    }

    private void persist(String table, JSONObject values) throws Exception {
        JSONObject item = new JSONObject();
        item.put("tableName", table);
        item.put("values", values);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(item.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void storedVisitsBecomeTheTrendLineTodaysCountAndTheEmployeeRow() throws Exception {
        LocalDate today = LocalDate.now();
        visit("v1", "S1", today);
        visit("v2", "S2", today);
        visit("v3", "S1", today);
        visit("v4", "S3", today.minusDays(2));

        CustomerVisitAnalysisActivity activity = Robolectric.buildActivity(CustomerVisitAnalysisActivity.class).setup().get();
        CustomerVisitAnalysisCountFragment fragment = activity.countFragment;
        for (int i = 0; i < 100 && fragment.lineChart.getData() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // Seven days, oldest first: the visit two days ago and today's two distinct stores.
        List<Entry> points = fragment.lineChart.getData().getDataSets().get(0).getEntries();
        assertEquals(7, points.size());
        assertEquals(1f, points.get(4).getY(), 0f);
        assertEquals(2f, points.get(6).getY(), 0f);
        assertEquals(today.toString().substring(5), fragment.lineChart.getXAxis().getValueFormatter().getFormattedValue(6f, fragment.lineChart.getXAxis()));
        // The value axis ends at half again the highest count.
        assertEquals(3f, fragment.lineChart.getAxisLeft().mAxisMaximum, 0f);
        assertEquals("今日拜访2次", fragment.visitCountView.getText().toString());
        assertEquals(1, fragment.adapter.getCount());

        // the tabs, by their words, turn to the count page and back to the coverage page
        AppScreen.findIn(activity.getWindow().getDecorView(), "拜访次数").performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        AppScreen.findIn(activity.getWindow().getDecorView(), "覆盖率").performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    /** J78's coverage page: of each salesman's stores, how many they visited this month. */
    @Test
    public void theCoveragePageCountsTheMonthsVisitedStoresOfEachSalesman() throws Exception {
        for (String[] shop : new String[][]{{"S1", "E0001"}, {"S2", "E0001"}, {"S3", "E0001"}, {"S4", "E0002"}}) {
            JSONObject values = new JSONObject();
            values.put("guid", shop[0]);
            values.put("dsr_guid", shop[1]);
            persist("store_info", values);
        }
        LocalDate today = LocalDate.now();
        for (String[] v : new String[][]{{"v1", "S1"}, {"v2", "S1"}, {"v3", "S2"}, {"v4", "S4"}}) {
            JSONObject values = new JSONObject();
            values.put("guid", v[0]);
            values.put("emp_guid", "E0001");
            values.put("store_guid", v[1]);
            values.put("visit_date", (v[1].equals("S2") ? today.minusMonths(1) : today).toString());
            persist("sfa_visit", values);
        }

        CustomerVisitAnalysisActivity activity = Robolectric.buildActivity(CustomerVisitAnalysisActivity.class).setup().get();
        CustomerVisitAnalysisRateFragment fragment = activity.rateFragment;
        for (int i = 0; i < 100 && fragment.adapter.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, fragment.adapter.getCount());
        android.view.View row = fragment.adapter.getView(0, null, fragment.listView);
        assertEquals("张三", ((android.widget.TextView) row.findViewById(com.lorsavio.brivolio.R.id.tvName)).getText().toString());
        assertEquals("覆盖客户数：1", ((android.widget.TextView) row.findViewById(com.lorsavio.brivolio.R.id.tvCoverCount)).getText().toString());
        assertEquals("总客户数：3", ((android.widget.TextView) row.findViewById(com.lorsavio.brivolio.R.id.tvTotal)).getText().toString());
        row = fragment.adapter.getView(1, null, fragment.listView);
        assertEquals("覆盖客户数：0", ((android.widget.TextView) row.findViewById(com.lorsavio.brivolio.R.id.tvCoverCount)).getText().toString());
    }

    /**
     * J78 with a photo (J19): after 张三 takes a photo on the me tab's avatar, 拜访分析's row of 张三 shows that photo,
     * which the row asks for by his guid (message-service/get-avator), not his initials 三, also with a row of 李四, who has no
     * photo, below his. The heads' loads answer at once (on the thread that asks), so that what a head shows hangs on the
     * order in which the list binds its rows alone, not on how fast the server answers.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSalesmansRowShowsThePhotoHeSet() throws Exception {
        server.stop();
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"拜访分析", "sale/gkbffx"});
        for (String[] v : new String[][]{{"v1", "E0001", "张三"}, {"v2", "E0002", "李四"}}) {
            JSONObject values = new JSONObject();
            values.put("guid", v[0]);
            values.put("emp_guid", v[1]);
            values.put("emp_name", v[2]);
            values.put("store_guid", "S1");
            values.put("visit_date", LocalDate.now().toString());
            persist("sfa_visit", values);
        }
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);
        // 张三 takes a photo on the me tab's avatar, as J19 sets it
        File photo = com.lorsavio.lib.main.AccountJobsTest.takesAvatarPhoto(screen);
        android.graphics.Bitmap taken = com.lorsavio.lib.tool.util.ImageHelper.decodeSampledFile(photo.getPath(), 720, 720);
        java.util.concurrent.ExecutorService loads = com.lorsavio.lib.component.view.CommonImageView.executor;
        com.lorsavio.lib.component.view.CommonImageView.executor = com.google.common.util.concurrent.MoreExecutors.newDirectExecutorService();
        try {
            screen.tap("main_page_tab_work");
            screen.tap("拜访分析");
            screen.tap("拜访次数");
            for (int i = 0; i < 20 && !screen.describe().contains("李四"); i++) {
                screen.settle();
            }
        } finally {
            com.lorsavio.lib.component.view.CommonImageView.executor = loads;
        }
        android.view.View row = screen.find("张三");
        while (row.findViewById(com.lorsavio.brivolio.R.id.iv_head) == null) {
            row = (android.view.View) row.getParent();
        }
        android.widget.ImageView head = row.findViewById(com.lorsavio.brivolio.R.id.iv_head);
        android.graphics.drawable.Drawable shown = null;
        for (int i = 0; i < 20 && !(shown instanceof android.graphics.drawable.BitmapDrawable && taken.sameAs(((android.graphics.drawable.BitmapDrawable) shown).getBitmap())); i++) {
            screen.settle();
            shown = head.getDrawable();
        }
        // the initials are a 100x100 picture of 三
        String seen = shown instanceof android.graphics.drawable.BitmapDrawable ? ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getWidth()
                + "x" + ((android.graphics.drawable.BitmapDrawable) shown).getBitmap().getHeight() : String.valueOf(shown);
        assertTrue("the row's head shows " + seen + ", not the photo " + taken.getWidth() + "x" + taken.getHeight(),
                shown instanceof android.graphics.drawable.BitmapDrawable && taken.sameAs(((android.graphics.drawable.BitmapDrawable) shown).getBitmap()));
    }
}
