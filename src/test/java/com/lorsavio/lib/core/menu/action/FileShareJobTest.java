package com.lorsavio.lib.core.menu.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.activity.FileShareActivity;
import com.lorsavio.lib.core.activity.FileShareLabelActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import db.DbAdapter;
import stubserver.StubServer;

/** J96: the shared files, by their tags, downloaded onto the phone. */
@RunWith(RobolectricTestRunner.class)
public class FileShareJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    public static class Host extends BaseActivity {
    }

    private static void post(StubServer server, String path, byte[] body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body);
        }
        http.getInputStream().readAllBytes();
    }

    private static void share(StubServer server, String values) throws Exception {
        post(server, "data-service/persist/v1/insert", ("{\"tableName\":\"file_share\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void waitFor(ListView list) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aUserPicksATagAndDownloadsOneOfItsFiles() throws Exception {
        StubServer server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            DbEditor.INSTANCE.putPromptly("httpurl_action", base);
            DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", base);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            share(server, "{\"guid\":\"S1\",\"category\":\"文件共享\",\"tag\":\"产品\",\"title\":\"价格表\",\"fileName\":\"价格表.txt\",\"fileId\":\"F1\",\"fileSize\":6,\"user\":\"管理员\"}");
            share(server, "{\"guid\":\"S2\",\"category\":\"文件共享\",\"tag\":\"制度\",\"title\":\"考勤制度\",\"fileName\":\"考勤制度.txt\",\"fileId\":\"F2\",\"user\":\"管理员\"}");
            post(server, "mobi2/upload_attachment.m?data=%7B%22name%22:%22F1%22%7D", "价格".getBytes(StandardCharsets.UTF_8));

            // menu core/fileshare
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            new FileShareMenuAction().menuAction(host, new MenuItem());
            FileShareLabelActivity labels = Robolectric.buildActivity(FileShareLabelActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView tags = labels.findViewById(R.id.panel_listview);
            waitFor(tags);
            assertEquals(2, tags.getAdapter().getCount());
            assertEquals("产品", tags.getAdapter().getItem(0));

            shadowOf(tags).performItemClick(0);
            FileShareActivity files = Robolectric.buildActivity(FileShareActivity.class, shadowOf(labels).getNextStartedActivity()).setup().get();
            ListView list = files.findViewById(R.id.panel_listview);
            waitFor(list);
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("价格表", ((TextView) row.findViewById(R.id.panel_title)).getText().toString());

            row.findViewById(R.id.panel_btn).performClick();
            File saved = new File(Environment.getExternalStorageDirectory(), "Download/acme_sfa_fileshare/价格表.txt");
            for (int i = 0; i < 300 && DbEditor.INSTANCE.getString("file_share_S1", "").isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(saved.getPath(), DbEditor.INSTANCE.getString("file_share_S1", ""));
            assertEquals("价格", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
