package com.lorsavio.brivolio.activity_order;

import static org.junit.Assert.assertEquals;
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
import com.lorsavio.lib.component.view.FormInputNumView;
import com.lorsavio.lib.component.view.SearchLayoutView;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** Placing an order for a store: the products and warehouses the menu downloads, the cart, the submit. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private static JSONObject sku(String guid, String name, String barcode, double price) {
        JSONObject sku = new JSONObject(true);
        sku.put("guid", guid);
        sku.put("code", guid);
        sku.put("name", name);
        sku.put("single_sn", barcode);
        sku.put("item_speci", "500ml");
        sku.put("brand_id", "B1");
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

    /** A store, two products and a warehouse, and the menu that downloads them. */
    private void start(String menuName, String key, java.util.function.Supplier<menu.MenuActionService> action, String[]... more) throws Exception {
        JSONObject tables = new JSONObject();
        JSONArray stores = new JSONArray();
        stores.add(SaleJobServer.store("S001", "A超市"));
        tables.put("store_info", stores);
        JSONArray skus = new JSONArray();
        skus.add(sku("K01", "青岛啤酒", "6901", 5));
        skus.add(sku("K02", "雪花啤酒", "6902", 4));
        tables.put("get_sku_info_inc", skus);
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
        menus[0] = new String[]{menuName, key, "get_sku_info_inc,get_warehouse_info_inc"};
        System.arraycopy(more, 0, menus, 1, more.length);
        server = SaleJobServer.start(dir.getRoot(), tables, menus);
        screen.loginToMain(server);
    }

    // J59
    @Test
    public void theStoresProductsAreFilteredAndAPickedQuantityGoesToTheCart() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        screen.tap("店外订单");
        assertTrue(screen.describe(), screen.current() instanceof StopOutOrderActivity);
        screen.tap("A超市");
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        ListView products = screen.current().findViewById(R.id.panel_listview);
        assertEquals(2, products.getAdapter().getCount());

        // the search by name narrows the list
        ((SearchLayoutView) screen.find("panel_search")).setContent("雪花");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("1/2", ((TextView) screen.find("filter_count_view")).getText().toString());

        // two cases of it
        screen.tap("雪花啤酒 500ml");
        assertTrue(screen.describe(), screen.current() instanceof ProductSelectActivity);
        FormInputNumView packs = screen.current().findViewById(R.id.panel_bigcount);
        packs.countView.findViewById(R.id.imgAdd).performClick();
        packs.countView.findViewById(R.id.imgAdd).performClick();
        screen.tap("confirm_btn");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        Map<String, String> line = DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo where storeid=?", new String[]{"S001"});
        assertEquals("K02", line.get("sku_guid"));
        assertEquals("2", line.get("big"));
        assertEquals("W01", line.get("warehouse_guid"));
    }

    /** From the main screen through the out-of-visit store list to the order screen of store A超市, with two cases of 雪花啤酒 picked. */
    private void pickTwoCases() {
        screen.tap("店外订单");
        screen.tap("A超市");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        screen.tap("雪花啤酒 500ml");
        FormInputNumView packs = screen.current().findViewById(R.id.panel_bigcount);
        packs.countView.findViewById(R.id.imgAdd).performClick();
        packs.countView.findViewById(R.id.imgAdd).performClick();
        screen.tap("confirm_btn");
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
    }

    private JSONObject stored(String table) throws Exception {
        JSONObject tables = JSON.parseObject(new String(Files.readAllBytes(new File(dir.getRoot(), "store.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("tables");
        return tables.containsKey(table) ? tables.getJSONObject(table) : new JSONObject();
    }

    // J60
    @Test
    public void theCartSubmitsTheOrderToTheServer() throws Exception {
        start("店外订单", "sale/dwdd", DwddAction::new);
        pickTwoCases();
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartActivity);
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
        assertEquals(96.0, order.getDoubleValue("total_amount"), 0.001);
        JSONObject lines = stored("dms_order_fh_dt");
        assertEquals(1, lines.size());
        assertEquals(order.getString("guid"), lines.getJSONObject(lines.keySet().iterator().next()).getString("main_guid"));
        // the submitted order leaves the cart
        assertEquals(null, DbMgr.INSTANCE.getUniqueResult("select * from currorder_productinfo where storeid=?", new String[]{"S001"}));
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

        screen.tap("订单暂存");
        assertTrue(screen.describe(), screen.current() instanceof CachingOrderListActivity);
        screen.tap("客户名称: A超市");
        assertTrue(screen.describe(), screen.current() instanceof OrderMainActivity);
        screen.tap("right_text");
        assertTrue(screen.describe(), screen.current() instanceof ShoppingCartActivity);
        // with the two cases of the saved order
        assertEquals(" ¥ 96.00", ((TextView) screen.find("amount")).getText().toString());
    }
}
