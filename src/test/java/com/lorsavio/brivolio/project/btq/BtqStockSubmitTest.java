/*
 * Submits a store's stock-in through the 进货上报 form under Robolectric. The server is started with
 * that menu, a store row is added, and the form is opened by calling the menu action on the main
 * screen. The test checks that a submit without a store is refused. It then picks the store, takes
 * a photo, writes a remark, and reads the single sfa_in_stock row back from the server. @After
 * stops the server and closes the database whichever way the test ends.
 */
package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
        JSONObject store = new JSONObject();
        store.put("guid", "S001");
        store.put("name", "一号店");
        ServerRows.insert(server, "store_info", store);
        screen.loginToMain(server);
        MenuItem item = new MenuItem();
        item.setName("进货上报");
        // Opens the form directly through the action instead of a menu tap. settle lets the new
        // activity come up before the cast.
        new BtqStockSubmitAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        BtqStockSubmitctivity form = (BtqStockSubmitctivity) screen.current();

        // a finger on 提交
        screen.tap("提交");
        assertTrue(screen.describe(), screen.describe().contains("请选择门店"));

        // a finger picks the store in the store picker and takes the photo with the camera
        screen.tap("stock_submit_store_selectview");
        screen.tap("一号店");
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        // The file names of the taken photo, read before submitting so they can be compared with
        // the stored image column.
        String taken = form.imageView.getAllFileNameList();
        form.remarkView.setContent("新到一批货");
        screen.tap("提交");

        JSONArray rows = ServerRows.rows(server, "sfa_in_stock");
        assertEquals(rows.toString(), 1, rows.size());
        assertEquals("S001", rows.getJSONObject(0).getString("store_guid"));
        // The employee is the user that loginToMain signed in as.
        assertEquals("E0001", rows.getJSONObject(0).getString("emp_guid"));
        assertEquals("新到一批货", rows.getJSONObject(0).getString("remark"));
        assertFalse(taken.isEmpty());
        assertEquals(taken, rows.getJSONObject(0).getString("image"));
        // A successful submit finishes the form.
        assertTrue(screen.describe(), form.isFinishing());
    }
}
