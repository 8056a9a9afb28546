package com.lorsavio.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.main.activity.SfaLoginActivity;
import com.lorsavio.lib.net.activity.UpgradeAlertActivity;
import com.lorsavio.lib.net.bean.UpgradeInfo;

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

/** J5: the version check at the login screen, against the version row the server holds. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    /** Starts the server with the seed and the given version row, for a user who has logged in before. */
    private void startServer(int serverVersion) throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        File data = dir.newFolder();
        JSONObject store = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/java/stubserver/seed.json").toPath()), "UTF-8"));
        JSONObject upgrade = new JSONObject();
        upgrade.put("android_version", serverVersion);
        upgrade.put("android_version_app", "2.0");
        upgrade.put("android_remark", "新版本");
        upgrade.put("android_file", "sfa.apk");
        store.put("upgrade", upgrade);
        Files.write(new File(data, "store.json").toPath(), store.toJSONString().getBytes("UTF-8"));
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    private Intent openLoginAndWait() throws InterruptedException {
        Robolectric.buildActivity(SfaLoginActivity.class).setup();
        Intent next = null;
        for (int i = 0; i < 60 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aNewerVersionOnTheServerOpensTheUpgradeAlert() throws Exception {
        startServer(100);
        Intent alert = openLoginAndWait();
        assertNotNull(alert);
        assertEquals(UpgradeAlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("sfa.apk", ((UpgradeInfo) alert.getSerializableExtra("EXTRA_DATA")).getAndroid_file());
    }

    @Test
    public void theInstalledVersionNeedsNoUpgrade() throws Exception {
        startServer(0);
        assertNull(openLoginAndWait());
    }
}
