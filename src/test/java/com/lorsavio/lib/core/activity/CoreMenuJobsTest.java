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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import drafts.DraftsMgr;
import stubserver.StubServer;

/** Menus of the core module's table, tapped on the work tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class CoreMenuJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"草稿箱", "core/cgx", ""},
                new String[]{"新增门店", "sale/configform", "{\"formCode\":\"xzmd\"}"});
        screen.fingers = true;
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** J26: a store form kept as a draft is listed in the drafts box and opens again with what was typed. */
    @Test
    public void aKeptDraftIsListedAndOpens() {
        screen.tap("新增门店");
        screen.type("text_value#1", "七号便利店");
        screen.tap("drafts_saveBtn");
        screen.tap("确定");
        screen.tap("草稿箱");
        screen.tap("七号便利店");
        assertEquals(screen.describe(), "FormActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("七号便利店"));
    }

    /** J26: a draft's row swiped to its 删除 deletes that draft; 清空 on the drafts box's top bar deletes every draft. */
    @Test
    public void theDraftsBoxClearsAll() {
        for (String id : new String[]{"d1", "d2"}) {
            DraftsInfo draft = new DraftsInfo();
            draft.setId(id);
            // d2 the newer, the first row
            draft.setDatatime(System.currentTimeMillis() + id.charAt(1));
            draft.setShowname("门店新增" + id);
            draft.setJsondata("{\"data\":{}}");
            DraftsMgr.saveDraft(screen.current(), draft, new ArrayList<>(), new NetResultParser(screen.current()));
        }
        screen.tap("草稿箱");
        assertEquals(2, DraftsMgr.loadDrafts().size());
        // a row swiped left shows its 删除
        screen.swipe("门店新增d2", "left");
        screen.tap("删除");
        screen.tap("确定");
        assertTrue(screen.describe(), DraftsMgr.loadDrafts().size() == 1 && "d1".equals(DraftsMgr.loadDrafts().get(0).getId()));
        screen.tap("清空");
        screen.tap("确定");
        assertTrue(DraftsMgr.loadDrafts().isEmpty());
        assertTrue(screen.describe(), !screen.describe().contains("门店新增d1"));
    }
}
