package com.lorsavio.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.core.activity.ModifyPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import db.DbAdapter;
import stubserver.StubServer;

/** J6: changing the password: the replacement server and the phone keep the new one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private File data;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        data = dir.newFolder();
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        DbEditor.INSTANCE.putPromptly("pwd", "abc123");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private String serverPassword() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(new File(data, "store.json").toPath()), "UTF-8"))
                .getJSONArray("users").getJSONObject(0).getString("password");
    }

    private static void submit(ModifyPwdActivity activity, String oldPwd, String newPwd) {
        ((FormEditTextView) activity.findViewById(com.lorsavio.lib.core.R.id.oldPwdView)).setContent(oldPwd);
        ((FormEditTextView) activity.findViewById(com.lorsavio.lib.core.R.id.newPwdView)).setContent(newPwd);
        ((FormEditTextView) activity.findViewById(com.lorsavio.lib.core.R.id.checkPwdView)).setContent(newPwd);
        activity.findViewById(com.lorsavio.lib.core.R.id.modify_submit).performClick();
    }

    @Test
    public void theNewPasswordIsStoredOnTheServerAndOnThePhone() throws Exception {
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        submit(activity, "abc123", "xyz789");
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals("xyz789", serverPassword());
        assertEquals("xyz789", DbEditor.INSTANCE.getString("pwd", ""));
    }
}
