package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONArray;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.btq.action.BtqStockSubmitAction;
import com.lorsavio.brivolio.project.btq.activity.BtqStockSubmitctivity;
import com.lorsavio.database.util.DbHelper;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J142: a store's stock-in, with its date, remark and photo, reaches the server's sfa_in_stock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqStockSubmitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    {
        screen.fingers = true;
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        DbHelper.closeInstance();
    }

    @Test
    public void stockInWithPhotoIsStoredForTheStore() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"进货上报", "sale/btq_submit_stock", ""});
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("进货上报");
        new BtqStockSubmitAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        BtqStockSubmitctivity form = (BtqStockSubmitctivity) screen.current();

        // a finger on 提交
        screen.tap("提交");
        assertTrue(screen.describe(), screen.describe().contains("请选择门店"));

        // the store picker and the camera hand back what was picked and taken
        form.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("infoid", "S001").putExtra("infoname", "一号店"));
        File photo = dir.newFile("in.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        form.onActivityResult(0, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", new ArrayList<>(List.of(photo.getPath()))));
        screen.settle();
        form.remarkView.setContent("新到一批货");
        screen.tap("提交");

        JSONArray rows = ServerRows.rows(server, "sfa_in_stock");
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("S001", rows.getJSONObject(0).getString("store_guid"));
        assertEquals("E0001", rows.getJSONObject(0).getString("emp_guid"));
        assertEquals("新到一批货", rows.getJSONObject(0).getString("remark"));
        assertEquals("in", rows.getJSONObject(0).getString("image"));
        assertTrue(screen.describe(), form.isFinishing());
    }
}
