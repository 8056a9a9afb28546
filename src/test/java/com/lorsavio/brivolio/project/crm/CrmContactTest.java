package com.lorsavio.brivolio.project.crm;

import static com.lorsavio.brivolio.project.FieldNames.fieldOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** J146: a contact created from the contact list is kept by the server, listed for its creator and shown with its customer, creator and creation time. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CrmContactTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aNewContactIsListedForItsCreatorAndShowsItsCustomer() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"联系人", "sale/crm_contact_list", ""});
        // the user's customer, and a contact another user created, which is not this user's
        JSONObject customer = new JSONObject();
        customer.put("guid", "K001");
        customer.put("name", "华联超市");
        customer.put("emp_guid", "E0001");
        ServerRows.insert(server, "crm_customer", customer);
        JSONObject other = new JSONObject();
        other.put("lm_name", "王五");
        other.put("creator_id", "E0002");
        ServerRows.insert(server, "crm_linkman", other);
        // the user's contact with a sex, a position and a mobile
        JSONObject full = new JSONObject();
        full.put("lm_name", "钱七");
        full.put("lm_sex", "女");
        full.put("lm_position", "总监");
        full.put("lm_mobile", "13900000000");
        full.put("cust_guid", "K001");
        full.put("creator_id", "E0001");
        ServerRows.insert(server, "crm_linkman", full);
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("联系人");
        assertTrue(screen.describe(), !screen.describe().contains("王五"));

        screen.tap("right_layout");
        screen.tap("客户名称");
        screen.tap("华联超市");
        for (String[] field : new String[][]{{"姓名", "赵六"}, {"所属部门", "采购部"}, {"职务", "经理"}}) {
            screen.tap(fieldOf(screen, field[0]));
            screen.type(fieldOf(screen, field[0]), field[1]);
        }
        screen.tap("确定");

        JSONArray rows = ServerRows.rows(server, "crm_linkman");
        assertEquals(screen.describe() + rows, 3, rows.size());
        JSONObject kept = rows.getJSONObject(2);
        assertEquals("K001", kept.getString("cust_guid"));
        assertEquals("E0001", kept.getString("creator_id"));
        // searched for, it takes the first row's place, without the values that it lacks and that row had
        screen.type("search_edit", "赵");
        assertTrue(screen.describe(), screen.describe().contains("职务: 经理") && !screen.describe().contains("钱七")
                && !screen.describe().contains("13900000000") && !screen.describe().contains("女"));
        // listed for its creator, and it opens on its detail with its customer and when it was created
        screen.tap("赵六");
        String detail = screen.describe();
        assertTrue(detail, detail.contains("联系人详情") && detail.contains("华联超市") && detail.contains("张三")
                && detail.contains(kept.getString("data_time").substring(0, 10)));
    }
}
