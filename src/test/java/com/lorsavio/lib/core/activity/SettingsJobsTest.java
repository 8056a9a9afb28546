package com.lorsavio.lib.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.sfa.AppScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/** The jobs of the settings and about screens, reached from the me tab after the login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class SettingsJobsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private File data;
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        data = dir.newFolder();
        server = AppScreen.startServer(data.getPath(), new String[0][]);
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
    }

    @After
    public void stopServer() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** J23: the about page checks the server's version row and says the app is up to date. */
    @Test
    public void aboutChecksForANewVersion() {
        screen.tap("item_systemabout");
        screen.tap("检测更新");
        assertTrue(screen.describe(), screen.describe().contains("当前已是最新版本！"));
    }

    /** J5: the server offers a newer version; 确定 on the upgrade alert starts its download. */
    @Test
    public void theUpgradeAlertStartsTheDownload() throws Exception {
        int port = server.getPort();
        server.stop();
        File store = new File(data, "store.json");
        JSONObject content = JSON.parseObject(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
        JSONObject upgrade = new JSONObject();
        upgrade.put("android_version_new", 2);
        upgrade.put("android_version_app", "2.0");
        upgrade.put("android_file", "sfa");
        content.put("upgrade", upgrade);
        Files.write(store.toPath(), content.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(port, data, new File("stubs/java/stubserver/seed.json"));
        server.start();

        screen.tap("item_systemabout");
        screen.tap("检测更新");
        assertEquals("UpgradeAlertActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("当前版本：v1.0"));
        screen.tap("确定");
        // the download ran: this server holds no package, so it offers to try again
        assertTrue(screen.describe(), screen.describe().contains("下载程序失败，点击重新下载"));
    }

    /** J24: the background settings ask the system to exempt the app from battery optimisation. */
    @Test
    public void backgroundSettingsOpenTheBatteryExemption() {
        screen.tap("item_systemsetting");
        screen.tap("后台设置");
        assertEquals("BackgroundSettingActivity", screen.current().getClass().getSimpleName());
        screen.find("powerView").performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, asked.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), asked.getDataString());
    }

    /**
     * J22: the settings' 系统相机 and 前台服务 rows turn their switches over, 定位方式 is turned on its wheel; 隐私政策 opens the policy's page.
     * 导出数据库 shows on a phone marked for debugging (a file "debug" in the app's debug folder) and copies the database out.
     */
    @Test
    public void theCameraAndForegroundServiceRowsToggle() throws Exception {
        File debug = RuntimeEnvironment.getApplication().getExternalFilesDir("debug");
        // the app's start named this phone's folder; an earlier test of the class left its own in DebugLog
        com.lorsavio.utils.DebugLog.init(debug.getPath(), false);
        assertTrue(new File(debug, "debug").createNewFile());
        screen.tap("item_systemsetting");
        screen.tap("导出数据库");
        assertTrue(screen.describe(), screen.describe().contains("导出数据库成功。"));
        screen.tap("系统相机");
        assertTrue(DbEditor.INSTANCE.getBoolean("enable_systemcamera", false));
        screen.tap("前台服务");
        assertFalse(DbEditor.INSTANCE.getBoolean("is_foregroundservice_opened", true));
        // the location type's wheel, turned from the tenant's 百度定位
        screen.tap("定位方式");
        screen.turn("wheel", "高德定位");
        screen.tap("确定");
        assertEquals(com.lorsavio.lib.tool.util.LocateUtil.LOCATABLE_TYPE_GAODE, com.lorsavio.lib.tool.util.LocateUtil.getLocatableType());
        screen.tap("隐私政策");
        assertEquals("NaviWebViewActivity", screen.current().getClass().getSimpleName());
    }

    /** J28: "离线地图" opens the map SDK's offline page, with the city list from its packaged assets. */
    @Test
    public void offlineMapsOpen() {
        screen.tap("item_systemsetting");
        screen.tap("离线地图");
        assertEquals("OfflineMapActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("城市列表") && screen.describe().contains("广东省"));
    }
}
