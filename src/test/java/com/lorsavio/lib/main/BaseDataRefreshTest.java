package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.main.activity.WaitActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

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

import db.DbAdapter;
import db.DbQueryHelper;
import stubserver.StubServer;

/** J10: "基础数据更新" in the settings: the download screen fetches the base data again and closes. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataRefreshTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        // the session that the login left
        DbEditor editor = DbEditor.INSTANCE;
        editor.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        editor.putPromptly("tenantId", "T0001");
        editor.putPromptly("userGuid", "E0001");
        editor.putPromptly("deptGuid", "D0001");
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void theBaseDataIsFetchedAndTheScreenClosesWithoutOpeningTheMainScreen() throws Exception {
        // as the settings screen opens it
        Intent intent = new Intent("com.lorsavio.lib.core.WaitActivity").putExtra("isUpdata", true);
        WaitActivity wait = Robolectric.buildActivity(WaitActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !wait.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(wait.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, DbQueryHelper.queryList("select guid from t_auth_dept", null).size());
        assertEquals(2, DbQueryHelper.queryList("select guid from im_user", null).size());
        assertEquals(4, MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", "")).size());
    }
}
