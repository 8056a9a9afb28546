package com.lorsavio.workflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.lib.core.activity.WorkSubmitApproveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J86: a workflow notice opens, by the intent action it names, the local page of the workflow H5
 * package that it carries in "url".
 */
@RunWith(RobolectricTestRunner.class)
public class WorkflowNoticePageTest {

    @Test
    public void noticeOpensThePageOfTheWorkflowPackage() {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.lorsavio.lib.core.html.WorkSubmitApproveActivity");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("url", "detail.html?guid=P1");
        // the manifest routes the action to the screen
        assertEquals(WorkSubmitApproveActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        WorkSubmitApproveActivity page = Robolectric.buildActivity(WorkSubmitApproveActivity.class, intent).setup().get();
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals(true, loaded.startsWith("file://"));
        assertEquals(true, loaded.endsWith("/html_res_zip/B836F706024B4F3CA547B45227A4AA98/detail.html?guid=P1"));
    }
}
