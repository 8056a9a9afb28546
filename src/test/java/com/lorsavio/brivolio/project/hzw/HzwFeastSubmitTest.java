/*
 * Reports a banquet end to end. One SKU is seeded on the stub server, a banquet-type dictionary
 * row is written straight into the local database after login, and the form is opened through its
 * menu action. The test takes the location, picks the type and the first wine, and submits. It
 * then checks the SFA_BANQUET_REPORT row for the type code, wine name and employee. The fixed
 * position comes from the locate.fix system property, which After clears before stopping the
 * server.
 */
package com.lorsavio.brivolio.project.hzw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.hzw.action.HzwFeastSubmitAction;
import com.lorsavio.brivolio.project.hzw.activity.HzwFeastSubmitActivity;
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

import db.DbQueryHelper;
import stubserver.StubServer;

/** J162: a banquet is reported with its type, the wines picked for it and the place. */
@RunWith(RobolectricTestRunner.class)
public class HzwFeastSubmitTest {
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

    @Test
    public void aBanquetIsReportedWithItsTypeAndWines() throws Exception {
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[][]{});
        JSONObject wine = new JSONObject();
        wine.put("guid", "K01");
        wine.put("short_name", "十年陈酿");
        ServerRows.insert(server, "get_sku_info_inc", wine);
        screen.loginToMain(server);
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
        // The table is created if it is absent and filled after login but before the form opens.
        // The type picker then offers 婚宴, and the report stores its code, wedding.
        DbQueryHelper.execSql("create table if not exists get_ls_dms_dict (guid text primary key, catalog text, code text, name text)", new String[0]);
        DbQueryHelper.execSql("insert into get_ls_dms_dict (guid, catalog, code, name) values (?, ?, ?, ?)", new String[]{"T01", "banquet_type", "wedding", "婚宴"});

        MenuItem item = new MenuItem();
        item.setName("宴席上报");
        new HzwFeastSubmitAction().menuAction((BaseActivity) screen.current(), item);
        screen.settle();
        HzwFeastSubmitActivity form = (HzwFeastSubmitActivity) screen.current();
        screen.tap("location_frame");
        // the type's picker holds the dictionary's banquet types
        screen.tap("宴席类型");
        // Confirming at once accepts the picker's selection, and the form then shows 婚宴.
        screen.tap("确定");
        assertTrue(screen.describe(), screen.describe().contains("婚宴"));
        screen.tap("用酒品项");
        ListView wines = (ListView) screen.find("panel_listview");
        // Row 0 is built straight from the adapter and clicked; the single seeded SKU is 十年陈酿.
        wines.getAdapter().getView(0, null, wines).performClick();
        // the bar's buttons take no second tap within the delay
        Thread.sleep(com.lorsavio.base.listener.NoDoubleClickListener.MIN_CLICK_DELAY);
        // right_layout closes the wine list, and the identity check confirms the app is back on
        // the same form instance.
        screen.tap("right_layout");
        assertTrue(screen.describe(), screen.current() == form);

        // The same wait again, because submitBtn comes right after the right_layout tap.
        Thread.sleep(com.lorsavio.base.listener.NoDoubleClickListener.MIN_CLICK_DELAY);
        screen.tap("submitBtn");
        JSONArray rows = ServerRows.rows(server, "SFA_BANQUET_REPORT");
        assertEquals(screen.describe() + rows, 1, rows.size());
        JSONObject report = rows.getJSONObject(0);
        // The report keeps the dictionary code rather than the shown name, while wine_items holds
        // the wine's short_name.
        assertEquals("wedding", report.getString("banquet_type"));
        assertEquals("十年陈酿", report.getString("wine_items"));
        assertEquals("E0001", report.getString("emp_guid"));
        assertTrue(screen.describe(), form.isFinishing());
    }
}
