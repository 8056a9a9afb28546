/*
 * Shows that a second login of the same user from another device makes the first device's next
 * request fail and opens the login conflict alert. No screens are involved: the before step sets
 * the application object, initialises the database manager and stores the stub server's address as
 * the base URL. The helper loginFrom signs in directly over HTTP and returns the token. The test
 * stores the first device's token and user id and makes one request that succeeds. It then signs
 * in from a second device, repeats the same request, and checks the reply's state and the intent
 * of the activity that was started.
 */
package com.lorsavio.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.net.activity.LoginConflictAlertActivity;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import db.DbAdapter;
import stubserver.StubServer;

/** J14: a login from another phone: the replacement server refuses the old token and NetWorkMgr opens the alert. */
@RunWith(RobolectricTestRunner.class)
public class LoginConflictTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        // Port 0 lets the server take any free port, and getPort gives the one it took for the
        // URLs below.
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** Logs zhangsan in from the phone named device, as register_login.m expects it; returns the token. */
    private String loginFrom(String device) throws Exception {
        // The password is the MD5 of the plain password joined to the timestamp from its eighth
        // character on. For example, 1234567890123 gives "abc123" + "890123".
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder pwd = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(("abc123" + timestamp.substring(7)).getBytes(StandardCharsets.UTF_8))) {
            // %02X keeps each byte's leading zero and writes uppercase hex, so the hash is always
            // 32 characters long.
            pwd.append(String.format("%02X", b));
        }
        JSONObject body = new JSONObject();
        body.put("tenantCode", "demo");
        body.put("code", "zhangsan");
        body.put("timestamp", timestamp);
        body.put("pwd", pwd.toString());
        // The two logins differ only in this device name.
        body.put("dc", device);
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/register_login.m").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            // The token sits under message in the JSON reply.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("message").getString("token");
        }
    }

    @Test
    public void aLoginFromAnotherPhoneOpensTheConflictAlert() throws Exception {
        // Stores phone-a's token and user guid, as a logged-in app would have them, for the
        // requests below.
        DbEditor.INSTANCE.putPromptly("token", loginFrom("phone-a"));
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");

        NetPostMgr.ResponseInfo before = NetWorkMgr.INSTANCE.queryDataSync("mobi2", "get_tenant_config", null, null, null, null);
        // State 1 is the successful reply, and no activity has been started yet.
        assertEquals(1, before.getState());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The token from this login is not kept. The call matters only because after it the server
        // refuses phone-a's token.
        loginFrom("phone-b");
        NetPostMgr.ResponseInfo after = NetWorkMgr.INSTANCE.queryDataSync("mobi2", "get_tenant_config", null, null, null, null);
        // State 3 is how the refused token comes back, and this same call has started the alert.
        assertEquals(3, after.getState());
        Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(alert);
        assertEquals(LoginConflictAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("您的账号在另一台手机登录！", alert.getStringExtra(LoginConflictAlertActivity.extraAlertMsg));
        // With a default of true, the check fails both when the extra is missing and when it is
        // true, so it proves the extra is present and false.
        assertFalse(alert.getBooleanExtra(LoginConflictAlertActivity.extraIsLogout, true));
    }
}
