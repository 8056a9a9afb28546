/*
 * Checks menu actions that open server web pages for the logged-in user, and two parts of those
 * pages: the file chooser and the prompt dialog. logIn() stores the tenant, user and server
 * address that the actions build their URLs from, then starts a bare Host activity to launch them.
 * open() takes the intent the host started, checks its target class and starts that activity with
 * the same intent, and pageOf() reads the last URL loaded into its web view. The chooser test
 * drives the web view's chrome client by hand and answers the file picker with a result intent.
 */
package com.lorsavio.lib.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.brivolio.action.UmeetingAction;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.html.view.DefaultWebChromeClient;
import com.lorsavio.html.view.NvWebViewActivity;
import com.lorsavio.lib.common.html.NvWebViewFileChooserActivity;
import com.lorsavio.lib.component.activity.FileExplorerActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import db.DbAdapter;

/** Menus that open a web page of the server for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class WebMenuJobsTest {

    /**
     * A plain BaseActivity subclass serves only as the context that menu actions start their
     * screens from.
     */
    public static class Host extends BaseActivity {
    }

    private Host host;

    /** A page's file input that takes documents. */
    private static final WebChromeClient.FileChooserParams DOCUMENTS = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{".doc", ".docx", ".xls", ".xlsx", ".pdf", ".txt"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return null; }
    };

    @Before
    public void logIn() {
        // The application must be set before the database manager is initialised and before any
        // values are stored.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        // what the login stores
        DbEditor.INSTANCE.putPromptly("tenantId", "T1");
        // The exam URL below expects these values as tenantId=T1 and emp_guid=E0001, and the
        // meeting URL expects tenant_id=T1.
        DbEditor.INSTANCE.putPromptly("userGuid", "E0001");
        // the server address of raw/config, whatever an earlier test set
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:18089/");
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    private String pageOf(Activity screen) {
        // The cast also works for NvWebViewFileChooserActivity, which the chooser test casts the
        // same way.
        WebView webView = ((NvWebViewActivity) screen).webView;
        return shadowOf(webView).getLastLoadedUrl();
    }

    private Activity open(Class<? extends Activity> type) {
        // Reads the next intent the host started, so each call consumes one launch and a test can
        // make this call once for each screen it opens.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent so it receives the URL and title extras
        // the menu put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void examMenuOpensTheUsersExamList() {
        // J91: menu core/exam
        new ExamAction().menuAction(host, new MenuItem());
        String url = pageOf(open(NvWebViewActivity.class));
        // Only the start and the fragment are checked, so whatever query follows the "&" does not
        // matter.
        assertTrue(url, url.startsWith("http://127.0.0.1:18089/exam_service/app.html?tenantId=T1&emp_guid=E0001&"));
        assertTrue(url, url.endsWith("#/ExamList"));
    }

    @Test
    public void meetingMenuOpensTheTenantsMeetingPage() {
        // J92: menu sale/umeeting
        new UmeetingAction().menuAction(host, new MenuItem());
        // The whole URL is compared, so its empty parameter before tenant_id is part of what is
        // expected.
        assertEquals("http://127.0.0.1:18089/umeetingweb/umeeting/umeeting_web/index.html?&tenant_id=T1", pageOf(open(NvWebViewActivity.class)));
    }

    @Test
    public void workReportPageAttachesAChosenDocument() throws Exception {
        // J90: menu core/gzsb opens the work-report package, whose page asks for a document
        new WorkSubmitAction().menuAction(host, new MenuItem());
        // The intent is read directly here because its url and title extras are checked before the
        // screen is built.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NvWebViewFileChooserActivity.class.getName(), intent.getComponent().getClassName());
        // the page is shown once its package is in place
        assertTrue(intent.getStringExtra("url"), intent.getStringExtra("url").endsWith("/html_res_zip/B836F706024B4F3CA547B45227A4AA98/index.html"));
        assertEquals("工作上报", intent.getStringExtra("EXTRA_TITLE"));
        Activity screen = Robolectric.buildActivity(NvWebViewFileChooserActivity.class, intent).setup().get();

        WebView webView = ((NvWebViewActivity) screen).webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // A one-element array lets the lambda store the callback's value, since a lambda can only
        // capture effectively final locals.
        Uri[][] chosen = new Uri[1][];
        chrome.onShowFileChooser(webView, value -> chosen[0] = value, DOCUMENTS);
        // Opening the chooser must start FileExplorerActivity for a result; the request it made is
        // reused below to answer it.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FileExplorerActivity.class.getName(), pick.intent.getComponent().getClassName());
        File report = new File(screen.getFilesDir(), "周报.pdf");
        Files.write(report.toPath(), new byte[]{1, 2, 3});
        // The path comes back under RESULT_SELECTFILEPATH, as the file explorer's result would
        // carry it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_SELECTFILEPATH", report.getPath()));
        assertEquals(Uri.fromFile(report), chosen[0][0]);

        // a file over 10 MB is refused
        Files.write(report.toPath(), new byte[10 * 1024 * 1024 + 1]);
        chrome.onShowFileChooser(webView, value -> chosen[0] = value, DOCUMENTS);
        pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULT_SELECTFILEPATH", report.getPath()));
        // chosen[0] still held the first file's array, so null here shows the callback was called
        // again with null rather than skipped.
        assertNull(chosen[0]);
    }

    @Test
    public void pagePromptGivesBackItsText() {
        // a page asks with prompt() and the user confirms
        JsPromptResult result = new JsPromptResult(done -> { });
        // The view and URL are null; the message and the default value "3" are all the dialog
        // shows.
        new DefaultWebChromeClient(host).onJsPrompt(null, null, "数量", "3", result);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is run so work posted by the button click completes before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", result.getStringResult());
    }
}
