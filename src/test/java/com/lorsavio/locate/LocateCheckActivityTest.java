package com.lorsavio.locate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** J27: the location check, opened from the attendance's location row, lists each fix it asked for and sends its log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class LocateCheckActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    @Test
    public void checkListsTheFixAndUploadsTheLog() throws Exception {
        java.io.File data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("考勤");
        screen.tap("questionMarkView");
        assertEquals(screen.describe(), "LocateCheckActivity", screen.current().getClass().getSimpleName());
        // the check locates as the tenant does, with 百度地图, whose stand-in gives the fix in locate.fix
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        try {
            screen.tap("checkView");
            assertTrue(screen.describe(), screen.describe().contains("经度：121.4737"));
        } finally {
            System.clearProperty("locate.fix");
        }
        // the log goes to the app's server (not in debug mode, ServiceNames.isDebugMode()), which keeps it
        screen.tap("uploadView");
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String store = new String(java.nio.file.Files.readAllBytes(new java.io.File(data, "store.json").toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(store.contains("log-gather-service/v2/log-loc"));
    }
}
