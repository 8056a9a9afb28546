/*
 * Registers four ACTIVITY routes for the workflow_activity group: one for ApproveListActivity and
 * three approve_start variants, each bound to its own activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorsavio.workflow.activity.ApproveListActivity;
import com.lorsavio.workflow.activity.ApproveStartActivity;
import com.lorsavio.workflow.activity.ApproveStartH5FormTypeActivity;
import com.lorsavio.workflow.activity.ApproveStartOldActivity;

import java.util.Map;

public class ARouter$$Group$$workflow_activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three approve_start paths differ only by suffix (none, _h5form, _old), and each key
    // selects its own class, so callers pick the start screen by that suffix.
    atlas.put("/workflow_activity/approve_start", RouteMeta.build(RouteType.ACTIVITY, ApproveStartActivity.class, "/workflow_activity/approve_start", "workflow_activity", null, -1, -2147483648));
    atlas.put("/workflow_activity/approve_start_h5form", RouteMeta.build(RouteType.ACTIVITY, ApproveStartH5FormTypeActivity.class, "/workflow_activity/approve_start_h5form", "workflow_activity", null, -1, -2147483648));
    atlas.put("/workflow_activity/approve_start_old", RouteMeta.build(RouteType.ACTIVITY, ApproveStartOldActivity.class, "/workflow_activity/approve_start_old", "workflow_activity", null, -1, -2147483648));
    // The key is work_approve_list while the class is ApproveListActivity; a lookup must match the
    // path string, not the class name.
    atlas.put("/workflow_activity/work_approve_list", RouteMeta.build(RouteType.ACTIVITY, ApproveListActivity.class, "/workflow_activity/work_approve_list", "workflow_activity", null, -1, -2147483648));
  }
}
