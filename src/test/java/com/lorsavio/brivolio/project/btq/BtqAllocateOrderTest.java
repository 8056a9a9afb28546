package com.lorsavio.brivolio.project.btq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.btq.action.BtqAllocateOrderAction;
import com.lorsavio.brivolio.project.btq.action.BtqDeliveryListAction;
import com.lorsavio.brivolio.project.btq.activity.BtqAllocateOrderMainActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqAllocateProductSelectActivity;
import com.lorsavio.brivolio.project.btq.activity.BtqAllocateShoppingCartActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** J137: an allocation order for a store lists the products allocated to the salesman, keeps a picked quantity and is submitted from its cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BtqAllocateOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theAllocatedProductsArePickedForTheStore() throws Exception {
        JSONObject item = new JSONObject(true);
        item.put("guid", "K01");
        item.put("code", "K01");
        item.put("name", "青岛啤酒");
        item.put("single_sn", "6901");
        item.put("item_speci", "500ml");
        item.put("pack_uom", "箱");
        item.put("single_uom", "瓶");
        item.put("pack_content", "12");
        item.put("sale_ref_price_tax", 5);
        item.put("quantity", 100);
        JSONObject tables = new JSONObject();
        tables.put("store_info", new JSONArray(List.of(SaleJobServer.store("S001", "一号店"))));
        tables.put("dms_alloc_items", new JSONArray(List.of(item)));
        // the product, as the menu downloads it
        tables.put("get_sku_info_inc", new JSONArray(List.of(item)));
        // the store's promotion, 2 cases of 青岛啤酒 for a bottle of it
        JSONObject promotion = new JSONObject(true);
        promotion.put("guid", "PR1K01");
        promotion.put("promotion_guid", "PR1");
        promotion.put("item_guid", "K01");
        promotion.put("act_title", "满2箱赠1瓶");
        promotion.put("act_type", "MAN_ZENG");
        promotion.put("store_guid", "S001");
        promotion.put("user_type", "DSR,ALL");
        promotion.put("min_quantity", 24);
        promotion.put("quota", 1);
        promotion.put("gift_items", "K01");
        tables.put("get_items_promotion", new JSONArray(List.of(promotion)));
        // the store's 100 points, 10 to a yuan for at most 10% of an order, which its cart offers, not ticked
        JSONObject rule = new JSONObject(true);
        rule.put("guid", "R1");
        rule.put("deduction_rule", 10);
        rule.put("max_deduction_percent", 10);
        tables.put("get_dms_points_rule", new JSONArray(List.of(rule)));
        JSONObject points = new JSONObject(true);
        points.put("guid", "P1");
        points.put("store_guid", "S001");
        points.put("use_type", 2);
        points.put("points", 100);
        tables.put("dms_points_log", new JSONArray(List.of(points)));
        SaleJobServer.register("sale/btq_allocateorder", BtqAllocateOrderAction::new);
        SaleJobServer.register("sale/btq_delivery_list", BtqDeliveryListAction::new);
        StubServer server = SaleJobServer.start(dir.getRoot(), tables, new String[]{"铺货订单", "sale/btq_allocateorder", "get_sku_info_inc"}, new String[]{"配送管理", "sale/btq_delivery_list"});
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            screen.tap("铺货订单");
            // the menu's data is brought up to date before its screen opens
            for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
                screen.settle();
            }
            assertTrue(screen.describe(), screen.current() instanceof StopOutOrderActivity);
            screen.tap("一号店");
            assertTrue(screen.describe(), screen.current() instanceof BtqAllocateOrderMainActivity);
            ListView products = screen.current().findViewById(R.id.panel_listview);
            assertEquals(1, products.getAdapter().getCount());

            screen.tap("青岛啤酒 500ml");
            assertTrue(screen.describe(), screen.current() instanceof BtqAllocateProductSelectActivity);
            // the cases' count typed, and one tap on 确定
            screen.type("etCount#1", "2");
            screen.tap("confirm_btn");
            assertTrue(screen.describe(), screen.current() instanceof BtqAllocateOrderMainActivity);
            Map<String, String> line = DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo_allocate where storeid=?", new String[]{"S001"});
            assertEquals("K01", line.get("sku_guid"));
            assertEquals("2", line.get("big"));

            // the cart, drawn as the phone draws it (its sticky warehouse header binds then), submits the order
            screen.tap("right_text");
            assertTrue(screen.describe(), screen.current() instanceof BtqAllocateShoppingCartActivity);
            screen.screenshot(dir.newFile("cart.png").getPath());
            assertTrue(screen.describe(), screen.describe().contains("可用积分100抵扣"));
            // 促销 lists the promotion the cart reaches, and a finger on its row picks it: its quota left (no
            // limit here) lets it, and its gift is to be picked
            screen.tap("panel_btn");
            assertTrue(screen.describe(), screen.describe().contains("满2箱赠1瓶"));
            screen.tap("item_promotion_layout");
            assertTrue(screen.describe(), screen.describe().startsWith("== GiftSelectActivity") && screen.describe().contains("青岛啤酒"));
            screen.tap("btn_cancel");
            screen.tap("tvSubmit");
            screen.tap("确定");
            JSONObject order = ServerRows.rows(server, "dms_order_fh").getJSONObject(0);
            assertEquals("S001", order.getString("customer_id"));
            // the points left unticked take nothing off
            assertEquals(120, order.getIntValue("total_amount"));

            // the delivery person's stock-up list has it
            for (int i = 0; i < 5 && !(screen.current() instanceof MainPageActivity); i++) {
                screen.back();
            }
            screen.tap("配送管理");
            assertTrue(screen.describe(), screen.describe().contains("订单号: " + order.getString("order_num")));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
