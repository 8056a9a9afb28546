package workflow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.List;

import workflowview.WorkflowViewService;

/**
 * An approver picker that another module embeds: initView gives the view to add, and the host
 * hands its activity results on through afterSelectUser.
 */
public interface UserSelectView extends WorkflowViewService {

    View initView(Context context);

    void setLabelInfo(String label);

    void setData(int viewId);

    void setMaxImgCount(int maxCount);

    boolean isEmpty();

    List getAllUserInfoList();

    void afterSelectUser(int requestCode, int resultCode, Intent data);
}
