package com.lorsavio.brivolio.project.ybyn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J181: the ybyn on-road report, begun with place, route, description and photo, and ended with its own photo. */
@RunWith(RobolectricTestRunner.class)
public class YbynTripTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        if (server != null) {
            server.stop();
        }
    }

    private void photo(YBYNZTActivity trip, int requestCode) throws Exception {
        File photo = dir.newFile("p" + requestCode + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        trip.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(List.of(photo.getPath()))));
        screen.settle();
    }

    @Test
    public void aTripIsBegunAndEnded() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"在途", "sale/ybyn_zt", ""});
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        MenuItem item = new MenuItem();
        item.setName("在途");
        new YBYNZTAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        YBYNZTActivity trip = (YBYNZTActivity) screen.current();
        trip.fromEdit.setContent("公司");
        trip.toEdit.setContent("客户B");
        trip.remark.setContent("送样品");
        photo(trip, 100);
        screen.tap("begin_work");
        JSONObject record = ServerRows.rows(server, "work_data").getJSONObject(0);
        assertEquals("ONROAD", record.getString("data_category"));
        assertEquals("客户B", record.getString("end_position"));
        assertEquals("p100", record.getString("start_img"));
        assertNull(record.getString("end_time"));

        photo(trip, 101);
        screen.tap("over_work");
        screen.tap("确定");
        record = ServerRows.rows(server, "work_data").getJSONObject(0);
        assertNotNull(screen.describe(), record.getString("end_time"));
        assertEquals("p101", record.getString("end_img"));
        assertTrue(screen.describe(), trip.isFinishing());
    }
}
