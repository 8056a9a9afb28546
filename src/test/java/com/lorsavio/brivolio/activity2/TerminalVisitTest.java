/*
 * Runs the terminal and distributor visit menus against one stub server whose store_info mixes
 * STORE and DEALER clients around a fixed position. The test checks that each menu lists only its
 * own category, with stores nearest first. It then drives a store visit through a start photo, a
 * required form step and the end, and a dealer visit through start and end photos, reading
 * visit_state and form rows from the server after each step. With no @After, the cleanup sits in
 * the finally block.
 */
package com.lorsavio.brivolio.activity2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.SaleJobServer;
import com.lorsavio.brivolio.action.action2.DistributorAction;
import com.lorsavio.brivolio.action.action2.TerminalAction;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J36: the terminal and distributor visit menus list their kind of client, the nearest first, and open its visit, started with a photo and ended. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TerminalVisitTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void eachMenuListsItsClientsNearestFirst() throws Exception {
        JSONObject tables = new JSONObject();
        // S3 comes before S1 here, so the order check proves sorting by distance, not insertion
        // order. Against the fix 31.2304,121.4737, S1 is about 0.0002 off on each axis and S3
        // about 0.07 and 0.08, so S1 must be listed first.
        tables.put("store_info", JSON.parseArray("[{guid:'S3',name:'远方超市',code:'S3',status:'0',modify_flag:1,client_category:'STORE',lat:'31.3000',lon:'121.5500'},"
                + "{guid:'S1',name:'街角便利店',code:'S1',status:'0',modify_flag:1,client_category:'STORE',lat:'31.2306',lon:'121.4739'},"
                + "{guid:'D1',name:'城东经销商',code:'D1',status:'0',modify_flag:1,client_category:'DEALER',lat:'31.2350',lon:'121.4800'}]"));
        // a required step: a form whose rows the step carries
        tables.put("sfa_visit_flow", JSON.parseArray("[{guid:'VF1',must_ordered:0,start_visit:2,end_visit:2}]"));
        // content is itself a JSON array of form rows, with its quotes escaped inside the
        // single-quoted value. The key memo becomes the column checked in sfa_visit_form.
        tables.put("sfa_visit_step", JSON.parseArray("[{guid:'VS1',step_item_guid:'VS1',no:1,title:'陈列检查',required:1,"
                + "content:'[{viewType:\\'TextEdit\\',key:\\'memo\\',label:\\'陈列\\',width:\\'50\\',required:true}]'}]"));
        SaleJobServer.register("sale/zdbf", TerminalAction::new);
        SaleJobServer.register("sale/jxsbf", DistributorAction::new);
        // Both menus share one server, and get_visit_steps is listed only with the terminal menu.
        StubServer server = SaleJobServer.start(dir.getRoot(), tables,
                new String[]{"终端拜访", "sale/zdbf", "get_visit_steps"}, new String[]{"经销商拜访", "sale/jxsbf"});
        // Set before login so every position taken during the test is this fixed latitude,
        // longitude and address; the finally block clears it.
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        try {
            AppScreen screen = new AppScreen();
            screen.fingers = true;
            screen.loginToMain(server);
            LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
            screen.tap("经销商拜访");
            String dealers = screen.describe();
            assertTrue(dealers, screen.current() instanceof TerminalVisitMainActivity && dealers.contains("城东经销商") && !dealers.contains("街角便利店"));
            screen.back();

            screen.tap("终端拜访");
            String stores = screen.describe();
            assertTrue(stores, screen.current() instanceof TerminalVisitMainActivity && !stores.contains("城东经销商"));
            // The >= 0 check is needed because a missing store gives -1, which would pass the <
            // comparison.
            assertTrue(stores, stores.indexOf("街角便利店") >= 0 && stores.indexOf("街角便利店") < stores.indexOf("远方超市"));
            screen.tap("街角便利店");
            assertTrue(screen.describe(), screen.current() instanceof TermainVisitActivity);
            // the start opens the camera, then the photo's page
            screen.tap("开始拜访");
            screen.tap("btn_capture");
            screen.tap("btn_confirm");
            screen.tap("提交");
            assertTrue(screen.describe(), screen.current() instanceof TermainVisitActivity);
            // visit_state 1 marks a started visit and 2 an ended one.
            assertEquals(1, ServerRows.rows(server, "sfa_visit").getJSONObject(0).getIntValue("visit_state"));
            screen.tap("陈列检查");
            screen.type("text_value", "货架已补满");
            screen.tap("提交");
            JSONObject form = ServerRows.rows(server, "sfa_visit_form").getJSONObject(0);
            assertEquals("货架已补满", form.getString("memo"));
            assertEquals("S1", form.getString("store_guid"));
            // kept as this visit's record of the step, which a later visit's form does not overwrite
            assertEquals(ServerRows.rows(server, "sfa_visit").getJSONObject(0).getString("guid") + "_VS1", form.getString("guid"));
            screen.tap("结束拜访");
            // Ending goes through a confirmation dialog, and the state reaches 2 only after it is
            // confirmed.
            screen.tap("确定");
            assertEquals(2, ServerRows.rows(server, "sfa_visit").getJSONObject(0).getIntValue("visit_state"));

            // a dealer's visit ends with its own photo
            screen.back();
            // Going back to the main screen first makes the dealer menu reachable by its title.
            screen.tap("经销商拜访");
            screen.tap("城东经销商");
            screen.tap("开始拜访");
            screen.tap("btn_capture");
            screen.tap("btn_confirm");
            screen.tap("提交");
            screen.tap("结束拜访");
            screen.tap("btn_capture");
            screen.tap("btn_confirm");
            screen.tap("提交");
            // The dealer visit is the second row, since the store visit was written first.
            JSONObject dealer = ServerRows.rows(server, "sfa_visit").getJSONObject(1);
            assertEquals(screen.describe(), 2, dealer.getIntValue("visit_state"));
            // The end photo shows up as an end_img key on the visit row.
            assertTrue(dealer.toString(), dealer.containsKey("end_img"));
        } finally {
            System.clearProperty("locate.fix");
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
