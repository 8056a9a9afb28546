/*
 * Seeds the stub server with products, product categories, competitors, assets, stores and
 * dealers, some belonging to another employee, and logs in so they are downloaded. It then opens
 * each wtn visit step list directly for visit V1 of store S1 and checks what each shows or hides.
 * It confirms one product's distribution by finger, searches the assets, and checks the stored
 * stores and the dealers the store-add form offers.
 */
package com.lorsavio.brivolio.project.wtn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreAddAction;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreVisitAction;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemCPPHList2Activity;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemCPPHListActivity;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemJPDJListActivity;
import com.lorsavio.brivolio.project.wtn.activity.WTNVisitItemZCLBListActivity;
import com.lorsavio.brivolio.visitstep.visitaction.WtnJPDJVisitStepAction;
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

import db.DbQueryHelper;
import stubserver.StubServer;

/**
 * J175: the wtn visit steps list what the login's download took from the server's rows (queries
 * 79EC...): the product categories with products and their products, the competitors, and the
 * user's assets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class WtnVisitStepListsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /**
     * Starts the given list activity from the current screen, checks that it is now shown and
     * returns the screen's description for the callers' checks.
     */
    private String open(Class<? extends Activity> list) {
        Activity main = screen.current();
        main.startActivity(new Intent(main, list));
        screen.settle();
        assertTrue(screen.describe(), list.isInstance(screen.current()));
        return screen.describe();
    }

    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theStepsListTheServersCategoriesProductsCompetitorsAndTheUsersAssets() throws Exception {
        JSONObject tables = new JSONObject();
        // K1 is in CA1 and K2 in CA3, so only CA1 has a product among the kind-2 categories.
        tables.put("get_sku_info_inc", JSON.parseArray("[{guid:'K1',code:'C1',name:'冰红茶',category_id:'CA1'},{guid:'K2',code:'C2',name:'矿泉水',category_id:'CA3'}]"));
        // CA2 is kind 2 with no products and CA3 is kind 1, so the list must leave both out.
        tables.put("wtn_product_species", JSON.parseArray("[{guid:'CA1',name:'茶饮料',catalog_type:2},{guid:'CA2',name:'空品类',catalog_type:2},"
                + "{guid:'CA3',name:'饮用水',catalog_type:1}]"));
        tables.put("wtn_jp_species", JSON.parseArray("[{guid:'J1',name:'竞品可乐'}]"));
        // A2 belongs to E0002 and A3 has no type, so only A1 shows as 冰柜-BG001, and a search for
        // 冰柜 leaves out A3.
        tables.put("wtn_asset", JSON.parseArray("[{guid:'A1',emp_guid:'E0001',type:'冰柜',assert_code:'BG001'},"
                + "{guid:'A2',emp_guid:'E0002',type:'冰柜',assert_code:'BG002'},{guid:'A3',emp_guid:'E0001',assert_code:'BG003'}]"));
        // S2 is E0002's store; only S1 should be kept after the download.
        tables.put("store_info", JSON.parseArray("[{guid:'S1',name:'街角便利店',status:'0',modify_flag:1,dsr_guid:'E0001'},"
                + "{guid:'S2',name:'远方超市',status:'0',modify_flag:1,dsr_guid:'E0002'}]"));
        // D2 belongs to E0002, so only D1 should be offered.
        tables.put("wtn_agency", JSON.parseArray("[{guid:'D1',name:'东区经销商',emp_guid:'E0001'},{guid:'D2',name:'西区经销商',emp_guid:'E0002'}]"));
        SaleJobServer.register("sale/wtn_store_visit", WtnStoreVisitAction::new);
        // The menu entry's last field names the visit-steps download.
        server = SaleJobServer.start(dir.newFolder(), tables, new String[]{"计划拜访", "sale/wtn_store_visit", "get_visit_steps"});
        screen.loginToMain(server);
        // the steps' lists as a visit of store S1 opens them
        WtnJPDJVisitStepAction.initWTNVisitItemInfo(null, "V1", "S1");

        // product distribution: the kind-2 categories that hold products, then a category's products
        String shown = open(WTNVisitItemCPPHListActivity.class);
        // Only 茶饮料 qualifies: kind 2 and holding a product.
        assertTrue(shown, shown.contains("茶饮料") && !shown.contains("空品类") && !shown.contains("饮用水"));
        screen.tap("茶饮料");
        shown = screen.describe();
        assertTrue(shown, screen.current() instanceof WTNVisitItemCPPHList2Activity && shown.contains("冰红茶") && !shown.contains("矿泉水"));
        // a product's distribution, confirmed by finger on the phone's screen
        screen.fingers = true;
        screen.tap("冰红茶");
        // Fields are typed by their position on the product's form.
        screen.type("text_value#1", "5");
        screen.type("text_value#2", "3");
        screen.type("text_value#6", "3.5");
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        screen.tap("确定");
        assertTrue(screen.describe(), screen.current() instanceof WTNVisitItemCPPHList2Activity
                && com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr.INSTANCE.isProductConfirm("K1"));
        screen.fingers = false;
        // Two backs return from the product list and the category list to the main screen.
        screen.back();
        screen.back();

        assertTrue(open(WTNVisitItemJPDJListActivity.class).contains("竞品可乐"));
        screen.back();
        shown = open(WTNVisitItemZCLBListActivity.class);
        // Only the user's asset is listed, as its type and code joined by a dash.
        assertTrue(shown, shown.contains("冰柜-BG001") && !shown.contains("BG002"));
        // a search passes over an asset that has no type
        screen.type("search_edit", "冰柜");
        shown = screen.describe();
        assertTrue(shown, shown.contains("冰柜-BG001") && !shown.contains("BG003"));
        screen.back();

        // the user's own stores replace the downloaded ones; the store-add form offers the user's dealers
        assertEquals("[{\"guid\":\"S1\"}]", DbQueryHelper.queryList("select guid from store_info", null).toString());
        // Opens the store-add action with an empty menu item to check the dealer picker.
        new WtnStoreAddAction().menuAction((BaseActivity) screen.current(), new MenuItem());
        screen.settle();
        screen.tap("经销商:");
        shown = screen.describe();
        assertTrue(shown, shown.contains("东区经销商") && !shown.contains("西区经销商"));
    }
}
