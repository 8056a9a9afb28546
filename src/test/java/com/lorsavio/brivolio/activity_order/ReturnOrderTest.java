package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.OrderState;
import com.lorsavio.brivolio.action.ReturnedOrderListAction;
import com.lorsavio.brivolio.action.ThsbAction;
import com.lorsavio.brivolio.activity.MyOrderActivity;
import com.lorsavio.brivolio.utils.OrderCancelMgr;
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
import java.util.Date;

import stubserver.StubServer;

/**
 * J65/J66: a whole order of the default store and warehouse is returned from 退货上报, its bottles counted by
 * its products' packs; the return is listed among my returns and its detail shows its lines under the order's number,
 * and J62 shows that the order owes nothing more (剩余应收); 退货上报 then offers none of the order's goods again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ReturnOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        OrderCancelMgr.INSTANCE.clear(true);
        server.stop();
        DbHelper.closeInstance();
    }

    private static JSONObject row(Object... pairs) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void aWholeOrderIsReturnedAndItsReturnOpens() throws Exception {
        // the store, the warehouse and the products the app downloads, and the order of 2 cases of one product
        // and a case and 6 bottles of another (12 a case) as the cart saved it
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(java.util.List.of(SaleJobServer.store("S001", "A超市"))));
        tables.put("get_warehouse_info_inc", new JSONArray(java.util.List.of(row("guid", "W01", "code", "01", "name", "总仓", "modify_flag", 1))));
        JSONArray skus = new JSONArray();
        for (String[] sku : new String[][]{{"K01", "青岛啤酒"}, {"K02", "雪花啤酒"}}) {
            skus.add(row("guid", sku[0], "code", sku[0], "name", sku[1], "pack_uom", "箱", "single_uom", "瓶", "pack_content", "12", "modify_flag", 1));
        }
        tables.put("get_sku_info_inc", skus);
        tables.put("dms_order_fh", new JSONArray(java.util.List.of(row("guid", "O01", "order_num", "DD000001", "customer_id", "S001",
                "inventory_id", "W01", "user_id", "E0001", "total_amount", 186, "complete_status", 0,
                "data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())))));
        tables.put("dms_order_fh_dt", new JSONArray(java.util.List.of(
                row("guid", "L1", "main_guid", "O01", "item_id", "K01", "item_name", "青岛啤酒", "item_num", "K01", "item_uom", "瓶",
                        "pack_contents", 12, "pack_quantity", 2, "single_quantity", 0, "quantity", 24, "sale_single_price", 4, "total_amount", 96),
                row("guid", "L2", "main_guid", "O01", "item_id", "K02", "item_name", "雪花啤酒", "item_num", "K02", "item_uom", "瓶",
                        "pack_contents", 12, "pack_quantity", 1, "single_quantity", 6, "quantity", 18, "sale_single_price", 5, "total_amount", 90))));
        SaleJobServer.register("sale/thsb", ThsbAction::new);
        SaleJobServer.register("sale/returnedorder_list", ReturnedOrderListAction::new);
        SaleJobServer.register("sale/ddzt", OrderState::new);
        server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"退货上报", "sale/thsb", "get_sku_info_inc,get_warehouse_info_inc"},
                new String[]{"我的退货单", "sale/returnedorder_list"}, new String[]{"订单状态", "sale/ddzt"});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);

        // 退货上报: the order's lines, each ticked, confirmed and submitted
        tickBothLines(screen);
        // the second line lowered to 1 bottle can be raised to 2 and then to the whole 1 case 6 bottles that it still reads
        pick(screen, "sku_count#2", "0", "1");
        pick(screen, "sku_count#2", "0", "2");
        assertTrue(screen.describe(), screen.describe().contains("可退货数: 1 箱 6 瓶") && screen.describe().contains("0 箱 2 瓶"));
        pick(screen, "sku_count#2", "1", "6");
        screen.tap("提交");
        screen.tap("确定");
        assertTrue(screen.describe(), screen.describe().contains("退货成功"));

        // 我的退货单: the return, and its detail
        screen.back();
        screen.tap("我的退货单");
        assertTrue(screen.describe(), screen.current() instanceof ReturnedOrderListActivity);
        assertTrue(screen.describe(), screen.describe().contains("TFH000001") && screen.describe().contains("退货金额:¥186.00"));
        screen.tap("TFH000001");
        assertTrue(screen.describe(), screen.current() instanceof ReturnedOrderDetailActivity);
        ListView items = screen.current().findViewById(R.id.panel_listview);
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(screen.describe(), screen.describe().contains("DD000001") && screen.describe().contains("2 箱 0 瓶"));

        // J62 订单状态: the returned order owes nothing more
        screen.back();
        screen.back();
        screen.tap("订单状态");
        assertTrue(screen.describe(), screen.current() instanceof MyOrderActivity);
        assertTrue(screen.describe(), screen.describe().contains("剩余应收:¥0.00"));

        // 退货上报 on the same order again: its goods have all come back, so neither line offers any to return
        screen.back();
        tickBothLines(screen);
        // what each ticked line returns, and what it can: the whole remainder, none, still after a pick
        pick(screen, "sku_count", "0", "0");
        String shown = screen.describe();
        assertEquals(shown, 2, shown.split("可退货数: 0 箱 0 瓶", -1).length - 1);
        assertEquals(shown, 2, java.util.regex.Pattern.compile("(?m)^\\s*0 箱 0 瓶  \\(tap sku_count\\)$").matcher(shown).results().count());
        assertTrue(shown, shown.contains(" ¥ 0.00"));
    }

    /** J65: a product whose pack content is left blank is returned in bottles, its packs 0. */
    @Test
    public void aProductWithoutPackContentIsReturnedInBottles() throws Exception {
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(java.util.List.of(SaleJobServer.store("S001", "A超市"))));
        tables.put("get_warehouse_info_inc", new JSONArray(java.util.List.of(row("guid", "W01", "code", "01", "name", "总仓", "modify_flag", 1))));
        tables.put("get_sku_info_inc", new JSONArray(java.util.List.of(row("guid", "K03", "code", "K03", "name", "散装米酒",
                "pack_uom", "箱", "single_uom", "瓶", "pack_content", "", "modify_flag", 1))));
        tables.put("dms_order_fh", new JSONArray(java.util.List.of(row("guid", "O01", "order_num", "DD000001", "customer_id", "S001",
                "inventory_id", "W01", "user_id", "E0001", "total_amount", 60, "complete_status", 0,
                "data_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())))));
        tables.put("dms_order_fh_dt", new JSONArray(java.util.List.of(row("guid", "L1", "main_guid", "O01", "item_id", "K03",
                "item_name", "散装米酒", "item_num", "K03", "item_uom", "瓶", "pack_quantity", 0, "single_quantity", 6, "quantity", 6,
                "sale_single_price", 10, "total_amount", 60))));
        SaleJobServer.register("sale/thsb", ThsbAction::new);
        server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"退货上报", "sale/thsb", "get_sku_info_inc,get_warehouse_info_inc"});
        AppScreen screen = new AppScreen();
        screen.fingers = true;
        screen.loginToMain(server);

        screen.tap("退货上报");
        screen.tap("DD000001");
        screen.tap("panel_selecticon");
        screen.tap("确认");
        assertTrue(screen.describe(), screen.current() instanceof ThsbConfirmActivity);
        assertTrue(screen.describe(), screen.describe().contains("可退货数: 6 瓶") && screen.describe().contains("0 箱 6 瓶"));
        screen.tap("提交");
        screen.tap("确定");
        assertTrue(screen.describe(), screen.describe().contains("退货成功"));
    }

    /** The count of a ticked line set to packs and bottles on its picker, which takes it (no 退货数量不能大于可退货数). */
    private static void pick(AppScreen screen, String count, String packs, String bottles) {
        screen.tap(count);
        screen.type("etbig", packs);
        screen.type("etsmall", bottles);
        screen.tap("btnSubmit");
        assertTrue(screen.describe(), !screen.describe().contains("退货数量不能大于可退货数"));
    }

    /** 退货上报 → DD000001: both lines' rows fit on the screen, each is ticked, and 确认 opens the confirm screen. */
    private static void tickBothLines(AppScreen screen) {
        screen.tap("退货上报");
        assertTrue(screen.describe(), screen.current() instanceof ThsbOrderListActivity);
        screen.tap("DD000001");
        assertTrue(screen.describe(), screen.current() instanceof ThsbProductSelectActivity);
        screen.tap("panel_selecticon");
        screen.tap("panel_selecticon#2");
        screen.tap("确认");
        assertTrue(screen.describe(), screen.current() instanceof ThsbConfirmActivity);
    }
}
