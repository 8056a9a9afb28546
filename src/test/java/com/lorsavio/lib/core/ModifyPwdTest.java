/*
 * Logs in against a stub server through AppScreen, changes the password from the system settings
 * screen, and checks the result on both sides. Each test gets a fresh temporary folder in which
 * the server keeps store.json; serverPassword reads the first user's password straight from that
 * file. The phone side is checked through the "pwd" value in DbEditor. The server must be started
 * before login, and stop() closes it and the database so a later test does not inherit either.
 */
package com.lorsavio.lib.core;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.lorsavio.database.util.DbEditor;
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

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/** J6: changing the password from the settings: the replacement server and the phone keep the new one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ModifyPwdTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private File data;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        data = dir.newFolder();
        // The empty array adds no rows; tests that need a menu pass its title, action and
        // parameters here.
        server = AppScreen.startServer(data.getPath(), new String[0][]);
    }

    @After
    public void stop() {
        server.stop();
        // The database instance is closed so the next test opens its own instead of reading this
        // one's stored values.
        DbHelper.closeInstance();
    }

    private String serverPassword() throws Exception {
        // The file is decoded as UTF-8 and the first entry of "users" is taken, so this assumes
        // the logged-in user is stored first.
        return JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), "UTF-8"))
                .getJSONArray("users").getJSONObject(0).getString("password");
    }

    @Test
    public void theNewPasswordIsStoredOnTheServerAndOnThePhone() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("修改密码");
        screen.type("text_value#1", "abc123");
        screen.type("text_value#2", "xyz789");
        // The value typed into both the second and the third field is the one expected on the
        // server and the phone afterwards.
        screen.type("text_value#3", "xyz789");
        screen.tap("modify_submit");
        // describe() is the failure message, so a wrong screen shows what was on it.
        assertEquals(screen.describe(), "SystemSettingsActivity", screen.current().getClass().getSimpleName());
        assertEquals("xyz789", serverPassword());
        assertEquals("xyz789", DbEditor.INSTANCE.getString("pwd", ""));
    }
}
