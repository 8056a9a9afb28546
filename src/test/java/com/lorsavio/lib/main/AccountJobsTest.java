package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.main.activity.EncryptLockSetActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.lorsavio.lib.tool.util.EncryptLockMgr;
import com.lorsavio.database.util.DbHelper;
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


import stubserver.StubServer;

/** The account jobs around the login and the me tab, each from where the program offers it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class AccountJobsTest {
    private static final String MAIN = "com.lorsavio.lib.common.biz.main.MainPageActivity";
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void startServer() throws Exception {
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[0][]);
    }

    @After
    public void stopServer() {
        server.stop();
        DbHelper.closeInstance();
    }

    private void digits(String pin) {
        for (char c : pin.toCharArray()) {
            screen.tap(String.valueOf(c));
        }
    }

    /** J6: when the server answers that the password has expired, the login asks for a new one and opens the change. */
    @Test
    public void anExpiredPasswordIsChangedAtTheLogin() throws Exception {
        server.stop();
        server = AppScreen.startServer(dir.newFolder().getPath(), store -> {
            JSONObject user = store.getJSONArray("users").getJSONObject(0);
            user.put("lastEditpwdTime", "2026-01-05 09:00:00");
            user.put("pwdExpairTime", -1);
        });
        AppScreen.pointAt(server);
        screen.fingers = true;
        screen.launch();
        screen.type("company_code", "demo");
        screen.type("staff_code", "zhangsan");
        screen.type("paw", "abc123");
        screen.tap("login_but");
        assertTrue(screen.describe(), screen.describe().contains("您的密码已过期，请重新设置密码"));
        screen.tap("确定");
        assertEquals("ModifyPwdActivity", screen.current().getClass().getSimpleName());
    }

    /** J7: "找回密码" on the login screen opens the server's password recovery page. */
    @Test
    public void forgottenPasswordOpensTheRecoveryPage() throws Exception {
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:" + server.getPort() + "/");
        // the tenant settings that an earlier login stored, for a tenant that offers the recovery
        DbEditor.INSTANCE.putPromptly("h5_home_api", "{\"showFindBackPwdBtn\":true}");
        screen.launch();
        screen.tap("找回密码");
        assertEquals("NaviWebViewActivity", screen.current().getClass().getSimpleName());
        String extras = screen.current().getIntent().getExtras().toString();
        assertTrue(extras, extras.contains("http://127.0.0.1:" + server.getPort() + "/plugins/mreport/index.html"));
        assertTrue(extras, extras.contains("#/frameWork/retrievePassword"));
    }

    /** J8: eight quick taps open the server address screen; the address saved there is the one the login uses. */
    @Test
    public void theHiddenScreenSetsTheServerTheLoginUses() throws Exception {
        screen.fingers = true;
        screen.launch();
        screen.taps(8, "urlCfgView");
        assertEquals("UrlConfigActivity", screen.current().getClass().getSimpleName());
        screen.tap("local_fuwu");
        screen.type("local_ip", "127.0.0.1");
        screen.type("port", String.valueOf(server.getPort()));
        screen.tap("keep");
        assertEquals(screen.describe(), "SfaLoginActivity", screen.current().getClass().getSimpleName());

        screen.type("company_code", "demo");
        screen.type("staff_code", "zhangsan");
        screen.type("paw", "abc123");
        screen.tap("login_but");
        for (int i = 0; i < 30 && !MAIN.equals(screen.lastOpened()); i++) {
            screen.settle();
        }
        assertEquals(MAIN, screen.lastOpened());
    }

    /** J11: a 4-digit PIN is chosen as the app lock, entered twice. */
    @Test
    public void aPinIsSetAsTheAppLock() throws Exception {
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
        screen.tap("item_systemsetting");
        screen.tap("密保设置");
        screen.tap("数字密码保护");
        digits("1357");
        assertTrue(screen.describe(), screen.describe().contains("请再次输入数字密码"));
        digits("1358");
        assertTrue(screen.describe(), screen.describe().contains("与上次输入不一致"));
        assertEquals(0, EncryptLockMgr.getLockKeyType());
        digits("1357");
        digits("1357");
        assertEquals(2, EncryptLockMgr.getLockKeyType());
        assertEquals("1357", EncryptLockMgr.getLockKeyContent());
    }

    /** J12: at the next start the PIN lock asks for the PIN; a wrong one is refused, the right one logs in. */
    @Test
    public void thePinLockOpensTheApp() throws Exception {
        screen.loginToMain(server);
        EncryptLockMgr.setDigitLock("2468");
        // as the splash opens it for a signed-in user with a PIN lock
        EncryptLockSetActivity.launch(screen.current(), EncryptLockMgr.getLockKeyType(), 1, true);
        screen.settle();
        digits("2469");
        assertTrue(screen.describe(), screen.describe().contains("密码输入错误"));
        assertEquals(EncryptLockSetActivity.class.getName(), screen.lastOpened());
        digits("2468");
        // the lock hands on to the login, which logs in by itself up to the main screen
        assertTrue(DbEditor.INSTANCE.getBoolean("hold_login", false));
        for (int i = 0; i < 30 && !MAIN.equals(screen.lastOpened()); i++) {
            screen.settle();
        }
        assertEquals(MAIN, screen.lastOpened());
    }

    /** J30: the clock-in alarm that the login arms for the tenant's working hours shows its reminder over the main screen. */
    @Test
    public void theClockInReminderOpensOverTheMainScreen() throws Exception {
        server.stop();
        // a tenant whose reminders follow its attendance hours (the seed's 9:00-18:00)
        server = AppScreen.startServer(dir.newFolder().getPath(), store -> store.getJSONObject("tenants").getJSONObject("demo")
                .getJSONObject("config").put("mobile_store_properties", "{\"companyCode\":\"dljy\"}"));
        screen.loginToMain(server);
        // every day a working day, as a tenant whose week has no rest day sets it
        for (int day = 1; day <= 7; day++) {
            DbEditor.INSTANCE.putPromptly("isLocateTimeOn_" + day, true);
        }
        // the clock goes on until the alarm six minutes before 9:00 goes off, at most a day (a login
        // past that hour shows the reminder at once); the print's notification shade may show it first
        for (int hour = 0; hour < 25 && !screen.describe().split("== notifications")[0].contains("上班时间快到了，请进行上班打卡"); hour++) {
            screen.passMinutes(60);
        }
        assertEquals("AttendanceAlertActivity", screen.current().getClass().getSimpleName());
        assertTrue(screen.describe(), screen.describe().contains("上班时间快到了，请进行上班打卡"));
    }

    /** J13: "退出" on the me tab logs out, clears the local data and returns to the login, where the user logs in again. */
    @Test
    public void loggingOutClearsTheLocalData() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        assertEquals(4, MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", "")).size());
        screen.tap("main_page_tab_me");
        screen.tap("btn_exit");
        screen.tap("确定");
        assertEquals("SfaLoginActivity", screen.current().getClass().getSimpleName());
        assertEquals("", DbEditor.INSTANCE.getString("userGuid", ""));
        assertTrue(MenuItem.queryByParent("M0000").isEmpty());
        // and in again; 退出 cleared the server address, which raw/config names for ./start's server
        AppScreen.pointAt(server);
        screen.type("company_code", "demo");
        screen.type("staff_code", "zhangsan");
        screen.type("paw", "abc123");
        screen.tap("login_but");
        for (int i = 0; i < 30 && !"MainPageActivity".equals(screen.current().getClass().getSimpleName()); i++) {
            screen.settle();
        }
        assertEquals(screen.describe(), "MainPageActivity", screen.current().getClass().getSimpleName());
        assertEquals(4, MenuItem.queryByParent(DbEditor.INSTANCE.getString("root_guid", "")).size());
    }

    /** J19: the me tab shows who is logged in and opens the settings and the about page. */
    @Test
    public void myProfileShowsTheUserAndOpensSettingsAndAbout() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
        String me = screen.describe();
        assertTrue(me, me.contains("张三") && me.contains("销售一部") && me.contains("zhangsan"));
        screen.tap("item_systemsetting");
        assertEquals("SystemSettingsActivity", screen.current().getClass().getSimpleName());
        screen.back();
        screen.tap("item_systemabout");
        assertEquals("SystemAboutActivity", screen.current().getClass().getSimpleName());
    }

    /** The view's bottom edge on the screen. */
    private static int bottom(android.view.View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1] + view.getHeight();
    }

    /** J19: a photo taken on the me tab's avatar goes to the IM server, which serves it as the user's icon, kept for a new login; the names stay above the tab bar. */
    @Test
    public void aPhotoBecomesTheAvatar() throws Exception {
        screen.fingers = true;
        screen.loginToMain(server);
        screen.tap("main_page_tab_me");
        screen.tap("user_avatar");
        String icon = null;
        for (int i = 0; i < 20 && icon == null; i++) {
            screen.settle();
            icon = com.lorsavio.lib.common.util.IMUserUtil.getUserByGuid(DbEditor.INSTANCE.getString("userGuid", "")).getIcon();
        }
        assertTrue(icon, icon != null && icon.startsWith("http://127.0.0.1:" + server.getPort() + "/"));
        java.io.File photo = ((com.lorsavio.lib.component.view.SigImgSelectView) screen.find("user_avatar")).getFile();
        try (java.io.InputStream served = new java.net.URL(icon).openStream()) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
        int tabBar = bottom(screen.find("main_page_tab_me")) - screen.find("main_page_tab_me").getHeight();
        for (String shown : new String[]{"user_dept", "user_name", "user_no"}) {
            assertTrue(screen.describe(), bottom(screen.find(shown)) <= tabBar);
        }
        // a new login keeps it: the server holds it on the user's row, and the me tab shows it
        android.graphics.Bitmap taken = com.lorsavio.lib.tool.util.ImageHelper.decodeSampledFile(photo.getPath(), 720, 720);
        screen.tap("btn_exit");
        screen.tap("确定");
        screen.loginToMain(server);
        assertEquals(icon, com.lorsavio.lib.common.util.IMUserUtil.getUserByGuid(DbEditor.INSTANCE.getString("userGuid", "")).getIcon());
        screen.tap("main_page_tab_me");
        android.graphics.drawable.Drawable shown = null;
        for (int i = 0; i < 20 && !(shown instanceof android.graphics.drawable.BitmapDrawable && taken.sameAs(((android.graphics.drawable.BitmapDrawable) shown).getBitmap())); i++) {
            screen.settle();
            shown = ((android.widget.ImageView) screen.find("user_avatar")).getDrawable();
        }
        assertTrue(String.valueOf(shown), shown instanceof android.graphics.drawable.BitmapDrawable && taken.sameAs(((android.graphics.drawable.BitmapDrawable) shown).getBitmap()));
    }

    /** J19 as other jobs' tests take it: a photo on the me tab's avatar, by finger; gives the photo's file, once kept. */
    public static java.io.File takesAvatarPhoto(com.lorsavio.sfa.AppScreen screen) {
        screen.tap("main_page_tab_me");
        screen.tap("user_avatar");
        java.io.File photo = null;
        for (int i = 0; i < 20 && (photo == null || !photo.isFile()); i++) {
            screen.settle();
            photo = ((com.lorsavio.lib.component.view.SigImgSelectView) screen.find("user_avatar")).getFile();
        }
        return photo;
    }
}
