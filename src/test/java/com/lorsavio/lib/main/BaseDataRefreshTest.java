/*
 * Runs the settings' base data update against a stub server under Robolectric. It logs in to the
 * main screen, has the server add a department row, then goes through the me tab to the settings
 * and taps the update item. It checks that the settings screen is still the current one and that
 * the local department table grew from two rows to three. Each test gets its own temporary folder
 * for the server's store, and the after step stops the server and closes the database instance.
 */
package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.lorsavio.brivolio.project.ServerRows;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import db.DbQueryHelper;
import stubserver.StubServer;

/** J10: "基础数据更新" in the settings: the download screen fetches the base data again and closes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class BaseDataRefreshTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // The server's store goes in a fresh folder from the temporary rule, and the empty array
        // passes no extra entries.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void theBaseDataIsFetchedAndTheScreenClosesWithoutOpeningTheMainScreen() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        // The seed leaves two departments before the change, so a later count of three means
        // exactly the added row was fetched.
        assertEquals(2, DbQueryHelper.queryList("select guid from t_auth_dept", null).size());
        // the office adds a department
        ServerRows.insert(server, "get_dept_info_inc", JSON.parseObject(
                "{\"guid\":\"D0009\",\"name\":\"销售九部\",\"parent_guid\":\"D0000\",\"modify_flag\":1}"));
        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("基础数据更新");
        // describe() is the failure message, so a wrong screen shows what was on it.
        assertEquals(screen.describe(), "SystemSettingsActivity", screen.current().getClass().getSimpleName());
        // The department table now also holds D0009, which the server added after the login.
        assertEquals(3, DbQueryHelper.queryList("select guid from t_auth_dept", null).size());
    }
}
