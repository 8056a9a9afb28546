package com.lorsavio.lib.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;
import com.lorsavio.sfa.PushAtServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubserver.StubServer;

/** Group chats: made from a chat by adding a colleague (J105), then managed in their details (J106). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class GroupJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File data;
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    /** From the chat with 李四, its details add 王五 through the contact picker. */
    @Before
    public void makeGroup() throws Exception {
        data = dir.newFolder();
        // 李四, a 主管 (another role than 张三's), logs in on the phone after 张三
        server = AppScreen.startServer(data.getPath(), seed -> seed.getJSONArray("users").add(JSON.parseObject("{\"tenantCode\":\"demo\","
                + "\"code\":\"lisi\",\"password\":\"abc123\",\"userGuid\":\"E0002\",\"name\":\"李四\",\"mobile\":\"13800000002\",\"deptGuid\":\"D0001\","
                + "\"deptName\":\"销售一部\",\"rolesGuid\":\"R0002\",\"rolesName\":\"主管\",\"dsrStationLevel\":1,\"city\":\"上海\",\"versionType\":1}")));
        PushAtServer.port = server.getPort();
        ServerRows.insert(server, "im_user", JSON.parseObject("{\"guid\":\"E0003\",\"name\":\"王五\",\"mobile\":\"13800000003\","
                + "\"deptid\":\"D0001\",\"deptname\":\"销售一部\",\"roles\":\"业务员\"}"));
        ServerRows.insert(server, "im_user", JSON.parseObject("{\"guid\":\"E0004\",\"name\":\"赵六\",\"mobile\":\"13800000004\","
                + "\"deptid\":\"D0001\",\"deptname\":\"销售一部\",\"roles\":\"业务员\"}"));
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_contacts");
        screen.tap("李四");
        screen.tap("send_messge");
        screen.tap("right_layout");
        // the grid's cell after the members is the add button
        screen.tap("user_avatar#2");
        screen.tap("王五");
        screen.tap("right_layout");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** The only group the server keeps. */
    private JSONObject serverGroup() throws Exception {
        JSONObject groups = JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), StandardCharsets.UTF_8))
                .getJSONObject("imGroups");
        assertEquals(groups.toJSONString(), 1, groups.size());
        return groups.getJSONObject(groups.keySet().iterator().next());
    }

    /** J105: the picked colleague and the chat's partner become a group with me, and its chat opens. */
    @Test
    public void addingAColleagueToAChatMakesAGroup() throws Exception {
        String chat = screen.describe();
        assertTrue(chat, chat.startsWith("== ChatActivity") && chat.contains("群聊(3)") && chat.contains("你邀请李四、王五加入了群聊"));
        JSONObject group = serverGroup();
        assertEquals("13800000001", group.getString("creator"));
        assertEquals(List.of("13800000002", "13800000003", "13800000001"), group.getJSONArray("members").toJavaList(String.class));
    }

    /** J105: the picker's 部门 tab opens a department, a finger ticks 赵六 in it, and 确定 adds him to the group. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDepartmentsColleagueJoinsTheGroup() throws Exception {
        addsZhaoliu();
        String details = screen.describe();
        assertTrue(details, details.startsWith("== GroupDetailsActivity") && details.contains("聊天信息(4)") && details.contains("赵六"));
        assertEquals(List.of("13800000002", "13800000003", "13800000001", "13800000004"),
                serverGroup().getJSONArray("members").toJavaList(String.class));
        // the phone keeps him too: back in the chat (返回), it counts four, and the next 聊天信息 lists him
        screen.tap("left_layout");
        String chat = screen.describe();
        assertTrue(chat, chat.startsWith("== ChatActivity") && chat.contains("群聊(4)"));
        screen.tap("right_layout");
        details = screen.describe();
        assertTrue(details, details.startsWith("== GroupDetailsActivity") && details.contains("聊天信息(4)") && details.contains("赵六"));
    }

    /** J105: a department found by the 部门 tab's search opens its colleagues to tick, who stay listed when the phone turns. */
    @Test
    public void aSearchedDepartmentsColleaguesStayWhenThePhoneTurns() throws Exception {
        screen.tap("right_layout");
        screen.tap("user_avatar#4");
        screen.tap("部门");
        screen.tap("search_edit");
        screen.type("search_edit", "销售");
        screen.tap("销售一部");
        assertEquals(screen.describe(), "DeptUserMultiSelectActivity", screen.current().getClass().getSimpleName());
        // turning the phone makes the screen anew
        RuntimeEnvironment.setQualifiers("+land");
        screen.current().recreate();
        screen.settle();
        String picker = screen.describe();
        assertTrue(picker, picker.startsWith("== DeptUserMultiSelectActivity") && picker.contains("李四") && picker.contains("王五"));
    }

    /** 聊天信息 → + → 部门 → 演示企业 → 销售一部 → 赵六 → 确定. */
    private void addsZhaoliu() {
        screen.tap("right_layout");
        // the grid's cell after the three members is the add button
        screen.tap("user_avatar#4");
        screen.tap("部门");
        screen.tap("演示企业");
        screen.tap("销售一部");
        String tree = screen.describe();
        assertTrue(tree, tree.contains("赵六") && tree.contains("13800000004"));
        screen.tap("赵六");
        screen.tap("确定");
    }

    /**
     * J105: 赵六, whom 张三 adds, reaches 李四's phone by push: the group is held there (its ADD_GROUP comes first)
     * when ADD_GROUPMEMBERS comes, whose tip only that command makes; 张三's next text shows under 群聊(4), and
     * 聊天信息 lists 赵六.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = PushAtServer.class)
    public void anAddedColleagueReachesTheOtherMembersPhones() throws Exception {
        addsZhaoliu();
        screen.tap("left_layout");
        screen.type("et_sendmessage", "欢迎赵六");
        screen.tap("btn_send");
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !screen.describe().contains("欢迎赵六"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        String chat = screen.describe();
        assertTrue(chat, chat.contains("群聊(4)") && chat.contains("张三邀请赵六加入了群聊") && chat.contains("欢迎赵六"));
        screen.tap("right_layout");
        String details = screen.describe();
        assertTrue(details, details.startsWith("== GroupDetailsActivity") && details.contains("聊天信息(4)") && details.contains("赵六"));
    }

    /**
     * J105: the group reaches 李四's phone, with its name and members, when a message in it comes; his push
     * connects while the wait screen refills the contacts.
     */
    @Test
    @Config(shadows = PushAtServer.class)
    public void theGroupReachesAMembersPhone() throws Exception {
        screen.type("et_sendmessage", "各位下午开会");
        screen.tap("btn_send");
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !screen.describe().contains("各位下午开会"); i++) {
            screen.settle();
        }
        assertTrue(screen.describe(), screen.describe().contains("张三、李四、王五: [2条]张三:各位下午开会"));
        screen.tap("notification#1");
        assertTrue(screen.describe(), screen.describe().contains("群聊(3)") && screen.describe().contains("张三邀请你和王五加入了群聊")
                && screen.describe().contains("各位下午开会"));
        screen.tap("right_layout");
        String details = screen.describe();
        assertTrue(details, details.startsWith("== GroupDetailsActivity") && details.contains("聊天信息(3)"));
        assertTrue(details, details.contains("张三") && details.contains("王五"));
    }

    /** J106: 张三's leaving the group reaches 李四's phone, whose chat of it says 张三退出了群聊. */
    @Test
    @Config(shadows = PushAtServer.class)
    public void leavingTheGroupIsToldToTheOthers() throws Exception {
        screen.type("et_sendmessage", "我先退群");
        screen.tap("btn_send");
        screen.tap("right_layout");
        screen.tap("btn_delete_grp");
        screen.tap("确定");
        screen.logInAs(server, "lisi");
        for (int i = 0; i < 30 && !screen.describe().contains("我先退群"); i++) {
            screen.settle();
        }
        screen.tap("notification#1");
        String chat = screen.describe();
        assertTrue(chat, chat.contains("我先退群") && chat.contains("张三退出了群聊"));
    }

    /**
     * J106: the group's details list its members, rename it and remove a member, whom the chat's tip
     * names, and leaving it takes only me out of it on the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theGroupsDetailsListRenameRemoveAndLeave() throws Exception {
        screen.fingers = true;
        screen.tap("right_layout");
        String details = screen.describe();
        assertTrue(details, details.startsWith("== GroupDetailsActivity") && details.contains("聊天信息(3)"));
        assertTrue(details, details.contains("张三") && details.contains("李四") && details.contains("王五"));
        // 王五's picture, the third member's
        screen.tap("user_avatar#3");
        assertEquals(screen.describe(), "UserInfoActivity", screen.current().getClass().getSimpleName());
        screen.back();

        screen.tap("rl_change_group_name");
        screen.type("clear_days", "周会小组");
        screen.tap("tv_confirm");
        assertTrue(screen.describe(), screen.describe().contains("周会小组"));
        assertEquals("周会小组", serverGroup().getString("name"));

        // the cell after the add button turns removing on, and a member's picture then removes them
        screen.tap("user_avatar#5");
        screen.tap("user_avatar#3");
        assertTrue(screen.describe(), screen.describe().contains("聊天信息(2)") && !screen.describe().contains("王五"));
        assertEquals(List.of("13800000002", "13800000001"), serverGroup().getJSONArray("members").toJavaList(String.class));
        screen.tap("left_layout");
        assertTrue(screen.describe(), screen.describe().contains("你将王五移出了群聊"));
        screen.tap("right_layout");

        screen.tap("btn_delete_grp");
        screen.tap("确定");
        assertTrue(screen.describe(), !screen.describe().contains("周会小组"));
        // only 张三 leaves it: 李四 stays in it, as his phone, told, keeps it
        assertEquals(List.of("13800000002"), serverGroup().getJSONArray("members").toJavaList(String.class));
    }
}
