package com.lorsavio.lib.net.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.activity.KqsbActivity;
import com.lorsavio.lib.net.bean.FilePostInfo;
import com.lorsavio.lib.tool.util.LocateUtil;
import com.lorsavio.locate.support.LocateManager;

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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import db.DbAdapter;
import stubserver.StubServer;

/** J118: the photo of a clock-in is queued and uploaded to the server; one that finds no server waits for the next pass. */
@RunWith(RobolectricTestRunner.class)
public class FilePostTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File data;
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        data = dir.newFolder();
        server = new StubServer(0, data, new File("stubs/java/stubserver/seed.json"));
        server.start();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        DbEditor.INSTANCE.putPromptly("tenantId", "T0001");
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        DbEditor.INSTANCE.putPromptly("locate_locatable_type", LocateUtil.LOCATABLE_TYPE_BAIDU);
        System.setProperty("locate.fix", "31.2304,121.4737,上海市黄浦区人民大道200号");
        LocateManager.INSTANCE.init(AbstractBasicApplication.app, LocateUtil.createLocatable(null));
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

    /** Clocks in with one photo, as J29 does; gives the photo's name as the sign-in names it. */
    private String clockInWithPhoto() throws Exception {
        KqsbActivity activity = Robolectric.buildActivity(KqsbActivity.class).setup().get();
        settle(2000);
        File photo = dir.newFile("kq.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        activity.onActivityResult(1000, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", paths));
        settle(1500);
        String name = activity.imageOperateView.getAllFileList1().get(0).getName();
        activity.findViewById(R.id.visipic_confirm).performClick();
        return name.substring(0, name.lastIndexOf('.'));
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            settle(100);
        }
    }

    @Test
    public void theClockInPhotoReachesTheServer() throws Exception {
        String photo = clockInWithPhoto();
        waitFor(() -> !received(photo).isEmpty() && FilePostInfo.fetchAll().isEmpty());
        assertEquals(1, received(photo).size());
        assertTrue(received(photo).get(0).length() > 0);
        assertTrue(FilePostInfo.fetchAll().isEmpty());
    }

    @Test
    public void aPhotoThatFindsNoServerIsSentByTheNextPass() throws Exception {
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
