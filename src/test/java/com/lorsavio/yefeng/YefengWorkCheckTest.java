/*
 * Starts a stub server from the seed file and points the app's action URL at its port. The test
 * then runs the yefeng department and user download, resolves the work-check menu on a bare host
 * and launches the screen the host started. Finally it polls that screen's list until the
 * downloaded names appear. The database adapter, the server and the module registration are set up
 * before each test and torn down after it.
 */
package com.lorsavio.yefeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.factory.SaleInitData;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.bean.tree.Node;
import com.lorsavio.yefeng.workcheck.view.YefengWorkCheckUserListActivity;
import com.xiaojinzi.component.impl.application.ModuleManager;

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
import java.util.ArrayList;
import java.util.List;

import db.DbAdapter;
import menuresolver.MenuActionResolver;
import stubserver.StubServer;

/**
 * J186: the yefeng work-check menu opens the department tree that the data download fetched from
 * the replacement server (get_dept_tree_info / get_dept_emp_info).
 */
@RunWith(RobolectricTestRunner.class)
public class YefengWorkCheckTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    public static class Host extends BaseActivity {
    }

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        // The database manager gets its adapter before the preference write below.
        DbMgr.INSTANCE.init(new DbAdapter());
        // Port 0 is passed here; the real port is read from getPort after start.
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        // The base URL ends in a slash, so action paths are appended directly.
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stop() {
        server.stop();
        // The module is unregistered so that the next test's register call starts from scratch.
        ModuleManager.getInstance().unregister("yefeng");
        DbHelper.closeInstance();
    }

    /**
     * Collects the name of each Node the adapter holds. A null adapter gives an empty list, and
     * any item that is not a Node throws ClassCastException.
     */
    private static List<String> shownNames(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            names.add(((Node) adapter.getItem(i)).name);
        }
        return names;
    }

    @Test
    public void workCheckMenuShowsTheDownloadedDepartmentTree() throws Exception {
        // The department and user download runs before the module is registered and the menu is
        // resolved.
        SaleInitData.runYefengDeptUserData(new SaleInitData(), true);

        ModuleManager.getInstance().register("yefeng");
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        MenuItem item = new MenuItem();
        item.setName("工作查看");
        item.setAction("yefeng/yefeng_workcheck");
        // The resolver maps the item's action to its menu service, which starts the next screen
        // from the host.
        MenuActionResolver.resolve(item).menuAction(host, item);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(YefengWorkCheckUserListActivity.class.getName(), next.getComponent().getClassName());

        YefengWorkCheckUserListActivity screen = Robolectric.buildActivity(YefengWorkCheckUserListActivity.class, next).setup().get();
        ListView list = screen.binding.panelListView;
        List<String> names = shownNames(list);
        // Polls at most 100 rounds of 50 ms each, about five seconds. Each round idles the main
        // looper so that posted results reach the list, and the loop stops early once the awaited
        // employee name shows.
        for (int i = 0; i < 100 && !names.contains("张三"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            names = shownNames(list);
        }
        // If polling timed out, each assertion's message prints the names the list did show.
        assertTrue(names.toString(), names.contains("销售一部"));
        assertTrue(names.toString(), names.contains("张三"));
        assertTrue(names.toString(), names.contains("李四"));
    }
}
