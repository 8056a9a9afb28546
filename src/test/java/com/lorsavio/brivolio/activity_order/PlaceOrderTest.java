package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.CachingOrderListAction;
import com.lorsavio.brivolio.action.DwddAction;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.main.menu.MenuDataCodeMgr;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** Placing an order for a store: the products and warehouses the menu downloads, the cart, the submit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class PlaceOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();
    {
        screen.fingers = true;
    }
    /** Rows a test adds to those start puts on the server. */
    private final JSONObject tables = new JSONObject();

    @After
    public void stop() {
        // the main screen's update of the menus' data ends before its server does
        for (int i = 0; i < 20 && MenuDataCodeMgr.isUpdating; i++) {
            screen.settle();
        }
        server.stop();
        DbHelper.closeInstance();
    }

    private static JSONObject sku(String guid, String name, String brand, double price) {
        JSONObject sku = new JSONObject(true);
        sku.put("guid", guid);
        sku.put("code", guid);
        sku.put("name", name);
        sku.put("single_sn", "69" + guid);
        sku.put("item_speci", "500ml");
        sku.put("brand_id", brand);
        sku.put("category_id", "C1");
        sku.put("pack_uom", "箱");
        sku.put("single_uom", "瓶");
        sku.put("pack_content", "12");
        sku.put("tax_rate", 13);
        sku.put("sale_ref_price_tax", price);
        sku.put("package_price", price * 12);
        sku.put("modify_flag", 1);
        return sku;
    }

    /** A store, two products of two brands and a warehouse, and the menu that downloads them. */
    private void start(String menuName, String key, java.util.function.Supplier<menu.MenuActionService> action, String[]... more) throws Exception {
        JSONArray stores = new JSONArray();
        stores.add(SaleJobServer.store("S001", "A超市"));
        tables.put("store_info", stores);
        JSONArray skus = new JSONArray();
        skus.add(sku("K01", "青岛啤酒", "B1", 5));
        skus.add(sku("K02", "雪花啤酒", "B2", 4));
        tables.put("get_sku_info_inc", skus);
        JSONArray brands = new JSONArray();
        for (String[] brand : new String[][]{{"B1", "青岛"}, {"B2", "雪花"}}) {
            JSONObject row = new JSONObject(true);
            row.put("guid", brand[0]);
            row.put("name", brand[1]);
            row.put("modify_flag", 1);
            brands.add(row);
        }
        tables.put("get_sku_brand_inc", brands);
        JSONObject warehouse = new JSONObject(true);
        warehouse.put("guid", "W01");
        warehouse.put("code", "01");
        warehouse.put("name", "总仓");
        warehouse.put("addr", "");
        warehouse.put("modify_flag", 1);
        JSONArray warehouses = new JSONArray();
        warehouses.add(warehouse);
        tables.put("get_warehouse_info_inc", warehouses);
        SaleJobServer.register(key, action);
        String[][] menus = new String[more.length + 1][];
        menus[0] = new String[]{menuName, key, "get_sku_info_inc,get_sku_brand_inc,get_warehouse_info_inc"};
        System.arraycopy(more, 0, menus, 1, more.length);
        server = SaleJobServer.start(dir.getRoot(), tables, menus);
        screen.loginToMain(server);
    }

    /** Taps a menu of the main screen, again after the main screen has brought the menus' data up to date. */
    private void openMenu(String menu, Class<?> screenClass) {
        screen.tap(menu);
        for (int i = 0; i < 20 && !screenClass.isInstance(screen.current()); i++) {
            if (screen.describe().contains("模块数据更新中")) {
                screen.tap("确定");
                screen.settle();
                screen.tap(menu);
            } else {
                screen.settle();
            }
        }
        assertTrue(screen.describe(), screenClass.isInstance(screen.current()));
    }

    // J59
    @Test
    public void theStoresProductsAreFilteredAndAPickedQuantityGoesToTheCart() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        openMenu("店外订单", StopOutOrderActivity.class);
        screen.tap("A超市");
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        ListView products = screen.current().findViewById(R.id.panel_listview);
        assertEquals(2, products.getAdapter().getCount());

        // the search by name narrows the list
        screen.type("search_edit", "雪花");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("1/2", ((TextView) screen.find("filter_count_view")).getText().toString());
        // so does a brand
        screen.type("search_edit", "");
        screen.settle();
        assertEquals(2, products.getAdapter().getCount());
        screen.tap("filter_brand_icon");
        assertTrue(screen.describe(), screen.current() instanceof ProductFilterActivity);
        screen.tap("雪花");
        screen.tap("确定");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertEquals(1, products.getAdapter().getCount());

        // two cases of it
        screen.tap("雪花啤酒 500ml");
        assertTrue(screen.describe(), screen.current() instanceof ProductSelectActivity);
        screen.tap("imgAdd#1");
        screen.tap("imgAdd#1");
        screen.tap("confirm_btn");
        screen.settle();
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        Map<String, String> line = DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo where storeid=?", new String[]{"S001"});
        assertEquals("K02", line.get("sku_guid"));
        assertEquals("2", line.get("big"));
        assertEquals("W01", line.get("warehouse_guid"));
    }

    // J59
    @Test
    public void theProductScreenShowsTheWarehousesStock() throws Exception {
        // 100 bottles of each product in each warehouse
        JSONArray stock = new JSONArray();
        for (String warehouse : new String[]{"W01", "W02"}) {
            for (String sku : new String[]{"K01", "K02"}) {
                stock.add(new JSONObject(true).fluentPut("guid", warehouse + sku).fluentPut("sku_guid", sku)
                        .fluentPut("warehouse_guid", warehouse).fluentPut("amount", "100").fluentPut("modify_flag", 1));
            }
        }
        tables.put("get_warehouse_sku_inc", stock);
        start("店外订单", "sale/dwdd", DwddAction::new);
        // a second warehouse, so that the product screen shows the warehouse and its stock; the app
        // opened again downloads it
        for (int i = 0; i < 20 && MenuDataCodeMgr.isUpdating; i++) {
            screen.settle();
        }
        com.lorsavio.brivolio.project.ServerRows.insert(server, "get_warehouse_info_inc", new JSONObject(true).fluentPut("guid", "W02").fluentPut("code", "02")
                .fluentPut("name", "分仓").fluentPut("addr", "").fluentPut("modify_flag", 1));
        screen.restart();
        screen.type("paw", "abc123");
        screen.tap("login_but");
        for (int i = 0; i < 30 && !"MainPageActivity".equals(screen.current().getClass().getSimpleName()); i++) {
            screen.settle();
        }
        openMenu("店外订单", StopOutOrderActivity.class);
        screen.tap("A超市");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        screen.tap("雪花啤酒 500ml");
        assertTrue(screen.describe(), screen.current() instanceof ProductSelectActivity);
        screen.settle();
        // 100 bottles, 12 a case
        assertTrue(screen.describe(), screen.describe().contains("8箱4瓶"));
    }

    /** From the main screen through the out-of-visit store list to the order screen of store A超市, with two cases of 雪花啤酒 picked. */
    private void pickTwoCases() {
        openMenu("店外订单", StopOutOrderActivity.class);
        screen.tap("A超市");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        pick(2, 0);
    }

    /** Picks cases and bottles of the first product listed, 雪花啤酒. */
    private void pick(int cases, int bottles) {
        screen.tap("雪花啤酒 500ml");
        // the plus buttons of the cases and of the bottles
        for (int i = 0; i < cases + bottles; i++) {
            screen.tap(i < cases ? "imgAdd#1" : "imgAdd#2");
        }
        screen.tap("confirm_btn");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
    }

    @Test
    public void aProductPickedAgainAddsUpInCasesAndBottles() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        pickTwoCases();
        pick(0, 10);
        pick(1, 5);
        // 2 cases, then 10 bottles, then a case and 5 bottles: 4 cases and 3 bottles of 12 a case
        Map<String, String> line = DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo where storeid=?", new String[]{"S001"});
        assertEquals("4", line.get("big"));
        assertEquals("3", line.get("small"));
    }

    // J60: a store's empty cart loaded after another store's cart counts no products
    @Test
    public void anEmptyCartLoadedAfterAFullOneCountsNoProducts() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        pickTwoCases();
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartActivity);
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertEquals(1, com.lorsavio.brivolio.utils.OrderMgr.INSTANCE.getTotalProductCount());
        assertTrue(com.lorsavio.brivolio.utils.OrderMgr.INSTANCE.getShoppingCartList("S002").isEmpty());
        assertEquals(0, com.lorsavio.brivolio.utils.OrderMgr.INSTANCE.getTotalProductCount());
    }

    private JSONObject stored(String table) throws Exception {
        JSONObject tables = JSON.parseObject(new String(Files.readAllBytes(new File(dir.getRoot(), "store.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("tables");
        return tables.containsKey(table) ? tables.getJSONObject(table) : new JSONObject();
    }

    // J60: the store has points (10 a yuan, at most 10% of an order), which the user does not spend, and a
    // promotion, 2 cases of 雪花啤酒 for a bottle of either beer, whose gift is picked; another deliverer takes it
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCartSubmitsTheOrderToTheServer() throws Exception {
        JSONObject promotion = new JSONObject(true);
        promotion.put("guid", "PR1K02");
        promotion.put("promotion_guid", "PR1");
        promotion.put("item_guid", "K02");
        promotion.put("act_title", "满2箱赠1瓶");
        promotion.put("act_type", "MAN_ZENG");
        promotion.put("store_guid", "S001");
        promotion.put("emp_guid", "E0001");
        promotion.put("user_type", "DSR,ALL");
        promotion.put("min_quantity", 24);
        promotion.put("quota", 1);
        promotion.put("gift_items", "K01,K02");
        tables.put("get_items_promotion", new JSONArray(java.util.List.of(promotion)));
        // what is left of its quotas, the salesman's and the store's, which the order screen's 活动 lists
        JSONObject quotas = new JSONObject(true);
        quotas.put("guid", "PR1");
        quotas.put("act_title", "满2箱赠1瓶");
        quotas.put("act_type", "MAN_ZENG");
        quotas.put("curr_emp_quota", 10);
        quotas.put("curr_store_quota", 5);
        tables.put("dsr_store_promotions", new JSONArray(java.util.List.of(quotas)));
        JSONObject rule = new JSONObject(true);
        rule.put("guid", "R1");
        rule.put("deduction_rule", 10);
        rule.put("max_deduction_percent", 10);
        rule.put("min_use", 0);
        tables.put("get_dms_points_rule", new JSONArray(java.util.List.of(rule)));
        JSONObject points = new JSONObject(true);
        points.put("guid", "P1");
        points.put("store_guid", "S001");
        points.put("use_type", 2);
        points.put("points", 100);
        tables.put("dms_points_log", new JSONArray(java.util.List.of(points)));
        start("店外订单", "sale/dwdd", DwddAction::new);
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"showDeliveryType\":true,\"showGiftStock\":false}");
        pickTwoCases();
        // and six bottles of 青岛啤酒
        screen.tap("青岛啤酒 500ml");
        for (int i = 0; i < 6; i++) {
            screen.tap("imgAdd#2");
        }
        screen.tap("confirm_btn");
        screen.settle();
        // 活动 names each quota before its number, and a finger outside its list closes it
        android.app.Activity orderScreen = screen.current();
        screen.tap("活动");
        assertTrue(screen.describe(), screen.current() instanceof AlertListActivity);
        assertEquals("剩余人员配额:", ((TextView) ((android.view.ViewGroup) screen.find("10.00").getParent()).getChildAt(0)).getText().toString());
        assertEquals("剩余门店配额:", ((TextView) ((android.view.ViewGroup) screen.find("5.00").getParent()).getChildAt(0)).getText().toString());
        screen.tap("ll");
        org.junit.Assert.assertSame(screen.describe(), orderScreen, screen.current());
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartActivity);
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        // the cart lists its warehouse and product, and offers the points, not ticked
        String cart = screen.describe();
        assertTrue(cart, cart.contains("雪花啤酒"));
        assertTrue(cart, cart.contains("可用积分100抵扣"));
        // with no promotions, no 促销详情 lies over the first product for a finger near the top to tap
        assertFalse(cart, cart.contains("促销详情"));
        // the first product's row starts on the 780dp screen before any scrolling, is not taller than it,
        // and lies whole, its bottom too, above 确定's bar
        android.view.View row = (android.view.View) screen.find("panel_product_layout").getParent();
        android.graphics.Rect shown = new android.graphics.Rect();
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(cart, row.getGlobalVisibleRect(shown) && shown.top == at[1] && row.getHeight() <= row.getRootView().getHeight());
        android.graphics.Rect bar = new android.graphics.Rect();
        assertTrue(cart, screen.find("tvSubmit").getGlobalVisibleRect(bar) && at[1] + row.getHeight() <= bar.top);
        assertEquals(" ¥ 126.00", ((TextView) screen.find("amount")).getText().toString());
        // the promotion the two cases reach, and its gift picked
        screen.tap("促销");
        screen.settle();
        screen.tap("满2箱赠1瓶");
        assertTrue(screen.describe(), screen.current() instanceof GiftSelectActivity);
        screen.tap("青岛啤酒");
        screen.tap("确定");
        screen.settle();
        assertTrue(screen.describe(), screen.describe().contains("赠品：青岛啤酒"));
        // the promotion's amounts stand whole on the first screen, and both products' rows are still listed below
        // them, for a finger to scroll to
        android.graphics.Rect amounts = new android.graphics.Rect();
        android.view.View detail = screen.find("促销详情");
        assertTrue(screen.describe(), detail.getGlobalVisibleRect(amounts) && amounts.height() == detail.getHeight() && amounts.bottom <= bar.top);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) screen.find("panel_list");
        assertEquals(screen.describe(), 3, list.getChildCount());
        screen.swipe("促销详情", "up");
        row = list.getChildAt(2);
        assertTrue(screen.describe(), row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight() && shown.bottom <= bar.top);
        // 李四 delivers it
        screen.tap("deliveryEmpView");
        screen.settle();
        screen.tap("李四");
        screen.settle();
        screen.tap("tvSubmit");
        screen.tap("确定");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        JSONObject orders = stored("dms_order_fh");
        assertEquals(screen.describe(), 1, orders.size());
        JSONObject order = orders.getJSONObject(orders.keySet().iterator().next());
        assertEquals("S001", order.getString("customer_id"));
        assertEquals("W01", order.getString("inventory_id"));
        assertEquals(126.0, order.getDoubleValue("total_amount"), 0.001);
        assertEquals("其他配送", order.getString("send_type"));
        assertEquals("E0002", order.getString("send_emp"));
        JSONObject gifts = stored("dms_promotions_quota_log");
        assertEquals(1, gifts.size());
        JSONObject gift = gifts.getJSONObject(gifts.keySet().iterator().next());
        assertEquals("PR1", gift.getString("promotion_guid"));
        assertEquals("K01", gift.getString("item_guid"));
        assertEquals(order.getString("guid"), gift.getString("ord_guid"));
        assertEquals(1, stored("dms_points_log").size());
        JSONObject lines = stored("dms_order_fh_dt");
        assertEquals(2, lines.size());
        assertEquals(order.getString("guid"), lines.getJSONObject(lines.keySet().iterator().next()).getString("main_guid"));
        // the submitted order leaves the cart
        assertEquals(null, DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo where storeid=?", new String[]{"S001"}));
    }

    // J60 in the gift order mode: its cart lists the picked product too
    @Test
    public void theGiftModeCartListsItsProducts() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        com.lorsavio.database.util.DbEditor.INSTANCE.putPromptly("order_cfginfo", "{\"giftOrderMode\":true}");
        pickTwoCases();
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartGiftModeActivity);
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("雪花啤酒"));
    }

    // J61
    @Test
    public void aTemporarilySavedOrderIsResumedFromTheList() throws Exception {
        SaleJobServer.register("sale/cachingorder_list", CachingOrderListAction::new);
        start("店外订单", "sale/dwdd", DwddAction::new, new String[]{"订单暂存", "sale/cachingorder_list"});
        pickTwoCases();
        screen.tap("right_text");
        screen.tap("tvSave");
        assertTrue(screen.describe(), screen.current() instanceof StopOutOrderActivity);
        screen.back();
        screen.settle();

        openMenu("订单暂存", CachingOrderListActivity.class);
        screen.tap("客户名称: A超市");
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartActivity);
        // with the two cases of the saved order
        assertEquals(" ¥ 96.00", ((TextView) screen.find("amount")).getText().toString());
    }
}
