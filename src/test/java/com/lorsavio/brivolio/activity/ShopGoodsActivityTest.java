package com.lorsavio.brivolio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import db.DbAdapter;
import stubserver.StubServer;

/** J51: a goods-placement visit: start, placement and end photos at the user's fix, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class ShopGoodsActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        server = new StubServer(0, dir.newFolder(), new File("stubs/java/stubserver/seed.json"));
        server.start();
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        DbEditor.INSTANCE.putPromptly("httpurl_action", url);
        DbEditor.INSTANCE.putPromptly("httpurl_microservice_action", url);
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The camera screen hands back a photo it took, for the view that asked with this code. */
    private void photo(ShopGoodsActivity screen, int requestCode) throws Exception {
        File photo = dir.newFile("p" + requestCode + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        screen.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("RESULT_DATA", paths));
    }

    /** A tap on the submit button, a second after the last one (quicker taps count as one). */
    private static void submit(ShopGoodsActivity screen) throws InterruptedException {
        Thread.sleep(NoDoubleClickListener.MIN_CLICK_DELAY + 100);
        screen.submitView.performClick();
    }

    private static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = find(dialog.getWindow().getDecorView(), text);
        while (!button.hasOnClickListeners()) {
            button = (View) button.getParent();
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theThreeStepsAreKeptByTheServer() throws Exception {
        // as its menu action sale/shop_goods opens it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopGoodsActivity.start(host, "铺货");
        ShopGoodsActivity screen = Robolectric.buildActivity(ShopGoodsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        waitFor(() -> screen.startLocation != null && !screen.startLocation.isEmptyLocate());
        photo(screen, 1);
        waitFor(() -> screen.startView.getAllFileList1().size() == 1);
        submit(screen);
        assertEquals(1, screen.type);

        photo(screen, 2);
        waitFor(() -> screen.goodsView.getAllFileList1().size() == 1);
        submit(screen);
        tapInDialog("确认");
        assertEquals(2, screen.type);

        waitFor(() -> screen.endLocation != null && !screen.endLocation.isEmptyLocate());
        photo(screen, 3);
        waitFor(() -> screen.endView.getAllFileList1().size() == 1);
        submit(screen);
        waitFor(screen::isFinishing);

        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/query_data.m").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write("{\"key\":\"DistributionInfo\"}".getBytes(StandardCharsets.UTF_8));
        }
        JSONArray rows;
        try (InputStream in = http.getInputStream()) {
            rows = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("message");
        }
        assertEquals(1, rows.size());
        JSONObject work = rows.getJSONObject(0);
        assertEquals("E0001", work.getString("empGuid"));
        assertEquals(31.2304, work.getDoubleValue("startLat"), 1e-6);
        // the photos go by their names: the placement photo and the end photo
        assertEquals(screen.goodsView.getAllFileNameList(), work.getString("images"));
        assertEquals(screen.endView.getAllFileNameList(), work.getString("endImage"));
        assertTrue(work.getString("images").length() > 0);
    }
}
