package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.tool.bean.DraftsInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import drafts.DraftsMgr;
import stubserver.StubServer;

/** Menus of the core module's table, tapped on the work tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoreMenuJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"草稿箱", "core/cgx", ""});
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** J26: the drafts box lists a saved draft and deletes it. */
    @Test
    public void theDraftsBoxListsAndDeletesADraft() {
        // a form saved as a draft, as FormView.saveDraft does
        DraftsInfo draft = new DraftsInfo();
        draft.setId("d1");
        draft.setDatatime(System.currentTimeMillis());
        draft.setShowname("门店新增");
        draft.setComments("新开门店");
        draft.setJsondata("{\"data\":{}}");
        DraftsMgr.saveDraft(screen.current(), draft, new ArrayList<>(), new NetResultParser(screen.current()));

        screen.tap("草稿箱");
        assertEquals("DraftsDataListActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("门店新增"));
        screen.tap("删除");
        screen.tap("确定");
        assertTrue(DraftsMgr.loadDrafts().isEmpty());
        assertTrue(screen.describe(), !screen.describe().contains("门店新增"));
    }

    /** J26: 清空 on the drafts box's top bar deletes every draft. */
    @Test
    public void theDraftsBoxClearsAll() {
        for (String id : new String[]{"d1", "d2"}) {
            DraftsInfo draft = new DraftsInfo();
            draft.setId(id);
            draft.setDatatime(System.currentTimeMillis());
            draft.setShowname("门店新增" + id);
            draft.setJsondata("{\"data\":{}}");
            DraftsMgr.saveDraft(screen.current(), draft, new ArrayList<>(), new NetResultParser(screen.current()));
        }
        screen.tap("草稿箱");
        assertEquals(2, DraftsMgr.loadDrafts().size());
        screen.tap("清空");
        screen.tap("确定");
        assertTrue(DraftsMgr.loadDrafts().isEmpty());
        assertTrue(screen.describe(), !screen.describe().contains("门店新增d1"));
    }
}
