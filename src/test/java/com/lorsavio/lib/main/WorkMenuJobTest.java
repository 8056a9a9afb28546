/*
 * Checks two things on the work tab after a login against a stub server. Tapping a grid menu opens
 * the matching activity. The user's photo, uploaded as a 480x640 JPEG and named in the user's row,
 * is drawn as a small head to the left of the name. The before step starts the server with one
 * extra menu and logs in, and the after step stops the server and closes the database instance.
 * The photo test restarts the app and logs in again by hand before it measures the views.
 */
package com.lorsavio.lib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import drafts.DraftsMgr;
import stubserver.StubServer;

/** J16: the work tab's menus open their screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkMenuJobTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StubServer server;
    private final AppScreen screen = new AppScreen();

    @Before
    public void logIn() throws Exception {
        // The triple is one extra menu, given as its title, its action key and an empty parameter
        // string, in the same form the other tests use.
        server = AppScreen.startServer(dir.newFolder().getPath(), new String[]{"草稿箱", "core/cgx", ""});
        screen.loginToMain(server);
    }

    @After
    public void stop() {
        server.stop();
        DbHelper.closeInstance();
    }

    /** J16: a menu of the work grid opens the screen its action key is registered for. */
    @Test
    public void aMenuOpensItsScreen() {
        screen.tap("公告");
        assertEquals(screen.describe(), "NoticeHistoryActivity", screen.current().getClass().getSimpleName());
    }

    /** J16: the user's photo (J19), a large portrait as a camera takes it, is a small head beside the user's name. */
    @Test
    @Config(qualifiers = "w360dp-h780dp")
    public void theUsersPhotoIsASmallHeadBesideTheName() throws Exception {
        // Posts the image to the server's image endpoint under the name P1.jpg. Reading the
        // response below is what sends the request.
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/mobi2/image.m?data=P1.jpg").openConnection();
        http.setDoOutput(true);
        // A 480x640 picture at JPEG quality 90 is far larger than the 48dp head, so the size
        // checks below can only pass if the view scales it down.
        android.graphics.Bitmap.createBitmap(480, 640, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, http.getOutputStream());
        http.getInputStream().close();
        // Points the icon of the user row with this mobile number at the server's show_jpg address
        // for the uploaded name.
        db.DbQueryHelper.execSql("update im_user set icon = ? where mobile = ?",
                new String[]{"http://127.0.0.1:" + server.getPort() + "/file-service/ui/show_jpg?name=P1.jpg", "13800000001"});
        // the app opened again shows the work tab with the photo
        screen.restart();
        // The typing and tap that follow show that the restart lands on the login screen, where
        // only the password is entered.
        screen.fingers = true;
        screen.type("paw", "abc123");
        screen.tap("login_but");
        // Waits up to 30 settles for the main page. The five settles after it give the image load
        // and the layout more turns before anything is measured.
        for (int i = 0; i < 30 && !"MainPageActivity".equals(screen.current().getClass().getSimpleName()); i++) {
            screen.settle();
        }
        for (int i = 0; i < 5; i++) {
            screen.settle();
        }
        View head = screen.find("user_avatar");
        View name = screen.find("user_name");
        int[] headAt = new int[2];
        int[] nameAt = new int[2];
        head.getLocationOnScreen(headAt);
        name.getLocationOnScreen(nameAt);
        // This is 48dp in pixels. For example, at density 2 the head may be at most 96 pixels each
        // way.
        int side = (int) (48 * head.getResources().getDisplayMetrics().density);
        int screenHeight = screen.current().getWindow().getDecorView().getHeight();
        // The positions and sizes go into each failure message, so a failed layout can be read off
        // the report.
        String where = "head " + headAt[0] + "," + headAt[1] + " " + head.getWidth() + "x" + head.getHeight()
                + ", name " + nameAt[0] + "," + nameAt[1] + " " + name.getWidth() + "x" + name.getHeight() + ", screen " + screenHeight;
        assertTrue(where, ((android.widget.ImageView) head).getDrawable() != null);
        assertTrue(where, head.getWidth() > 0 && head.getWidth() <= side && head.getHeight() > 0 && head.getHeight() <= side);
        // The name must start at or right of the head's right edge, have a height, and end within
        // the decor view's height.
        assertTrue(where, nameAt[0] >= headAt[0] + head.getWidth() && name.getHeight() > 0 && nameAt[1] + name.getHeight() <= screenHeight);
    }
}
