package com.lorsavio.lib.core.train;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.action.TrainDataAction;
import com.lorsavio.lib.core.train.activity.TrainInfoMainActivity;
import com.lorsavio.lib.core.train.activity.NotificationShowActivity;
import com.lorsavio.lib.core.train.activity.TrainInfoTypeMainActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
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

import db.DbAdapter;
import stubserver.StubServer;

/** J95: training materials by type, a text material opened in its reader. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    public static class Host extends BaseActivity {
    }

    private static void store(StubServer server, String table, String values) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/data-service/persist/v1/insert").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"tableName\":\"" + table + "\",\"values\":" + values + "}").getBytes(StandardCharsets.UTF_8));
        }
        http.getInputStream().readAllBytes();
    }

    private static void waitFor(ListView list) throws InterruptedException {
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aUserOpensATextMaterialOfATrainingType() throws Exception {
        StubServer server = new StubServer(0, dir.getRoot(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        try {
            String base = "http://127.0.0.1:" + server.getPort() + "/";
            DbEditor.INSTANCE.putPromptly("httpurl_action", base);
            DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", base);
            String tenant = BaseApplication.getTenantId();
            store(server, "get_training_data_type", "{\"guid\":\"T1\",\"ziliao_code\":\"安全生产\",\"zltype\":\"text\"}");
            store(server, "get_training_data_type", "{\"guid\":\"T2\",\"ziliao_code\":\"产品视频\",\"zltype\":\"video\"}");
            store(server, "get_training_text", "{\"guid\":\"X1\",\"ziliao_code\":\"安全生产\",\"tenant_id\":\"" + tenant + "\",\"caption\":\"消防知识\"}");
            store(server, "get_training_text", "{\"guid\":\"X2\",\"ziliao_code\":\"其他\",\"tenant_id\":\"" + tenant + "\",\"caption\":\"其他资料\"}");

            // menu core/pxzl
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            new TrainDataAction().menuAction(host, new MenuItem());
            TrainInfoTypeMainActivity types = Robolectric.buildActivity(TrainInfoTypeMainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
            ListView typeList = types.findViewById(R.id.panel_listview);
            waitFor(typeList);
            // the text tab shows the text materials
            assertEquals(1, typeList.getAdapter().getCount());
            shadowOf(typeList).performItemClick(0);

            Intent open = shadowOf(types).getNextStartedActivity();
            assertEquals(TrainInfoMainActivity.class.getName(), open.getComponent().getClassName());
            TrainInfoMainActivity material = Robolectric.buildActivity(TrainInfoMainActivity.class, open).setup().get();
            ListView texts = material.imageTextFragment.listView.listView;
            waitFor(texts);
            assertEquals(1, texts.getAdapter().getCount());
            View row = texts.getAdapter().getView(0, null, texts);

            row.findViewById(R.id.llay).performClick();
            Intent page = shadowOf(material).getNextStartedActivity();
            assertEquals(NotificationShowActivity.class.getName(), page.getComponent().getClassName());
        } finally {
            server.stop();
            DbHelper.closeInstance();
        }
    }
}
