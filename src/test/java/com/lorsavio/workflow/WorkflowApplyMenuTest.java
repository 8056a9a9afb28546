/*
 * Invokes the menu action registered under "workflow/work_apply_h5form" on a bare host activity
 * and inspects the next intent that host started. setUp stores a base URL, which the expected page
 * URL must begin with. Params naming form_guid produce a page intent, and empty params produce
 * none.
 */
package com.lorsavio.workflow;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.component.activity.NaviWebViewActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.MenuItem;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import menu.MenuActionService;

/** J82: the menu "workflow/work_apply_h5form" opens the web apply page of the form it names. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowApplyMenuTest {

    public static class Host extends BaseActivity {
    }

    @Before
    public void setUp() {
        // Sets the application global to the Robolectric application before any code below reads
        // it.
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbEditor.INSTANCE.putPromptly("httpurl_action", "http://127.0.0.1:18089/");
    }


    private Intent tap(String params) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MenuItem menu = new MenuItem();
        menu.setAction("workflow/work_apply_h5form");
        menu.setName("费用申请");
        menu.setParams(params);
        ServiceManager.get(MenuActionService.class, "workflow/work_apply_h5form").menuAction(host, menu);
        // Returns null when the action started nothing, which the test with empty params asserts.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void applyMenuOpensTheFormsWebPage() {
        Intent page = tap("{\"form_guid\":\"F9\"}");
        assertTrue(page.getComponent().getClassName().equals(NaviWebViewActivity.class.getName()));
        assertTrue(page.getStringExtra("url").startsWith("http://127.0.0.1:18089/plugins/mobi/index.html?is_native=true#/wf-form?wfType=apply&formGuid=F9"));
    }

    @Test
    public void applyMenuWithoutParamsOpensNothing() {
        assertNull(tap(""));
    }
}
