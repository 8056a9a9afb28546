/*
 * Checks the user picker along two routes: looked up by key from ServiceManager as a
 * UserSelectView, and built directly as a UserOperateView. Each picked user arrives as an activity
 * result whose "userinfo" extra holds a JSON object built by picked.
 */
package com.lorsavio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.workflow.view.UserOperateView;
import com.xiaojinzi.component.impl.service.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import workflow.UserSelectView;
import workflowview.WorkflowViewService;

/**
 * The approver picker that the workflow module registers as "workflow_view/user_operate" for
 * other screens (the visit plan's submit): it takes the picked user, once, and never the user
 * picking.
 */
@RunWith(RobolectricTestRunner.class)
public class ApproverPickerServiceTest {

    /**
     * A bare BaseActivity gives the picker's views their context.
     */
    public static class Host extends BaseActivity {
    }

    private static Intent picked(String guid, String name) {
        Intent data = new Intent();
        // The JSON is built by concatenation with no escaping, so guid and name must not contain
        // quotes or backslashes.
        data.putExtra("userinfo", "{\"guid\":\"" + guid + "\",\"name\":\"" + name + "\"}");
        return data;
    }

    @Test
    public void pickerRegisteredForOtherScreensTakesThePickedApprover() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The cast fails if the key maps to an implementation of another type.
        UserSelectView picker = (UserSelectView) ServiceManager.get(WorkflowViewService.class, "workflow_view/user_operate");
        assertTrue(picker.initView(host) instanceof UserOperateView);
        picker.setLabelInfo("审批人");
        // With setData(1), a result carrying request code 2 leaves the picker empty, while code 1
        // adds the user.
        picker.setData(1);
        picker.setMaxImgCount(1);
        assertTrue(picker.isEmpty());
        // a result for another request is not the picker's
        picker.afterSelectUser(2, Activity.RESULT_OK, picked("E0002", "李四"));
        assertTrue(picker.isEmpty());
        picker.afterSelectUser(1, Activity.RESULT_OK, picked("E0002", "李四"));
        // The same result arriving twice still leaves a single entry, as the size check shows.
        picker.afterSelectUser(1, Activity.RESULT_OK, picked("E0002", "李四"));
        assertEquals(1, picker.getAllUserInfoList().size());
        assertEquals("李四", ((IMUser) picker.getAllUserInfoList().get(0)).getName());
    }

    @Test
    public void pickerRefusesTheUserPickingThemself() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        UserOperateView view = new UserOperateView(host);
        view.setData(1);
        // With E0001 set as the picking user, a result naming E0001 is dropped.
        view.setSelfUserId("E0001");
        view.onActivityResult(1, Activity.RESULT_OK, picked("E0001", "张三"));
        assertTrue(view.isEmpty());
    }
}
