package com.lorsavio.lib.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.lib.core.activity.KqsbActivity;
import com.lorsavio.lib.net.bean.FilePostInfo;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** J118: the photo of a clock-in is queued and uploaded to the server; one that finds no server waits for the next pass. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FilePostTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File data;
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void start() throws Exception {
        // a database left open by an earlier test would hold the earlier program's data
        DbHelper.closeInstance();
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath());
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        screen.fingers = true;
        screen.loginToMain(server);
        // the user picks the Baidu location service in the system settings
        LocateUtil.setManualLocatableType(LocateUtil.LOCATABLE_TYPE_BAIDU);
    }

    @After
    public void stop() {
        System.clearProperty("locate.fix");
        server.stop();
        DbHelper.closeInstance();
    }

    private void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The files the server received whose names start with the photo's. */
    private List<File> received(String photo) {
        List<File> files = new ArrayList<>();
        for (File file : new File(data, "files").listFiles()) {
            if (file.getName().startsWith(photo)) {
                files.add(file);
            }
        }
        return files;
    }

    /** Clocks in with one photo on the clock-in screen that the 考勤 menu opened, as J29 does; gives the photo's name as the sign-in names it. */
    private String clockInWithPhoto() throws Exception {
        KqsbActivity activity = (KqsbActivity) screen.current();
        screen.tap("img");
        screen.tap("btn_capture");
        screen.tap("btn_confirm");
        settle(1500);
        String name = activity.imageOperateView.getAllFileList1().get(0).getName();
        screen.tap("visipic_confirm");
        return name.substring(0, name.lastIndexOf('.'));
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    @Test
    public void theClockInPhotoReachesTheServer() throws Exception {
        screen.tap("考勤");
        String photo = clockInWithPhoto();
        waitFor(() -> !received(photo).isEmpty() && FilePostInfo.fetchAll().isEmpty());
        assertEquals(1, received(photo).size());
        assertTrue(received(photo).get(0).length() > 0);
        assertTrue(FilePostInfo.fetchAll().isEmpty());
    }

    @Test
    public void aPhotoThatFindsNoServerIsSentByTheNextPass() throws Exception {
        // the clock-in screen opens while the server answers (else it shows 暂时不能签到), then the server is gone
        screen.tap("考勤");
        server.stop();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:1/");
        String photo = clockInWithPhoto();
        waitFor(() -> !FilePostInfo.fetchAll().isEmpty());
        settle(2000);
        assertEquals(1, FilePostInfo.fetchAll().size());

        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        // what the network's return starts (NetChangeReceiver, J117)
        assertTrue(FilePostMgr.INSTANCE.submitCacheFilesSync(true));
        assertEquals(1, received(photo).size());
        assertTrue(FilePostInfo.fetchAll().isEmpty());
    }
}
