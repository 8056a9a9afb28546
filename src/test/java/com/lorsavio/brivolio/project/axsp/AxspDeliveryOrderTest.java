package com.lorsavio.brivolio.project.axsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.activity.StopOutOrderActivity;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.brivolio.project.axsp.action.AxspDeliverOrderAction;
import com.lorsavio.brivolio.project.axsp.action.AxspMyDeliverOrderListAction;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.common.biz.main.MainPageActivity;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

/** J132 and J133: delivery notes of the axsp project, to the back office's special stores. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class AxspDeliveryOrderTest {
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

    /**
     * J132: the special store the server names is offered beside the user's stores, and picking it
     * starts an order for it, of vouchers (category 券), whose cart shows each of them and sends a delivery note.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSpecialStoreFromTheServerIsOrderedFor() throws Exception {
        AxspDeliverOrderAction.specStoreInfos.clear();
        JSONObject voucher = SaleJobServer.store("K01", "百元券");
        voucher.put("category_id", "券");
        voucher.put("pack_content", "10");
        voucher.put("sale_ref_price_tax", 100);
        JSONObject fifty = SaleJobServer.store("K02", "五十元券");
        fifty.put("category_id", "券");
        fifty.put("pack_content", "10");
        fifty.put("sale_ref_price_tax", 50);
        JSONObject tables = new JSONObject();
        tables.put("get_sku_info_inc", new JSONArray(java.util.List.of(voucher, fifty)));
        tables.put("get_warehouse_info_inc", new JSONArray(java.util.List.of(SaleJobServer.store("W01", "总仓"))));
        SaleJobServer.register("sale/axsp_deliver_order", AxspDeliverOrderAction::new);
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"发货单", "sale/axsp_deliver_order", "get_sku_info_inc,get_warehouse_info_inc"});
        ServerRows.insert(server, "axsp_spec_store", SaleJobServer.store("S009", "特殊客户甲"));
        screen.loginToMain(server);
        screen.tap("发货单");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.current() instanceof StopOutOrderActivity);

        screen.tap("特殊客户甲");
        assertEquals(screen.describe(), "com.lorsavio.brivolio.activity_order.OrderMainActivity", screen.lastOpened());
        assertEquals("S009", screen.current().getIntent().getStringExtra("EXTRA_STOREID"));

        // a case of each voucher
        for (String product : new String[]{"百元券", "五十元券"}) {
            screen.tap(product);
            screen.tap("imgAdd#1");
            screen.tap("confirm_btn");
        }
        screen.tap("right_text");
        // the cart lays out every product: the first shows on the first screen, the second once a finger scrolls the page
        shown("百元券");
        screen.swipe("deptView", "up");
        shown("五十元券");
        screen.tap("全选");
        // the first of each choice, and the rate
        for (String choice : new String[]{"saleTypeView", "accountTypeView", "deliveryTypeView"}) {
            screen.tap(choice);
            screen.tap("确定");
        }
        // the rate: the first of the form's text_value views that is a field
        int rate = 1;
        while (!(screen.find("text_value#" + rate) instanceof android.widget.EditText)) {
            rate++;
        }
        screen.type("text_value#" + rate, "100");
        screen.tap("tvSubmit");
        screen.tap("确定");
        JSONObject note = ServerRows.rows(server, "axsp_delivery_order").getJSONObject(0);
        assertEquals("S009", note.getString("storeGuid"));
        assertEquals("普通销售（北辰）", note.getString("saleTypeName"));
        assertEquals("1500.00", note.getString("totalAmount"));
    }

    /** The view shows whole on the 360x780dp screen. */
    private void shown(String text) {
        android.view.View view = screen.find(text);
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(text + "\n" + screen.describe(), view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.height() == view.getHeight() && seen.bottom <= 780 * view.getResources().getDisplayMetrics().density);
    }

    /** J133: the user's delivery notes of the chosen dates are listed, and a note opens with its lines. */
    @Test
    public void myDeliveryNotesAreListedWithTheirDetail() throws Exception {
        // the notes' products, as the menu downloads them
        SaleJobServer.register("sale/axsp_deliver_order_list", AxspMyDeliverOrderListAction::new);
        JSONObject cola = SaleJobServer.store("K01", "可乐");
        cola.put("pack_uom", "箱");
        JSONObject tables = new JSONObject();
        tables.put("get_sku_info_inc", new JSONArray(java.util.List.of(cola)));
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"我的发货单", "sale/axsp_deliver_order_list", "get_sku_info_inc"});
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        ServerRows.insert(server, "axsp_delivery_order", note("N1", "FH000001", "E0001", now));
        // another employee's note, and one of last year
        ServerRows.insert(server, "axsp_delivery_order", note("N2", "FH000002", "E0002", now));
        ServerRows.insert(server, "axsp_delivery_order", note("N3", "FH000003", "E0001", "2025-01-02 10:00:00"));
        screen.loginToMain(server);
        screen.tap("我的发货单");
        // the menu's data is brought up to date before its screen opens
        for (int i = 0; i < 20 && screen.current() instanceof MainPageActivity; i++) {
            screen.settle();
        }
        String list = screen.describe();
        assertTrue(list, list.contains("发货单号：FH000001"));
        assertFalse(list, list.contains("FH000002") || list.contains("FH000003"));

        screen.tap("item_layout");
        String detail = screen.describe();
        assertTrue(detail, detail.contains("FH000001"));
        assertTrue(detail, detail.contains("可乐"));
    }

    private static JSONObject note(String guid, String code, String emp, String time) {
        JSONObject note = new JSONObject(true);
        note.put("guid", guid);
        note.put("code", code);
        note.put("empGuid", emp);
        note.put("dataTime", time);
        note.put("storeName", "华联超市");
        note.put("saleTypeName", "普通销售（北辰）");
        note.put("settlementMethod", "现金");
        note.put("deliveryMethodName", "送货");
        note.put("totalAmount", "24.00");
        JSONObject line = new JSONObject(true);
        line.put("itemId", "K01");
        line.put("itemName", "可乐");
        line.put("itemNum", "C001");
        line.put("quantity", 12);
        JSONArray details = new JSONArray();
        details.add(line);
        note.put("details", details.toJSONString());
        return note;
    }
}
